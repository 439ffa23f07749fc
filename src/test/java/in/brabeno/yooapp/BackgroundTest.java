/*
 * Checks the install-referrer path from the broadcast to the server request against FakeApi. It
 * also checks the form that the pending-offer service posts. Both services make their requests off
 * the test thread, so each test waits until the fake server records the request before asserting
 * on it.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.receiver.InstallReferReceiver;
import in.brabeno.yooapp.service.InstallReferService;
import in.brabeno.yooapp.service.PendingOffersVerificationService;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The install-referrer broadcast and the two background services.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private Application app;
    private MySharedPreferences sp;

    @Before
    public void setUp() {
        // FakeApi's handlers and recorded requests are static and outlive each test, so they are
        // cleared first.
        FakeApi.reset();
        app = RuntimeEnvironment.getApplication();
        sp = MySharedPreferences.getInstance(app);
    }

    private InstallReferReceiver registeredReceiver() {
        // Asks the manifest which receivers take this action; exactly one must, and it must be an
        // InstallReferReceiver.
        List<android.content.BroadcastReceiver> receivers = shadowOf(app)
                .getReceiversForIntent(new Intent("com.android.vending.INSTALL_REFERRER"));
        assertEquals(1, receivers.size());
        return (InstallReferReceiver) receivers.get(0);
    }

    @Test
    public void installReferrerIsKeptUntilSignInThenVerifiedAtOnce() {
        InstallReferReceiver receiver = registeredReceiver();
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
        receiver.onReceive(app, broadcast);
        // A broadcast with no referrer extra stores nothing.
        assertNull(sp.getInstallReferCode());

        receiver.onReceive(app, broadcast.putExtra(Keys.KEY_COM_REFERRER, "AB12C"));
        assertEquals("AB12C", sp.getInstallReferCode());
        // With no user signed in, the code is only kept and no service starts.
        assertNull(shadowOf(app).getNextStartedService());

        // Clears the kept code so the null check below proves the receiver did not store the new
        // one.
        sp.removeKey(MySharedPreferences.KEY_INSTALL_REFER_CODE);
        FakeApi.signIn("9876543210");
        // putExtra changes the same intent, so this broadcast carries the new code in place of the
        // old one.
        receiver.onReceive(app, broadcast.putExtra(Keys.KEY_COM_REFERRER, "CD34E"));
        assertNull(sp.getInstallReferCode());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InstallReferService.class.getName(), service.getComponent().getClassName());

        FakeApi.reply("verify_refer", "{'return':true,'message':'Refer code verified'}");
        ServiceController<InstallReferService> controller = Robolectric.buildService(InstallReferService.class, service);
        // Flags 0 and start id 1 hand the captured intent to the service.
        controller.create().startCommand(0, 1);
        FakeApi.awaitRequest("verify_refer");
        assertEquals("CD34E", FakeApi.last("verify_refer").get(Keys.KEY_COM_REFER_CODE));
        // The refer-dialog flag appears only after the service handles the reply, so it is polled.
        FakeApi.await(() -> sp.getBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG));
    }

    @Test
    public void pendingOfferCheckPostsKeyAndMobile() {
        FakeApi.reply("verify_pending_offers", "{'return':true,'message':'1 offers credited'}");
        Intent intent = new Intent(app, PendingOffersVerificationService.class)
                .putExtra(Keys.KEY_COM_MOBILE, "9876543210");
        Robolectric.buildIntentService(PendingOffersVerificationService.class, intent).create().startCommand(0, 1);
        FakeApi.awaitRequest("verify_pending_offers");
        assertEquals("9876543210", FakeApi.last("verify_pending_offers").get(Keys.KEY_COM_MOBILE));
        // Both sides hash with the same helper, so this checks that the key matches the number
        // that was posted.
        assertEquals(Util.getEncryptedKey("9876543210"), FakeApi.last("verify_pending_offers").get(Keys.KEY_COM_KEY));
    }
}
