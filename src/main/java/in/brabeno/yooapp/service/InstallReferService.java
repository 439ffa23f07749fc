/*
 * Verifies a referrer code sent by InstallReferReceiver. As an IntentService, it handles each
 * intent on a background worker thread, one at a time, and stops itself once the queue is empty. A
 * non-empty code is handed to VerifyReferCode, which checks the network and does the verification.
 * An empty code gets a long toast and a log line instead.
 */
package in.brabeno.yooapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import in.brabeno.yooapp.R;
import static in.brabeno.yooapp.extra.Keys.*;
import in.brabeno.yooapp.network.VerifyReferCode;
import in.brabeno.yooapp.receiver.InstallReferReceiver;

public class InstallReferService extends IntentService {

    private static final String TAG = InstallReferReceiver.class.getSimpleName();

    public InstallReferService() {
        // The name passed here is used for the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String referCode = intent.getStringExtra(KEY_COM_REFERRER);
            if (!TextUtils.isEmpty(referCode)) {

                // The application context is passed because it outlives this service, which can
                // stop as soon as onHandleIntent returns.
                VerifyReferCode verifyReferCode = new VerifyReferCode(getApplicationContext(), referCode);
                verifyReferCode.checkInternetAndVerifyReferCode();

            } else {
                // This branch runs when the extra is null or "", for example when the service is
                // started without the referrer extra.
                Toast.makeText(getApplicationContext(), R.string.empty_invalid_refer_code, Toast.LENGTH_LONG).show();
                Log.d(TAG, "HUS: onHandleIntent: empty refer code: " + referCode);
            }

        } else {

            Log.e(TAG, "HUS: onHandleIntent: intent is null");
        }
    }

    private void verifyReferCodeInBackground(String referCode) {

    }
}
