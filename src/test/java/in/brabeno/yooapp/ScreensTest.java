/*
 * Robolectric tests of HotOfferActivity and RechargeHistoryActivity, with its toolbar wallet
 * button, against FakeApi. Hot offers are checked for their list, link opening, image rebinding,
 * the error placeholder, the toast for an unreadable reply, and offline refresh. The wallet is
 * checked for storing its balance and showing the stored balance again on error or offline.
 * Recharge history is checked for grouping into date headers with their recharges, the empty
 * placeholder, and a request still under way when the screen is destroyed.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.brabeno.yooapp.activity.HotOfferActivity;
import in.brabeno.yooapp.activity.RechargeHistoryActivity;
import in.brabeno.yooapp.storage.MySharedPreferences;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hot offers, the wallet button and the recharge history behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        FakeApi.reset();
        FakeApi.signIn("9876543210");
    }

    @Test
    public void hotOffersListOpensLinkAndRefreshShowsServerError() {
        // The image URLs point at FakeApi.BASE, so each image is fetched from the fake server and
        // can be held by path.
        FakeApi.reply("hot_offers", "{'return':true,'message':'','data':[{'id':'1','title':'Double cashback',"
                + "'image':'" + FakeApi.BASE + "img/hot1.png','link':'https://apps.example.com/deal'},{'id':'2','title':'Free ride',"
                + "'image':'" + FakeApi.BASE + "img/hot2.png','link':'https://apps.example.com/ride'}]}");
        CountDownLatch firstImage = FakeApi.hold("img/hot1.png");
        CountDownLatch secondImage = FakeApi.hold("img/hot2.png");
        HotOfferActivity hot = Robolectric.buildActivity(HotOfferActivity.class).setup().get();
        RecyclerView list = hot.findViewById(R.id.hotOffersRecyclerView);
        FakeApi.await(() -> list.getAdapter() != null);
        FakeApi.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Double cashback", ((TextView) row.findViewById(R.id.hotOfferListTextview)).getText().toString());
        row.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a row starts an activity from the application context, with the offer's link as
        // the intent data.
        assertEquals("https://apps.example.com/deal", open.getDataString());

        FakeApi.assertReboundRowShowsOnlyItsOwnImage(list, R.id.hotOfferListImage, firstImage, secondImage);

        // With no handler for hot_offers, the refresh fails, and the placeholder shows a red
        // server-error text while the list is hidden.
        FakeApi.handlers.remove("hot_offers");
        hot.onRefresh();
        TextView placeholder = hot.findViewById(R.id.hotOffersPlaceholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("Server error. Try again later", placeholder.getText().toString());
        assertEquals(Color.RED, placeholder.getCurrentTextColor());
        assertEquals(View.GONE, list.getVisibility());

        // alerts handed the application context are toasted
        FakeApi.reply("hot_offers", "not json");
        hot.onRefresh();
        // Polling for the toast covers the reply arriving on a later loop pass.
        FakeApi.await(() -> ShadowToast.showedToast("OOPS! Unable to read the server's reply. Try again later"));

        // a pull while offline stops its spinner, so later pulls still fetch
        shadowOf((ConnectivityManager) hot.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = hot.findViewById(R.id.swipeReferesh);
        swipe.setRefreshing(true);
        hot.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void walletShowsBalanceKeepsItForErrorsAndOfflineAndOpensRechargeHistory() {
        // The wallet reply is a bare number. The button shows it with a rupee suffix, and the
        // amount is also stored in preferences.
        FakeApi.reply("wallet_amount", "35");
        FakeApi.reply("recharge_history", "{'return':true,'count':0,'message':'','data':[]}");
        RechargeHistoryActivity screen = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        Button wallet = screen.findViewById(R.id.toolbar_wallet);
        FakeApi.await(() -> "35₹".equals(wallet.getText().toString()));
        assertEquals("35", MySharedPreferences.getInstance(screen).getAmount());

        FakeApi.handlers.remove("wallet_amount");
        // With wallet_amount unhandled, a new screen still shows the stored 35, so a failed fetch
        // keeps the last stored balance.
        Button onError = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get().findViewById(R.id.toolbar_wallet);
        FakeApi.await(() -> "35₹".equals(onError.getText().toString()));

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RechargeHistoryActivity offline = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        // Offline, the stored balance is shown right away with no waiting, and the history
        // placeholder reports no connection.
        assertEquals("35₹", ((Button) offline.findViewById(R.id.toolbar_wallet)).getText().toString());
        assertEquals("OOPS! No internet connection",
                ((TextView) offline.findViewById(R.id.recharge_history_placeholder)).getText().toString());

        wallet.performClick();
        // The wallet button opens recharge history even from the history screen itself.
        assertEquals(RechargeHistoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeHistoryShowsDateSectionsEachFollowedByItsRecharges() {
        // Two date groups holding two recharges and one give 2 + 2 + 1 = 5 rows: each header is
        // followed by that day's recharges, whatever the count field says.
        FakeApi.reply("recharge_history", "{'return':true,'count':3,'message':'','data':["
                + "{'date':'14 Nov 2023','data':[{'mobile':'9876543210','amount':'20','operator_code':'AT','recharge_type':'prepaid'},"
                + "{'mobile':'9811122233','amount':'30','operator_code':'VF','recharge_type':'prepaid'}]},"
                + "{'date':'15 Dec 2023','data':[{'mobile':'9876543210','amount':'15','operator_code':'AT','recharge_type':'postpaid'}]}]}");
        RechargeHistoryActivity screen = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.recharge_history_listview);
        FakeApi.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView date = row.findViewById(R.id.rechargeHistoryDate);
            // Header rows hold a date view and recharge rows don't, so each row shows either its
            // date or its amount.
            shown[i] = date != null ? date.getText().toString()
                    : ((TextView) row.findViewById(R.id.rechargeHistoryAmount)).getText().toString();
        }
        assertEquals("14 Nov 2023|20₹|30₹|15 Dec 2023|15₹", String.join("|", shown));
        // Header rows are disabled and recharge rows enabled, so only recharges respond to taps.
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.getAdapter().isEnabled(1));

        FakeApi.reply("recharge_history", "{'return':true,'count':0,'message':'','data':[]}");
        RechargeHistoryActivity empty = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        TextView placeholder = empty.findViewById(R.id.recharge_history_placeholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("No recharges yet", placeholder.getText().toString());

        // leaving while the history is on its way closes the dialog and drops the answer
        CountDownLatch sent = FakeApi.hold("recharge_history");
        // Held reply: the waiting dialog is still showing when the screen is torn down.
        ActivityController<RechargeHistoryActivity> left = Robolectric.buildActivity(RechargeHistoryActivity.class).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        left.pause().stop().destroy();
        assertFalse(waiting.isShowing());
        sent.countDown();
        TextView leftPlaceholder = left.get().findViewById(R.id.recharge_history_placeholder);
        // A new screen finishing its own load gives the released reply time to arrive; the
        // destroyed screen's placeholder stays GONE, showing the late answer was dropped.
        RechargeHistoryActivity again = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
        FakeApi.await(() -> again.findViewById(R.id.recharge_history_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, leftPlaceholder.getVisibility());
    }
}
