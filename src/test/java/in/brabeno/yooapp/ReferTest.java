/*
 * Robolectric tests of the referral screens, each with canned replies from FakeApi. ReferActivity
 * builds its text, code and link from the stored refer amount and code, and can share, copy and
 * open the referral list. MyReferralActivity lists referrals with their active status.
 * ReferCodeActivity asks refer_status before it shows the entry form. VerifyReferCode checks the
 * code and the signed-in user before it sends anything, and on success sets a flag that
 * MainActivity consumes to show a one-time dialog. LeaderboardActivity masks numbers and labels
 * the prize rows.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.brabeno.yooapp.activity.LeaderboardActivity;
import in.brabeno.yooapp.activity.MainActivity;
import in.brabeno.yooapp.activity.MyReferralActivity;
import in.brabeno.yooapp.activity.ReferActivity;
import in.brabeno.yooapp.activity.ReferCodeActivity;
import in.brabeno.yooapp.network.VerifyReferCode;
import in.brabeno.yooapp.storage.MySharedPreferences;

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
 * Referring friends: the refer screen, my referrals, entering a code and the leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    private MySharedPreferences sp;

    @Before
    public void setUp() {
        FakeApi.reset();
        FakeApi.signIn("9876543210");
        sp = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Casts the found view to TextView; an id missing from the root throws instead of failing an
     * assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void referScreenShowsAmountCodeAndLinkSharesCopiesAndOpensMyReferrals() {
        sp.setReferAmount("10");
        sp.setReferCode("XY7Z1");
        ReferActivity refer = Robolectric.buildActivity(ReferActivity.class).setup().get();
        // The heading, code and link are all built from the two seeded preference values.
        assertEquals("Get 10 ₹ + 10% Per Friend", text(refer.getWindow().getDecorView(), R.id.referSubHeading));
        assertEquals("XY7Z1", text(refer.getWindow().getDecorView(), R.id.referInviteCode));
        assertEquals("http://referral.example/ref/XY7Z1", text(refer.getWindow().getDecorView(), R.id.referInviteLink));

        refer.findViewById(R.id.referShare).performClick();
        // Sharing goes through a chooser, so the actual share intent is the one nested in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("REFERRAL CODE: XY7Z1"));

        refer.findViewById(R.id.referCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the same link that the screen displays on the clipboard as the
        // first clip item.
        assertEquals("http://referral.example/ref/XY7Z1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(refer).clickMenuItem(R.id.menu_my_referral);
        assertEquals(MyReferralActivity.class.getName(), shadowOf(refer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myReferralsShowActiveOrInactive() {
        // The active field 'y' maps to "Active" and 'n' maps to "Inactive"; the epoch-seconds date
        // is formatted as day, short month name and year.
        FakeApi.reply("my_referrals", "{'return':true,'message':'','data':[{'date':'1699963200','mobile':'9123456780','active':'y'},"
                + "{'date':'1699963200','mobile':'9000000001','active':'n'}]}");
        MyReferralActivity screen = Robolectric.buildActivity(MyReferralActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.myReferralRecyclerview);
        FakeApi.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        FakeApi.layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("9123456780", text(first, R.id.referralMobile));
        assertEquals("14 Nov 2023", text(first, R.id.referralDate));
        assertEquals("Active", text(first, R.id.referralStatus));
        assertEquals("Inactive", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.referralStatus));
        // The request carries a fixed apikey form field.
        assertEquals(FakeApi.last("my_referrals").get("apikey"), "yoo-android");
    }

    @Test
    public void enteredReferCodeIsVerifiedAndMainScreenShowsReferDialogOnce() {
        FakeApi.reply("refer_status", "{'return':true,'message':''}");
        FakeApi.reply("verify_refer", "{'return':true,'message':'Refer code verified'}");
        ReferCodeActivity screen = Robolectric.buildActivity(ReferCodeActivity.class).setup().get();
        View form = screen.findViewById(R.id.enterReferCodeLayout);
        // The form only appears after refer_status answers true.
        FakeApi.await(() -> form.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.referCode)).setText(" AB12C ");
        screen.findViewById(R.id.verifyRefer).performClick();
        FakeApi.awaitRequest("verify_refer");
        // The surrounding spaces are trimmed before the code is sent.
        assertEquals("AB12C", FakeApi.last("verify_refer").get("refer_code"));
        // A successful verification sets the flag that the main screen reads.
        FakeApi.await(() -> sp.getBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refer_dialog_message),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Showing the dialog clears the flag, so it appears only once.
        assertFalse(sp.getBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG));
        dialog.dismiss();
        // After the dialog is dismissed, pause and resume show nothing new, because the flag is
        // already false.
        main.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A false refer_status hides the form and shows the server's message in the placeholder.
        FakeApi.reply("refer_status", "{'return':false,'message':'You have already used a refer code'}");
        ReferCodeActivity used = Robolectric.buildActivity(ReferCodeActivity.class).setup().get();
        TextView placeholder = used.findViewById(R.id.referPlaceholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("You have already used a refer code", placeholder.getText().toString());
        assertEquals(View.GONE, used.findViewById(R.id.enterReferCodeLayout).getVisibility());
    }

    @Test
    public void onlyFiveCharacterCodesFromASignedInUserAreSent() {
        // A four-character code is rejected with a toast before any request is made.
        new VerifyReferCode(RuntimeEnvironment.getApplication(), "AB12").checkInternetAndVerifyReferCode();
        assertEquals("Empty or invalid refer code", ShadowToast.getTextOfLatestToast());
        sp.removeKey("mobile");
        // With the stored mobile removed, even a valid-length code fails with the manual-entry
        // toast, and verify_refer is never requested.
        new VerifyReferCode(RuntimeEnvironment.getApplication(), "AB12C").checkInternetAndVerifyReferCode();
        assertEquals("Unable to register refer. Try entering refer code manually", ShadowToast.getTextOfLatestToast());
        assertNull(FakeApi.last("verify_refer"));
    }

    @Test
    public void leaderboardMasksNumbersAndGivesTopThreeTheirPrizes() {
        // Four entries: the top three each get a prize line and the fourth gets a single space.
        FakeApi.reply("leaderboard", "{'return':true,'message':'','data':[{'mobile':'9876543210','count':'5'},"
                + "{'mobile':'9123456780','count':'3'},{'mobile':'9000000001','count':'2'},{'mobile':'9000000002','count':'1'}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_leaderboard);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), open.getComponent().getClassName());
        // The intent the menu started is reused to build the leaderboard, so it opens exactly as
        // launched.
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, open).setup().get();
        ListView list = board.findViewById(R.id.leaderboardListView);
        FakeApi.await(() -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        // Rows are prefixed with their rank. A ten-digit number keeps its first four and last two
        // digits, with four X in between.
        assertEquals("1. 9876XXXX10", text(first, R.id.lbListNumber));
        assertEquals("5", text(first, R.id.lbListReferCount));
        assertEquals("Winner of Samsung Galaxy J3", text(first, R.id.lbListPrize));
        assertEquals("Winner of SanDisk SDCard", text(list.getAdapter().getView(2, null, list), R.id.lbListPrize));
        assertEquals(" ", text(list.getAdapter().getView(3, null, list), R.id.lbListPrize));

        // A false return shows the server's message in the placeholder instead of a list.
        FakeApi.reply("leaderboard", "{'return':false,'message':'No referrals yet'}");
        LeaderboardActivity empty = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        TextView placeholder = empty.findViewById(R.id.leaderboardPlaceholder);
        FakeApi.await(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("No referrals yet", placeholder.getText().toString());
    }
}
