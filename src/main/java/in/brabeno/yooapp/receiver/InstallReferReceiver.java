/*
 * Handles a broadcast carrying a referrer code in an extra. Empty codes are ignored. If no user
 * mobile is stored yet, the code is saved in shared preferences; otherwise it is passed to
 * InstallReferService for verification. Every exception is caught and logged, so nothing escapes
 * onReceive.
 */
package in.brabeno.yooapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import static in.brabeno.yooapp.extra.Keys.*;
import in.brabeno.yooapp.infrastructure.MyApplication;
import in.brabeno.yooapp.service.InstallReferService;
import in.brabeno.yooapp.storage.MySharedPreferences;

public class InstallReferReceiver extends BroadcastReceiver {

    private static final String TAG = InstallReferReceiver.class.getSimpleName();
    /**
     * The preferences are fetched when the receiver instance is created, using MyApplication's
     * context rather than the context passed to onReceive, so that context must already be
     * available then.
     */
    private MySharedPreferences sp = MySharedPreferences.getInstance(MyApplication.getAppContext());

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                String referCode = intent.getStringExtra(KEY_COM_REFERRER);
                Log.d(TAG, "HUS: onReceive: installReferCode " + referCode + " <---");

                // isEmpty treats a missing extra (null) and "" alike, so neither is stored nor
                // sent on.
                if (TextUtils.isEmpty(referCode)) {
                    Log.d(TAG, "HUS: onReceive: Empty refer code");
                    return;
                }

                // A stored user mobile is the only login test; a null mobile means no user yet, so
                // the code is kept for later.
                if (sp.getUserMobile() == null) {
                    // not logged in
                    sp.setInstallReferCode(referCode);
                } else {
                    // user has logged in
                    Intent serviceIntent = new Intent(context, InstallReferService.class);
                    serviceIntent.putExtra(KEY_COM_REFERRER, referCode);
                    // The code travels to the service as the same referrer extra it arrived under,
                    // which is the key the service reads.
                    context.startService(serviceIntent);
                }

                Log.d(TAG, "HUS: onReceive: installReferCode " + referCode);

            } else {

                Log.e(TAG, "HUS: onReceive: intent is null");
            }

        } catch (Exception e) {
            // Failures here, including one thrown by startService or by the preferences, are only
            // logged, and the broadcast is dropped.
            e.printStackTrace();

            Log.e(TAG, "HUS: onReceive: exception catch " + e.getMessage());
        }


    }
}
