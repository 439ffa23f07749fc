/*
 * Shows a screen where the user may enter a referral code, and only after a server check allows
 * it. onCreate binds the views and starts a wallet-amount fetch. It then sets up the progress
 * dialog, the shared Volley queue and the preferences before asking the refer-status endpoint
 * about the user's mobile number. The reply decides whether the entry layout or a placeholder
 * message is visible. Having no network, or a failed request, shows the placeholder with a message
 * instead. Pressing the button passes the trimmed code to VerifyReferCode and restarts this
 * activity, which runs the status check again.
 */
package in.brabeno.yooapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.network.VerifyReferCode;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ReferCodeActivity extends BaseAuthActivity {

    private static final String TAG = ReferCodeActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.enterReferCodeLayout)
    ViewGroup mReferCodeLayout;
    @Bind(R.id.referPlaceholder)
    TextView mReferPlaceholder;
    @Bind(R.id.referCode)
    EditText mReferEditText;
    @Bind(R.id.verifyRefer)
    Button mReferButton;

    /**
     * Shown when the status request starts and dismissed in both the success and error callbacks.
     */
    private ProgressDialog pd;
    private RequestQueue mRequestQueue;
    private MySharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_code);
        // Must follow setContentView so the bound fields exist before the toolbar and button are
        // used below.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.refer_code);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(ReferCodeActivity.this);
        fetchWalletAmount.checkInternetAndGetWalletAmount();


        // The dialog, queue and preferences must be ready before checkInternetAndFetchReferStatus,
        // because the request code uses all three.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(true);
        mRequestQueue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(getApplicationContext());

        checkInternetAndFetchReferStatus();

        mReferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyRefer();
            }
        });

    }

    /**
     * Sends the trimmed text as it is, even when empty, then relaunches this activity with its own
     * intent so onCreate repeats the status check; the no-animation flag makes the restart show no
     * transition.
     */
    private void verifyRefer() {
        String referCode = mReferEditText.getText().toString().trim();
        VerifyReferCode verifyReferCode = new VerifyReferCode(getApplicationContext(), referCode);
        verifyReferCode.checkInternetAndVerifyReferCode();
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    /**
     * When offline, no request is sent and the entry layout is replaced by the no-internet
     * message.
     */
    private void checkInternetAndFetchReferStatus() {
        if (Util.isNetworkAvailable()) {
            FetchReferStatusInBackground();
        } else {
            mReferCodeLayout.setVisibility(View.GONE);
            mReferPlaceholder.setVisibility(View.VISIBLE);
            mReferPlaceholder.setText(R.string.no_internet_connection);
        }
    }

    /**
     * Posts the user's credentials to the refer-status endpoint; the reply is handled on Volley's
     * callback and drives the visibility of the layout.
     */
    private void FetchReferStatusInBackground() {

        pd.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                ApiUrl.GET_REFER_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                pd.dismiss();
                parseReferStatusResponse(strResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                error.printStackTrace();
                Log.e(TAG, "HUS: FetchReferStatusInBackground: " + error.getMessage());
                // MyVolley turns the error into display text, which replaces the entry layout and
                // is shown in red.
                String errorString = MyVolley.handleVolleyError(error);
                mReferCodeLayout.setVisibility(View.GONE);
                mReferPlaceholder.setVisibility(View.VISIBLE);
                mReferPlaceholder.setText(errorString);
                mReferPlaceholder.setTextColor(Color.RED);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
                params.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
                return params;
            }
        };
        mRequestQueue.add(request);

    }

    /**
     * A true returned flag shows the entry layout, while false shows the server's message in its
     * place. If the JSON cannot be parsed, an alert appears and both views stay as they were.
     */
    private void parseReferStatusResponse(String response) {
        try {
            SimplePojo current = JsonParser.SimpleParser(response);
            if (current.getReturned()) {
                mReferCodeLayout.setVisibility(View.VISIBLE);
                mReferPlaceholder.setVisibility(View.GONE);
            } else {
                mReferCodeLayout.setVisibility(View.GONE);
                mReferPlaceholder.setVisibility(View.VISIBLE);
                mReferPlaceholder.setText(current.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showParsingErrorAlert(this);
        }
    }

}
