/*
 * Keeps an activity's toolbar wallet button showing the wallet balance and opens the wallet screen
 * when it is tapped. Online it POSTs the stored mobile number and its derived key, shows the raw
 * response as the amount and caches it. Offline or on error it shows the cached amount, and an
 * error also shows a toast.
 */
package in.brabeno.yooapp.network;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.Map;

public class FetchWalletAmount {

    private static final String TAG = FetchWalletAmount.class.getSimpleName();
    private final RequestQueue requestQueue;
    private final MySharedPreferences sp;
    private final String mobile;
    private Button walletBtn;
    private final Activity activity;

    /**
     * The activity's layout must contain R.id.toolbar_wallet as a Button. The mobile number is
     * read once here, so a different stored number needs a new instance.
     */
    public FetchWalletAmount(final Activity activity) {
        this.activity = activity;
        requestQueue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(activity);
        mobile = sp.getUserMobile();

        walletBtn = (Button) activity.findViewById(R.id.toolbar_wallet);
        walletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to wallet activity
                Util.goToWalletActivity(activity);
            }
        });
    }

    public void checkInternetAndGetWalletAmount() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable)
            fetchWalletAmountInBackground();
        else {
            String amount = sp.getAmount();
            // The amount is followed by the rupee sign string; for example, a cached 250 shows as
            // 250 followed by the sign.
            walletBtn.setText(amount + activity.getString(R.string.rupee_sign));
        }
    }

    private void fetchWalletAmountInBackground() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.FETCH_WALLET_AMOUNT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is stored unparsed, so whatever the server sends becomes both
                // the cached and the displayed amount.
                sp.setAmount(response);
                walletBtn.setText(response + activity.getString(R.string.rupee_sign));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "HUS: fetchWalletAmountInBackground: " + error.getMessage());
                // The toast shows the converted error, and the cached amount then replaces the
                // button text.
                String errorString = MyVolley.handleVolleyError(error);
                Toast.makeText(activity, errorString, Toast.LENGTH_LONG).show();
                String amount = sp.getAmount();
                walletBtn.setText(amount + activity.getString(R.string.rupee_sign));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String encryptedKey = Util.getEncryptedKey(mobile);
                Map<String, String> params = new HashMap<>();
                params.put(Keys.KEY_COM_KEY, encryptedKey);
                params.put(Keys.KEY_COM_MOBILE, mobile);
                return params;
            }
        };
        requestQueue.add(request);
    }

}
