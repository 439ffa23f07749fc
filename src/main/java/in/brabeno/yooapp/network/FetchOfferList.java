/*
 * Loads one of three offer lists from the server and shows it in a RecyclerView owned by the
 * caller, or a placeholder text when the list is empty. Each public check method runs only when
 * the network check passes, then calls fetchOfferListInBackground with its offer type. That method
 * marks the progress bar and the optional swipe layout busy and queues a POST. On success,
 * parseOfferListResponse reports the server message, fills the placeholder, or parses the list
 * into a new adapter; on failure the indicators are cleared and a red snackbar shows the error.
 */
package in.brabeno.yooapp.network;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.adapter.OfferListAdapter;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchOfferList {

    private static final String TAG = FetchOfferList.class.getSimpleName();
    /**
     * These type strings choose the request flag and the placeholder text, and are also passed to
     * JsonParser.OfferListParser and OfferListAdapter, so a new type must be handled in all of
     * them.
     */
    public static final String OFFER_TYPE_LATEST = "latest";
    public static final String OFFER_TYPE_PENDING = "pending";
    public static final String OFFER_TYPE_COMPLETED = "completed";
    private RequestQueue mRequestQueue;
    private Context mContext;
    private View mLayoutForSnackbar;
    private String mMobile;
    private RecyclerView mRecyclerView;
    private TextView mPlaceholder;
    private ProgressBar pb;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the latest parsed list; it is replaced on each successful non-empty response and read
     * by setupOfferRecyclerViewFromList.
     */
    private List<Object> mList;


    /**
     * swipeRefreshLayout may be null, since every use of it is null-checked, but recyclerView and
     * placeholder are used unchecked when a response arrives.
     */
    public FetchOfferList(Context context, View layoutForSnackbar, String mobile,
                          RecyclerView recyclerView, TextView placeholder, ProgressBar pb, SwipeRefreshLayout swipeRefreshLayout) {
        MyVolley myApp = MyVolley.getInstance();
        mRequestQueue = myApp.getRequestQueue();
        mContext = context;
        mLayoutForSnackbar = layoutForSnackbar;
        mMobile = mobile;
        mRecyclerView = recyclerView;
        mPlaceholder = placeholder;
        this.pb = pb;
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Offline, only the no-internet snackbar is shown, the progress bar is never started and the
     * refresh spinner of a pull is stopped.
     */
    public void checkInternetAndFetchLatestOfferList() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable) {
            fetchOfferListInBackground(OFFER_TYPE_LATEST);
        } else {
            Util.noInternetSnackBar(mLayoutForSnackbar);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Same flow as the latest list but for pending offers; offline it only shows the snackbar and
     * stops a pull-to-refresh spinner.
     */
    public void checkInternetAndFetchPendingOfferList() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable) {
            fetchOfferListInBackground(OFFER_TYPE_PENDING);
        } else {
            Util.noInternetSnackBar(mLayoutForSnackbar);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Same flow for completed offers.
     */
    public void checkInternetAndFetchCompletedOfferList() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable) {
            fetchOfferListInBackground(OFFER_TYPE_COMPLETED);
        } else {
            Util.noInternetSnackBar(mLayoutForSnackbar);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * offerType is final because the listeners and getParams read it after this method returns,
     * when Volley builds the body or delivers the result.
     */
    private void fetchOfferListInBackground(final String offerType) {
        Util.setProgressbarVisiblilty(pb, true);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        final StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.OFFER_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The indicators are cleared before parsing, so they stop whatever the parse
                // outcome.
                Util.setProgressbarVisiblilty(pb, false);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                parseOfferListResponse(response, offerType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.setProgressbarVisiblilty(pb, false);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                error.printStackTrace();
                Log.d(TAG, "HUS: fetchOfferListInBackground: " + error.getMessage());
                String errorString = MyVolley.handleVolleyError(error);
                Util.redSnackbar(mLayoutForSnackbar, errorString);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body of the POST, so the key is
                // derived from the mobile number at that moment.
                String encryptedKey = Util.getEncryptedKey(mMobile);
                Map<String, String> params = new HashMap<>();
                params.put(Keys.KEY_COM_KEY, encryptedKey);
                params.put(Keys.KEY_COM_MOBILE, mMobile);
                // Latest sends no flag, while pending and completed each add their own flag set to
                // "true", so the three requests differ only in which flag, if any, is present.
                if (offerType.equals("pending")) {
                    params.put(Keys.PRAM_OFFERLIST_FETCH_PENDING, "true");
                } else if (offerType.equals("completed")) {
                    params.put(Keys.PRAM_OFFERLIST_FETCH_COMPLETED, "true");
                }
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void parseOfferListResponse(String response, String offerType) {
        try {
            JSONObject jo = new JSONObject(response);
            // Each getter throws JSONException when its key is missing or has the wrong type,
            // which sends the whole response to the parsing error alert.
            boolean returned = jo.getBoolean(Keys.KEY_COM_RETURN);
            int count = jo.getInt(Keys.KEY_COM_COUNT);
            String message = jo.getString(Keys.KEY_COM_MESSAGE);

            // A false return flag shows the server message and leaves the views unchanged;
            // otherwise a count of 0 or less shows the placeholder, while a count of 3, for
            // example, parses the list.
            if (!returned)
                Util.redSnackbar(mLayoutForSnackbar, message);
            else if (count <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                mPlaceholder.setVisibility(View.VISIBLE);
                // Any other type, including latest, gets the generic no-new-offer text.
                switch (offerType) {
                    case OFFER_TYPE_PENDING:
                        mPlaceholder.setText(R.string.no_pending_offers);
                        break;

                    case OFFER_TYPE_COMPLETED:
                        mPlaceholder.setText(R.string.no_completed_offers);
                        break;

                    default:
                        mPlaceholder.setText(R.string.no_new_offer_found_try_again_later);
                }
            } else {
                mList = JsonParser.OfferListParser(jo, offerType);
                setupOfferRecyclerViewFromList(offerType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "HUS: parseOfferListResponse: " + e.getMessage() + " response: " + response);
            Util.showParsingErrorAlert(mContext);
        }
    }

    /**
     * A fresh adapter is built on every load, and the placeholder is hidden again in case an
     * earlier empty result showed it.
     */
    private void setupOfferRecyclerViewFromList(String offerType) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mPlaceholder.setVisibility(View.GONE);
        OfferListAdapter adapter = new OfferListAdapter(mContext, offerType);
        adapter.setList(mList);
        mRecyclerView.setAdapter(adapter);
    }
}
