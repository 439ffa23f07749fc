/*
 * Sends a refer code for the signed-in mobile number to the server and reports the outcome in
 * toasts. checkInternetAndVerifyReferCode guards the request: it needs a network, a five-character
 * code and a stored mobile number, and shows a different toast for each failed check. On a reply,
 * SimpleParser yields a return flag and a message. The message is toasted in both cases, and a
 * true flag also sets the show-refer-dialog key in MySharedPreferences.
 */
package in.brabeno.yooapp.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class VerifyReferCode {

    private static final String TAG = VerifyReferCode.class.getSimpleName();
    private Context context;
    private String referCode;
    private RequestQueue requestQueue;
    private MySharedPreferences sp;

    /**
     * referCode is fixed at construction, so verifying another code needs a new instance.
     */
    public VerifyReferCode(Context context, String referCode) {
        this.context = context;
        this.referCode = referCode;
        requestQueue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(context);
    }

    public void checkInternetAndVerifyReferCode() {
        boolean networkAvailable = Util.isNetworkAvailable();
        if (networkAvailable) {
            // Only emptiness and length are checked; for example, a 5-character code passes, while
            // a 4- or 6-character one gets the invalid-code toast.
            if (!TextUtils.isEmpty(referCode) && referCode.length() == 5) {
                // The request is keyed by the stored mobile number, so no code is sent before one
                // is stored.
                if (sp.getUserMobile() == null) {
                    Toast.makeText(context, "Unable to register refer. Try entering refer code manually", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "HUS: checkInternetAndVerifyReferCode: unable to register refer because user is not logged in: " + sp.getUserMobile());
                } else
                    verifyReferCodeInBackground();
            }
            else {
                // invalid refer code
                Toast.makeText(context, R.string.empty_invalid_refer_code, Toast.LENGTH_LONG).show();
                Log.d(TAG, "HUS: checkInternetAndVerifyReferCode: Invalid or empty refer code");
            }
        }
        else {
            Toast.makeText(context, "No Internet Connection! Failed to verify refer code", Toast.LENGTH_LONG).show();
        }
    }

    private void verifyReferCodeInBackground() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.VERIFY_REFER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseVerifyReferResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "HUS: verifyReferCodeInBackground: " + error.getMessage());
                String errorString = MyVolley.handleVolleyError(error);
                Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // Mobile number and key are read when Volley builds the body, and the code is sent
                // unchanged.
                param.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
                param.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
                param.put(Keys.KEY_COM_REFER_CODE, referCode);
                return param;
            }
        };
        requestQueue.add(request);
    }

    private void parseVerifyReferResponse(String response) {
        try {
            // A JSONException from SimpleParser is only printed, so a malformed reply shows no
            // toast and leaves the dialog flag unset.
            SimplePojo current = JsonParser.SimpleParser(response);
            if (current.getReturned()) {
                Toast.makeText(context, current.getMessage(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "HUS: " + current.getMessage());
                // set the refer dialog flag
                sp.setBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG);
            }
            // toast message if invalid refer code
            else {
                Toast.makeText(context, current.getMessage(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "HUS: " + current.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
