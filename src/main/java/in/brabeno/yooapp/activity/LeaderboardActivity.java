/*
 * Shows the server's ranked referrer list, or a line of text in place of the list when it cannot.
 * onCreate binds the two views, starts a wallet-amount fetch and then either queues a GET or shows
 * the no-internet text. Volley calls onResponse with the reply, and onResponse hands the string to
 * parseLeaderboardResponse. Every failure path except a parse error ends in showPlaceholder.
 * mListView and mPlaceholder are assigned before any request is queued, so the callbacks can
 * always use them.
 */
package in.brabeno.yooapp.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.adapter.LeaderboardAdapter;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top referrers, as the server ranks them.
 */
public class LeaderboardActivity extends BaseAuthActivity {

    private static final String TAG = LeaderboardActivity.class.getSimpleName();
    private ListView mListView;
    private TextView mPlaceholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.leaderboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.leaderboardListView);
        mPlaceholder = (TextView) findViewById(R.id.leaderboardPlaceholder);

        // This fetch starts whether or not the leaderboard request below goes out, and its result
        // does not affect this screen's list.
        new FetchWalletAmount(this).checkInternetAndGetWalletAmount();

        // Checking first means no request is queued while offline, and the user sees the
        // no-internet text instead of a Volley error message.
        if (Util.isNetworkAvailable()) {
            fetchLeaderboardInBackground();
        } else {
            showPlaceholder(getString(R.string.no_internet_connection));
        }
    }

    private void fetchLeaderboardInBackground() {
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrl.GET_LEADERBOARD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseLeaderboardResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "HUS: fetchLeaderboardInBackground: " + error.getMessage());
                // The error's class decides the text shown; for example, a TimeoutError shows
                // "Connection timed out. Try again later".
                showPlaceholder(MyVolley.handleVolleyError(error));
            }
        });
        MyVolley.getInstance().getRequestQueue().add(request);
    }

    private void parseLeaderboardResponse(String response) {
        try {
            // Both "return" and "message" must be present. If either is missing, or the reply is
            // not JSON, the catch logs it and shows an alert instead of the placeholder, so the
            // views stay as they were.
            JSONObject jo = new JSONObject(response);
            boolean returned = jo.getBoolean(Keys.KEY_COM_RETURN);
            String message = jo.getString(Keys.KEY_COM_MESSAGE);
            // On true, the whole object goes to JsonParser.LeaderBoardParser and its rows fill the
            // list. On false, the server's own message replaces the list.
            if (returned) {
                mListView.setAdapter(new LeaderboardAdapter(this, JsonParser.LeaderBoardParser(jo)));
            } else {
                showPlaceholder(message);
            }
        } catch (JSONException e) {
            Log.e(TAG, "HUS: parseLeaderboardResponse: " + e.getMessage());
            Util.showParsingErrorAlert(this);
        }
    }

    /**
     * Hides the list for good. Nothing in this class makes it visible again, so a later successful
     * parse would fill a hidden list.
     */
    private void showPlaceholder(String text) {
        mListView.setVisibility(View.GONE);
        mPlaceholder.setVisibility(View.VISIBLE);
        mPlaceholder.setText(text);
    }
}
