/*
 * Shows the stored user's recharge history in a list, with a placeholder text view taking its
 * place when offline, on error, or when there are no entries. onCreate binds the views, starts a
 * wallet-amount fetch, reads the stored mobile number and prepares a progress dialog, then checks
 * connectivity and posts a Volley request tagged with TAG. The reply goes through
 * parseRechargeHistoryResponse, which either fills the list through RechargeHistoryAdapter or
 * shows the placeholder, and onDestroy cancels whatever is still queued under TAG.
 */
package in.brabeno.yooapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.adapter.RechargeHistoryAdapter;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.RechargeHistory;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryActivity extends BaseAuthActivity {

    /**
     * Serves both as the log tag and as the request tag that onDestroy cancels by.
     */
    private static final String TAG = RechargeHistoryActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.recharge_history_listview)
    ListView mListView;

    @Bind(R.id.recharge_history_placeholder)
    TextView mPlaceholder;

    /**
     * Read from preferences in onCreate and sent as the mobile parameter; getParams also derives
     * the key parameter from it.
     */
    private String mMobile;
    private RequestQueue mRequestQueue;
    /**
     * Shown when the request starts, dismissed in both the success and error callbacks, and
     * dismissed again in onDestroy.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        // Must run before setSupportActionBar, because mToolbar stays null until the views are
        // bound.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.recharge_history);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
        fetchWalletAmount.checkInternetAndGetWalletAmount();

        mMobile = MySharedPreferences.getInstance(this).getUserMobile();
        mRequestQueue = MyVolley.getInstance().getRequestQueue();
        // The dialog, mobile and queue must all exist before the fetch below, which shows pd,
        // reads mMobile in getParams and adds to mRequestQueue.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.getting_recharge_history_please_wait));
        pd.setCancelable(true);
        checkInternetAndFetchRechargeHistory();
    }

    private void checkInternetAndFetchRechargeHistory() {
        if (Util.isNetworkAvailable()) {
            fetchRechargeHistoryInBackground();
        } else {
            // Offline, no request is made and the dialog is never shown; the list is hidden in
            // favour of a fixed message.
            mListView.setVisibility(View.GONE);
            mPlaceholder.setVisibility(View.VISIBLE);
            mPlaceholder.setText("OOPS! No internet connection");
        }
    }

    private void fetchRechargeHistoryInBackground() {
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.FETCH_RECHARGE_HISTORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        parseRechargeHistoryResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        error.printStackTrace();
                        Log.d(TAG, "HUS: fetchRechargeHistoryInBackground: " + error.getMessage());
                        // The placeholder shows MyVolley's text for this error while the list is
                        // hidden.
                        String errorString = MyVolley.handleVolleyError(error);
                        mListView.setVisibility(View.GONE);
                        mPlaceholder.setVisibility(View.VISIBLE);
                        mPlaceholder.setText(errorString);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so it sends mMobile as it is at
                // that moment, paired with a key that Util derives from it.
                Map<String, String> param = new HashMap<>();
                param.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(mMobile));
                param.put(Keys.KEY_COM_MOBILE, mMobile);
                return param;
            }
        };
        // The tag lets onDestroy cancel this request if the screen closes first.
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Expects return, count and message all present. If any is missing, the parsing alert is shown
     * and the views stay as they were.
     */
    private void parseRechargeHistoryResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean returned = jo.getBoolean(Keys.KEY_COM_RETURN);
            int count = jo.getInt(Keys.KEY_COM_COUNT);
            String message = jo.getString(Keys.KEY_COM_MESSAGE);

            if (returned) {
                // A successful reply with zero entries shows the placeholder with whatever text it
                // already holds; message is set only in the failure branch below.
                if (count == 0) {
                    mListView.setVisibility(View.GONE);
                    mPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mPlaceholder.setVisibility(View.GONE);
                    // Reached only when count is nonzero; the entries themselves come from the
                    // parser reading the whole object, not from count.
                    List<RechargeHistory> list = JsonParser.RechargeHistoryParser(jo);
                    setupListViewFromList(list);
                }
            } else {
                mListView.setVisibility(View.GONE);
                mPlaceholder.setVisibility(View.VISIBLE);
                mPlaceholder.setText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "HUS: parseRechargeHistoryResponse: " + e.getMessage());
            Util.showParsingErrorAlert(this);
        }
    }

    /**
     * A request still in flight is cancelled and its dialog closed, so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pd.dismiss();
        mRequestQueue.cancelAll(TAG);
    }

    /**
     * Each call builds a new adapter that replaces any earlier one on the list.
     */
    private void setupListViewFromList(List<RechargeHistory> list) {
        RechargeHistoryAdapter adapter = new RechargeHistoryAdapter(this, list);
        mListView.setAdapter(adapter);
    }

}
