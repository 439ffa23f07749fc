/*
 * Drives the real app screens under Robolectric without asserting anything; its output is the
 * printed text of the main screen's visible views.
 */
package in.brabeno.yooapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.brabeno.yooapp.activity.LoginActivity;
import in.brabeno.yooapp.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a run (README): starts the launcher, signs in with the mobile number given
 * as -Dmobile, opens the main screen, lets its requests finish and prints what it shows. Not a
 * test; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A launcher that finishes at once is taken to mean no one is signed in, so sign-in runs
        // first.
        if (launcher.isFinishing()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.loginMobile)).setText(System.getProperty("mobile", ""));
            login.findViewById(R.id.loginButton).performClick();
            // Sign-in counts as accepted only if LoginActivity finishes itself after the click.
            if (!login.isFinishing()) {
                System.out.println("sign-in refused the number");
                return;
            }
        }
        // A fresh MainActivity is built so it starts from the signed-in state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of 100 ms real sleep plus 100 ms of main-looper time give background
        // requests time to answer and their posted results time to run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text prints as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds one space of indent.
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
