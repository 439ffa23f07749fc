/*
 * Static helpers shared by the screens: a connectivity check, the per-request key hash, timestamp
 * formatting and form encoding for POST bodies. The rest shows failures as a red snackbar, an
 * error dialog or a toast. Only the connectivity check finds its own context; the other UI helpers
 * need a view or context from the caller.
 */
package in.brabeno.yooapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.activity.RechargeHistoryActivity;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Util {

    /**
     * True only when an active network reports itself connected; with no network at all the result
     * is false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The key the server checks every request against: the SHA-256 of the API key and the mobile
     * number, in hex.
     */
    public static String getEncryptedKey(String mobile) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The API key and the mobile are joined before hashing, so the hash changes if either
            // one changes.
            byte[] hash = digest.digest((Keys.APIKEY + mobile).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes exactly two lowercase hex digits, so the 32-byte hash always
                // gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must supply SHA-256 and UTF-8, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns a timestamp in seconds into a date such as "05 Mar 2017"; anything that is not a
     * number is returned as it is.
     */
    public static String getDateFromTimestamp(String timestamp) {
        try {
            long seconds = Long.parseLong(timestamp);
            // Date takes milliseconds, hence the factor of 1000. The English locale keeps month
            // names fixed whatever the device language, while the time zone is the device's own.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            // A null timestamp also ends up here and comes back as null.
            return timestamp;
        }
    }

    /**
     * Form-encodes the map as a POST body.
     */
    public static String getPostDataFromHashmap(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs come out in HashMap iteration order, not in the order they were put.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {mobile=98 76} encodes to "mobile=98+76". An empty map gives an empty body.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static void setProgressbarVisiblilty(ProgressBar pb, boolean visible) {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        pb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void noInternetSnackBar(View view) {
        redSnackbar(view, view.getContext().getString(R.string.no_internet_connection));
    }

    public static void redSnackbar(View view, String message) {
        // A null message shows an empty snackbar.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
    }

    public static void noInternetALertBox(Context context) {
        showErrorDialog(context, context.getString(R.string.no_internet_connection),
                context.getString(R.string.check_internet_connection));
    }

    public static void showParsingErrorAlert(Context context) {
        showErrorDialog(context, "OOPS!", context.getString(R.string.parsing_error));
    }

    /**
     * A dialog needs an activity's window; given any other context, the same text is toasted.
     */
    public static void showErrorDialog(Context context, String title, String message) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else {
            Toast.makeText(context, title + " " + message, Toast.LENGTH_LONG).show();
        }
    }

    public static void goToWalletActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeHistoryActivity.class));
    }
}
