/*
 * Robolectric tests drive MainActivity's three offer tabs against FakeApi. Its offer_list handler
 * answers with one of three JSON strings, picked by the fetch flag in the request form. The latest
 * tab is checked for two ads spliced into its ListView, including when there are few offers and
 * when the ads load before the offers. The pending tab is checked for its detail tap, its hourly
 * verification alarm, its placeholder and its icon rebinding, and the completed tab for its credit
 * toast, placeholder and offline refresh. The handler reads the response fields on every request,
 * so reassigning them mid-test changes what later fetches get.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.brabeno.yooapp.activity.MainActivity;
import in.brabeno.yooapp.activity.OfferDetailActivity;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.fragment.CompletedFragment;
import in.brabeno.yooapp.fragment.PendingFragment;
import in.brabeno.yooapp.service.PendingOffersVerificationService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's three offer tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * Every %d slot takes the same index, so row i has id i, name "Offer i", thumb "oi.png" and
     * amount "2i". Single quotes keep the template readable; the handler swaps them for double
     * quotes.
     */
    private static final String ROW = "{'id':'%d','name':'Offer %d','image_thumb':'o%d.png','amount':'2%d',"
            + "'short_description':'Install it','aff_offer_id':'a','network_id':'n'}";
    /**
     * Five offers is the count the first test waits for before any ads are spliced in.
     */
    private String latest = list(5);
    private String pending = list(1);
    /**
     * One completed row whose amount and epoch-seconds time are both formatted into the toast that
     * the completed test checks.
     */
    private String completed = "{'return':true,'count':1,'message':'','data':[{'id':'4','name':'Cab Go',"
            + "'image_thumb':'o.png','amount':'30','time':'1699963200'}]}";

    /**
     * Builds a success envelope whose count matches its rows. For example, list(2) gives the rows
     * for ids 1 and 2 joined by one comma, which is added only before rows after the first, so the
     * data array never gets a stray comma.
     */
    private static String list(int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append(String.format(ROW, i, i, i, i));
        }
        return "{'return':true,'count':" + count + ",'message':'','data':[" + rows + "]}";
    }

    @Before
    public void setUp() {
        FakeApi.reset();
        // The signed-in mobile is later read back as an extra on the scheduled verification
        // intent.
        FakeApi.signIn("9876543210");
        // The pending flag is tested before the completed flag, and a form with neither gets the
        // latest list. Quote replacement turns the readable strings into valid JSON at reply time.
        FakeApi.handlers.put("offer_list", form -> (form.containsKey(Keys.PRAM_OFFERLIST_FETCH_PENDING) ? pending
                : form.containsKey(Keys.PRAM_OFFERLIST_FETCH_COMPLETED) ? completed : latest).replace('\'', '"'));
    }

    /**
     * Returns the first attached fragment of the given class. It throws AssertionError naming the
     * class when none is attached, so a missing tab fails the test at this point.
     */
    private <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private RecyclerView loadedList(Fragment fragment) {
        // The pending and completed fragments share this RecyclerView id, so one helper serves
        // both.
        RecyclerView list = fragment.getView().findViewById(R.id.pending_recyclerview);
        FakeApi.await(() -> list.getAdapter() != null);
        // Lays the list out so view holders exist for findViewHolderForAdapterPosition; without
        // this, that call finds nothing.
        FakeApi.layout(list);
        return list;
    }

    @Test
    public void latestOffersGetTwoAdsSplicedInAndOpenDetailOnTap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.offer_listview);
        // Waits for the five plain offers before any ad has been spliced in.
        FakeApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

        // Two seconds of idle main looper let both ads load. The count becomes 5 + 2 = 7, with the
        // ads at positions 3 and 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(3) instanceof View);
        assertTrue(list.getAdapter().getItem(6) instanceof View);
        View smallAd = (View) list.getAdapter().getItem(3);
        assertEquals("Install", ((TextView) smallAd.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        smallAd.performClick();
        assertEquals("Ad Clicked", ShadowToast.getTextOfLatestToast());
        // An item click on the ad row starts nothing, because only offer rows open the detail
        // screen.
        list.performItemClick(smallAd, 3, 3);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Position 4 follows the ad at 3, so it holds the fourth offer and its id is "4".
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra(Keys.INTENT_OFFER_ID));

        // two offers left: both ads go after them and every row keeps its kind
        latest = list(2);
        ListView few = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.offer_listview);
        FakeApi.await(() -> few.getAdapter() != null && few.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, few.getAdapter().getCount());
        assertEquals("Offer 2", ((TextView) few.getAdapter().getView(1, null, few).findViewById(R.id.offer_name)).getText().toString());
        // An ad row's getView returns the ad view itself, the same object that getItem hands back.
        assertEquals(few.getAdapter().getItem(2), few.getAdapter().getView(2, null, few));
        assertEquals(few.getAdapter().getItem(3), few.getAdapter().getView(3, null, few));

        // ads that load before the offers are spliced in once the offers come
        CountDownLatch offersSent = FakeApi.hold("offer_list");
        MainActivity lateMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView late = lateMain.findViewById(R.id.offer_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(late.getAdapter());
        offersSent.countDown();
        FakeApi.await(() -> late.getAdapter() != null);
        // latest is still list(2), so the count is 2 offers plus 2 ads, with the first ad at index
        // 2.
        assertEquals(4, late.getAdapter().getCount());
        assertTrue(late.getAdapter().getItem(2) instanceof View);
        // The other two tabs of this activity are loaded as well, so their fetches finish inside
        // this test.
        loadedList(fragment(lateMain, PendingFragment.class));
        loadedList(fragment(lateMain, CompletedFragment.class));
    }

    @Test
    public void pendingOffersListRefreshToPlaceholderAndScheduleTheCheck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PendingFragment fragment = fragment(main, PendingFragment.class);
        RecyclerView list = loadedList(fragment);
        // pending is list(1), so there is one row, with id "1".
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen is started from the application context, so the application's shadow
        // records it, not the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(Keys.INTENT_OFFER_ID));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Loading the pending tab schedules a repeating alarm one hour apart. Its PendingIntent
        // targets the verification service and carries the signed-in mobile.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PendingOffersVerificationService.class.getName(), check.getComponent().getClassName());
        assertEquals("9876543210", check.getStringExtra(Keys.KEY_COM_MOBILE));

        // An empty data array hides the list and shows the placeholder with the pending-specific
        // text.
        pending = "{'return':true,'count':0,'message':'','data':[]}";
        fragment.onRefresh();
        TextView placeholder = fragment.getView().findViewById(R.id.pending_placeholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("No pending offers", placeholder.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // icons no other test asks for, so none is still on its way from an earlier test
        pending = list(2).replace(".png", "-pending.png");
        // Each held latch keeps back one icon reply until the rebinding helper releases it.
        CountDownLatch firstIcon = FakeApi.hold("images/o1-pending.png");
        CountDownLatch secondIcon = FakeApi.hold("images/o2-pending.png");
        fragment.onRefresh();
        FakeApi.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        FakeApi.assertReboundRowShowsOnlyItsOwnImage(list, R.id.offer_icon, firstIcon, secondIcon);
    }

    @Test
    public void completedOfferTapToastsCreditedAmountAndDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompletedFragment fragment = fragment(main, CompletedFragment.class);
        RecyclerView list = loadedList(fragment);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The amount gets a rupee suffix, and the epoch-seconds time is shown as day, short month
        // name and year.
        assertEquals("30₹ credited at 14 Nov 2023", ShadowToast.getTextOfLatestToast());

        completed = "{'return':true,'count':0,'message':'','data':[]}";
        fragment.onRefresh();
        TextView placeholder = fragment.getView().findViewById(R.id.pending_placeholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        // The completed fragment reuses the same placeholder view id but shows its own empty text.
        assertEquals("No completed offers yet", placeholder.getText().toString());

        // a pull while offline stops its spinner, so later pulls still fetch
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeToRefreshLayout);
        // Turning the spinner on first stands in for a pull, so the check proves that the offline
        // branch turns it off.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        assertFalse(swipe.isRefreshing());
    }
}
