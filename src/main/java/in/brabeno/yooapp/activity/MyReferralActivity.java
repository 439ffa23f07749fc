/*
 * Shows the current user's referrals, loaded once when the screen is created. onCreate binds the
 * views, sets up the toolbar, prepares a progress dialog, starts a separate wallet-amount fetch
 * and runs the load. The load checks connectivity, POSTs form parameters built from the mobile
 * number in shared preferences, then fills the list or shows a message in the placeholder;
 * showRecyclerview keeps exactly one of the two visible. The progress dialog is shown while the
 * request is in flight and is closed by both callbacks and by pausing or destroying the activity.
 */
package in.brabeno.yooapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
import in.brabeno.yooapp.adapter.MyReferralAdapter;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.MyReferralPojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralActivity extends BaseAuthActivity {

	private static final String TAG = MyReferralActivity.class.getSimpleName();
	@Bind(R.id.myReferralPlaceholder) TextView mPlaceholder;
	@Bind(R.id.myReferralRecyclerview) RecyclerView mRecyclerView;
	@Bind(R.id.toolbar) Toolbar mToolbar;

	/**
	 * Supplies the stored mobile number that identifies the user in the request.
	 */
	private MySharedPreferences sp;
	private RequestQueue mRequestQueue;
	private ProgressDialog pd;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_referral);
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		assert getSupportActionBar() != null;
		getSupportActionBar().setTitle(R.string.my_referrals);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

		sp = MySharedPreferences.getInstance(getApplicationContext());
		mRequestQueue = MyVolley.getInstance().getRequestQueue();
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.please_wait));
		// Cancelling the dialog only closes it; the request goes on and its callbacks still update
		// the views.
		pd.setCancelable(true);

		FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
		fetchWalletAmount.checkInternetAndGetWalletAmount();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);

		// Nothing else in this class fetches again, so the list stays as loaded until onCreate
		// runs again.
		checkInternetAndFetchReferral();
	}

	@Override protected void onPause() {
		super.onPause();
		// Closes the dialog whenever the activity leaves the foreground, even if the request is
		// still running.
		pd.dismiss();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		pd.dismiss();
	}

	private void checkInternetAndFetchReferral() {
		if (Util.isNetworkAvailable()) {
			// internet connection present
			// fetch referral
			fetchReferralInBackground();
		} else {
			// When offline, no request is sent and the placeholder shows the connectivity message
			// instead of the list.
			showRecyclerview(false);
			mPlaceholder.setText(R.string.check_internet_connection);
		}
	}

	private void fetchReferralInBackground() {
		pd.show();

		StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.GET_MY_REFERRALS,
				new Response.Listener<String>() {
					@Override public void onResponse(String response) {
						pd.hide();
						parseReferralResponse(response);
					}
				}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				pd.hide();
				error.printStackTrace();
				Log.e(TAG, "HUS: fetchReferralInBackground: " + error.getMessage());
				String errorString = MyVolley.handleVolleyError(error);
				showRecyclerview(false);
				mPlaceholder.setText(errorString);
			}
		}) {
			// Volley calls this when it builds the POST body, so the mobile number is read from
			// preferences at send time, and the values are sent form-encoded. The key entry is
			// derived from the mobile number, and the API key is a fixed constant.
			@Override protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
				params.put(Keys.KEY_COM_APIKEY, Keys.APIKEY);
				params.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
				return params;
			}
		};
		mRequestQueue.add(request);
	}

	private void parseReferralResponse(String response) {
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			// A response missing either the return flag or the message throws JSONException and
			// ends in the parsing alert, with the views unchanged.
			boolean isReturned = jsonResponse.getBoolean(Keys.KEY_COM_RETURN);
			String message = jsonResponse.getString(Keys.KEY_COM_MESSAGE);
			if (isReturned) {
				List<MyReferralPojo> list = JsonParser.MyReferralParser(jsonResponse);
				setupRecyclerViewFromList(list);
			} else {
				showRecyclerview(false);
				mPlaceholder.setText(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "HUS: parseReferralResponse: " + e.getMessage());
			Util.showParsingErrorAlert(getApplicationContext());
		}
	}

	private void setupRecyclerViewFromList(List<MyReferralPojo> list) {
		showRecyclerview(true);
		// A new adapter replaces any earlier one on each successful load.
		MyReferralAdapter adapter = new MyReferralAdapter(getBaseContext());
		adapter.setList(list);
		mRecyclerView.setAdapter(adapter);
	}

	private void showRecyclerview(boolean show) {
		if (show) {
			mRecyclerView.setVisibility(View.VISIBLE);
			mPlaceholder.setVisibility(View.GONE);
		} else {
			mRecyclerView.setVisibility(View.GONE);
			mPlaceholder.setVisibility(View.VISIBLE);
		}
	}
}
