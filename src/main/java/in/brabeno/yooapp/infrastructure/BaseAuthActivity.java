/*
 * Checks the stored mobile number on create; if it is null, opens LoginActivity and calls
 * finish(). onCreate still returns normally after that, so a subclass has to test isFinishing()
 * itself before doing more work, as MainActivity does.
 */
package in.brabeno.yooapp.infrastructure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.brabeno.yooapp.activity.LoginActivity;
import in.brabeno.yooapp.storage.MySharedPreferences;

/**
 * Base of every signed-in screen: a user with no stored mobile number is sent to sign-in and the
 * screen is finished.
 */
public class BaseAuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MySharedPreferences.getInstance(this).getUserMobile() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
