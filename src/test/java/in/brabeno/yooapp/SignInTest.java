/*
 * Exercises the app's sign-in flow and main screen under Robolectric. FakeApi is given canned JSON
 * replies by endpoint name, the activities are built and clicked, and the tests check what was
 * stored in MySharedPreferences and which activity was started next. Results that depend on a
 * server reply are polled with FakeApi.await instead of being asserted at once.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import in.brabeno.yooapp.activity.LoginActivity;
import in.brabeno.yooapp.activity.MainActivity;
import in.brabeno.yooapp.activity.ReferActivity;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private MySharedPreferences sp;

    @Before
    public void setUp() {
        FakeApi.reset();
        // The tests preset values through this object and read back what the activities stored, so
        // it must reach the same store that the activities use.
        sp = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launcherSendsNewUserToSignInWhichStoresNumberAndVerifiesKeptReferCode() {
        // With no user mobile stored, the launcher is expected to finish at once and hand over to
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // This is set before LoginActivity is built, so sign-in finds a refer code kept from
        // install and must verify it.
        sp.setInstallReferCode("AB12C");
        FakeApi.reply("verify_refer", "{\"return\":true,\"message\":\"Refer code verified\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.loginMobile);
        mobile.setText("98765");
        login.findViewById(R.id.loginButton).performClick();
        // A 5-digit number is refused with a toast, and no mobile is stored.
        assertEquals("Enter a 10-digit mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(sp.getUserMobile());

        mobile.setText("9876543210");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("9876543210", sp.getUserMobile());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The verify_refer request goes out after the click returns, so the test waits for it
        // before reading the code and the key that were sent.
        FakeApi.awaitRequest("verify_refer");
        assertEquals("AB12C", FakeApi.last("verify_refer").get("refer_code"));
        assertEquals(Util.getEncryptedKey("9876543210"), FakeApi.last("verify_refer").get("key"));
        // The kept code is cleared, and the show-refer-dialog flag is set only once the reply has
        // arrived.
        assertNull(sp.getInstallReferCode());
        FakeApi.await(() -> sp.getBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG));
    }

    @Test
    public void mainScreenFetchesUserDetailAndReferAmount() {
        // A stored mobile makes MainActivity stay open and fetch user_detail and refer_amount.
        sp.setUserMobile("9876543210");
        FakeApi.reply("user_detail", "{\"return\":true,\"message\":\"\",\"data\":[{\"id\":\"7\",\"name\":\"\",\"age\":\"\","
                + "\"refer_code\":\"XY7Z1\",\"gender\":\"\",\"state\":\"\",\"city\":\"\",\"created_at\":\"1699963200\"}]}");
        FakeApi.reply("refer_amount", "10");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView referAndEarn = main.findViewById(R.id.mainReferAndEarn);
        // For a refer_amount reply of 10, the button text should end in "₹ 10".
        FakeApi.await(() -> referAndEarn.getText().toString().endsWith("₹ 10"));
        FakeApi.await(() -> "XY7Z1".equals(sp.getReferCode()));
        assertEquals("7", sp.getUserId());
        // The empty name in the reply is expected to leave the full name unset.
        assertNull(sp.getUserFullname());
        assertEquals("10", sp.getReferAmount());
        referAndEarn.performClick();
        assertEquals(ReferActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
