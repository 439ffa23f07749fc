/*
 * Takes a mobile number, stores it as the value BaseAuthActivity treats as being signed in, and
 * hands any stored install refer code to VerifyReferCode. It then replaces itself with
 * MainActivity.
 */
package in.brabeno.yooapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.network.VerifyReferCode;
import in.brabeno.yooapp.storage.MySharedPreferences;

/**
 * Sign-in stand-in: it takes the mobile number as typed and stores it. It stands in for the OTP
 * sign-in service, which is not rebuilt here.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mMobile = (EditText) findViewById(R.id.loginMobile);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Stores a 10-digit number, verifies a refer code that the install referrer kept, and opens
     * the main screen.
     */
    private void signIn() {
        // Trimming lets leading or trailing spaces pass, so " 9876543210 " is accepted as
        // "9876543210".
        String mobile = mMobile.getText().toString().trim();
        // Exactly ten digits 0 to 9 and nothing else; "98765 43210" and "+919876543210" are both
        // rejected with a toast.
        if (!mobile.matches("\\d{10}")) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_LONG).show();
            return;
        }
        MySharedPreferences sp = MySharedPreferences.getInstance(getApplicationContext());
        sp.setUserMobile(mobile);
        String installReferCode = sp.getInstallReferCode();
        // The code is removed right after verification is started, without waiting for its result,
        // so a later sign-in never sends it again.
        if (installReferCode != null) {
            new VerifyReferCode(getApplicationContext(), installReferCode).checkInternetAndVerifyReferCode();
            sp.removeKey(MySharedPreferences.KEY_INSTALL_REFER_CODE);
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means Back from the main screen does not return to sign-in.
        finish();
    }
}
