/*
 * Shows the hot offers list fetched from the server, with pull-to-refresh. onCreate binds the
 * views, sets up the toolbar, starts a separate wallet-amount fetch and runs the first offers
 * load; each swipe reruns that load. A load checks connectivity, sends a GET through the shared
 * Volley queue, then either fills the list with a new adapter or shows a message in the
 * placeholder. The swipe spinner is turned on when a request starts and turned off by every
 * outcome.
 */
package in.brabeno.yooapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.adapter.HotOfferListAdapter;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.HotOfferPojo;
import in.brabeno.yooapp.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotOfferActivity extends BaseAuthActivity implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = HotOfferActivity.class.getSimpleName();

	private RequestQueue mRequestQueue;

	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.hotOffersRecyclerView) RecyclerView mRecyclerView;
	@Bind(R.id.hotOffersPlaceholder) TextView mPlaceholder;
	@Bind(R.id.swipeReferesh) SwipeRefreshLayout mSwipeReferesh;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_offer);
		// Must follow setContentView, because the binder looks the views up in the inflated
		// layout; until it runs, the @Bind fields are null.
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		assert getSupportActionBar() != null;
		getSupportActionBar().setTitle(R.string.hot_offers);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mRequestQueue = MyVolley.getInstance().getRequestQueue();

		// The wallet amount request is independent of the offers request below, and neither waits
		// for the other.
		FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
		fetchWalletAmount.checkInternetAndGetWalletAmount();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(layoutManager);
		// The first load runs before the refresh listener is attached; later swipes reach the same
		// method through onRefresh.
		checkInternetAndFetchHotOffers();
		mSwipeReferesh.setOnRefreshListener(this);
	}

	/**
	 * Without a connection no request is sent. The list is hidden and the placeholder shows the
	 * offline message, and any adapter set earlier stays attached but out of sight. The spinner of a
	 * pull stops.
	 */
	private void checkInternetAndFetchHotOffers() {
		if (Util.isNetworkAvailable()) {
			//fetch hot offers in background
			fetchHotOffersInBackground();
		} else {
			// no internet connection
			mRecyclerView.setVisibility(View.GONE);
			mPlaceholder.setVisibility(View.VISIBLE);
			mPlaceholder.setText(R.string.no_internet_connection);
			makeRefreshVisible(false);
		}
	}

	private void fetchHotOffersInBackground() {
		// This shows the spinner for the first load too, not just for a swipe.
		makeRefreshVisible(true);

		StringRequest request = new StringRequest(Request.Method.GET, ApiUrl.GET_HOT_OFFERS,
				new Response.Listener<String>() {
					@Override public void onResponse(String response) {
						makeRefreshVisible(false);
						parseHotOffersResponse(response);
					}
				}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				makeRefreshVisible(false);
				error.printStackTrace();
				Log.e(TAG, "HUS: fetchHotOffersInBackground: " + error.getMessage());
				// The placeholder then shows the message derived from the Volley error, and the
				// list is hidden.
				String stringError = MyVolley.handleVolleyError(error);
				mRecyclerView.setVisibility(View.GONE);
				mPlaceholder.setVisibility(View.VISIBLE);
				mPlaceholder.setText(stringError);
				mPlaceholder.setTextColor(Color.RED);
			}
		});
		mRequestQueue.add(request);
	}

	private void parseHotOffersResponse(String response) {
		JSONObject jsonObjectResponse;
		try {
			jsonObjectResponse = new JSONObject(response);

			// Both keys must be present: a response lacking either one throws JSONException and
			// ends in the parsing alert, even if it carries offers.
			String message = jsonObjectResponse.getString(Keys.KEY_COM_MESSAGE);
			boolean returned = jsonObjectResponse.getBoolean(Keys.KEY_COM_RETURN);
			if (returned) {
				List<HotOfferPojo> list = JsonParser.HotOfferParser(jsonObjectResponse);
				setUpRecyclerViewFromList(list);
			} else {
				// A false return shows the server's message in place of the list.
				mRecyclerView.setVisibility(View.GONE);
				mPlaceholder.setVisibility(View.VISIBLE);
				mPlaceholder.setText(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// On bad JSON only an alert appears; the list and placeholder keep whatever state they
			// had before.
			Util.showParsingErrorAlert(getApplicationContext());
		}
	}

	private void setUpRecyclerViewFromList(List<HotOfferPojo> list) {
		mRecyclerView.setVisibility(View.VISIBLE);
		mPlaceholder.setVisibility(View.GONE);
		// Each successful load builds a fresh adapter, replacing the previous one instead of
		// updating it.
		HotOfferListAdapter adapter = new HotOfferListAdapter(getBaseContext());
		adapter.setList(list);
		mRecyclerView.setAdapter(adapter);
	}

	@Override public void onRefresh() {
		checkInternetAndFetchHotOffers();
	}

	public void makeRefreshVisible(final boolean state) {
		if (state) {
			mSwipeReferesh.setRefreshing(true);
		} else {
			mSwipeReferesh.setRefreshing(false);
		}
	}
}
