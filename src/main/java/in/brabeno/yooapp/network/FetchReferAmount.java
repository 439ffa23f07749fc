/*
 * Shows the refer amount by appending it to a caller's TextView. Online it fetches the amount with
 * a GET, appends it and stores it in MySharedPreferences. Offline or on any request error, it
 * appends the last stored amount instead.
 */
package in.brabeno.yooapp.network;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

public class FetchReferAmount {

    private static final String TAG = FetchReferAmount.class.getSimpleName();
    private TextView view;
    private RequestQueue requestQueue;
    private MySharedPreferences sp;

    /**
     * The TextView keeps its existing text as a prefix; each call appends one more rupee sign and
     * amount, so calling twice shows the amount twice.
     */
    public FetchReferAmount(Context context, TextView viewToAppendAmount) {
        view = viewToAppendAmount;
        requestQueue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(context);
    }

    public void checkInternetAndFetchReferAmount() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable) {
            fetchReferAmountInBackground();
        }
        else
            view.append(" ₹ " + sp.getReferAmount());
    }

    private void fetchReferAmountInBackground() {
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrl.FETCH_REFER_AMOUNT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body is used as the amount without parsing, and is saved so
                // later offline calls can show it.
                view.append(" ₹ " + response);
                sp.setReferAmount(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "HUS: fetchReferAmountInBackground: " + error.getMessage());
                view.append(" ₹ " + sp.getReferAmount());
            }
        });
        requestQueue.add(request);
    }
}
