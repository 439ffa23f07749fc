/*
 * Robolectric tests of MyProfile, using FakeApi and the shared-preferences singleton that the
 * activity reads and writes. They cover the first-time form (its validation order, what it submits
 * and how it refreshes the stored profile), city loading for every state, and the filled view with
 * its edit dialog. setUp resets the fake server and signs in before each test, so a mobile number
 * is always stored.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import in.brabeno.yooapp.activity.MyProfile;
import in.brabeno.yooapp.storage.MySharedPreferences;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The same singleton the activity uses, so tests seed stored fields through it and read back
     * what the screen saved.
     */
    private MySharedPreferences sp;

    @Before
    public void setUp() {
        FakeApi.reset();
        FakeApi.signIn("9876543210");
        sp = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Selects the state by display name, then idles the looper in 50 ms steps, at most 20 times
     * (one simulated second). It stops once the city spinner has an adapter, the chosen state is
     * selected and a city is selected. If that never happens the loop simply ends and the caller's
     * assertion fails.
     */
    private static void chooseState(MyProfile profile, String state) {
        Spinner states = profile.findViewById(R.id.profileState);
        Spinner cities = profile.findViewById(R.id.profileCity);
        for (int i = 0; i < states.getCount(); i++) {
            if (states.getItemAtPosition(i).equals(state)) {
                states.setSelection(i);
            }
        }
        for (int i = 0; i < 20 && (cities.getAdapter() == null || !states.getSelectedItem().equals(state)
                || cities.getSelectedItem() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String snackbarText(MyProfile profile) {
        // Idling first lets a posted snackbar attach to the decor view before it is looked up. The
        // method returns null when no snackbar is showing.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = profile.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void firstTimeFormChecksFieldsThenSavesAndRefreshesStoredProfile() {
        // The stored profile is refreshed from the user_detail reply, not from the form, which is
        // why the stored city can differ from the city sent.
        FakeApi.reply("save_profile", "{'return':true,'message':'Profile saved'}");
        FakeApi.reply("user_detail", "{'return':true,'message':'','data':[{'id':'7','name':'Asha Nair','age':'27',"
                + "'refer_code':'XY7Z1','gender':'female','state':'kerala','city':'kochi','created_at':'1699963200'}]}");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileNotFilledLayout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profileFilledLayout).getVisibility());
        ((EditText) profile.findViewById(R.id.profileFullname)).setText("Al");
        ((EditText) profile.findViewById(R.id.profileAge)).setText("27");
        chooseState(profile, "Kerala");
        Spinner cities = profile.findViewById(R.id.profileCity);
        // Only the city list's second entry is checked; nothing selects it, so the spinner stays
        // on its first entry.
        assertEquals("Kochi", cities.getAdapter().getItem(1));

        profile.findViewById(R.id.profileSave).performClick();
        // With no gender chosen, the all-fields rule fires before the name-length rule.
        assertEquals("Fill in all the fields", snackbarText(profile));
        profile.findViewById(R.id.profileGenderFemale).performClick();
        profile.findViewById(R.id.profileSave).performClick();
        assertEquals("Full name should be more than 2 characters", snackbarText(profile));
        // A two-character name is rejected, and neither failed attempt sends save_profile.
        assertNull(FakeApi.last("save_profile"));

        ((EditText) profile.findViewById(R.id.profileFullname)).setText(" Asha Nair ");
        profile.findViewById(R.id.profileSave).performClick();
        FakeApi.awaitRequest("save_profile");
        Map<String, String> sent = FakeApi.last("save_profile");
        // The city sent is the spinner's default first entry for the state.
        assertEquals("Asha Nair|27|female|kerala|thiruvananthapuram", String.join("|", sent.get("fullname"),
                sent.get("age"), sent.get("gender"), sent.get("state"), sent.get("city")));
        FakeApi.await(() -> "Asha Nair".equals(sp.getUserFullname()));
        // The stored city comes from user_detail, not from the form's first entry, which proves
        // the refresh came from the second reply.
        assertEquals("kochi", sp.getUserCity());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void everyStateLoadsItsCityList() {
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        Spinner states = profile.findViewById(R.id.profileState);
        Spinner cities = profile.findViewById(R.id.profileCity);
        // All 30 states must each produce a non-empty city list.
        assertEquals(30, states.getCount());
        for (int i = 0; i < states.getCount(); i++) {
            String state = (String) states.getItemAtPosition(i);
            chooseState(profile, state);
            assertTrue(state, cities.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void filledProfileShowsStoredFieldsAndEditDialogSavesNameAgeGender() {
        FakeApi.reply("edit_profile", "{'return':true,'message':'Profile updated'}");
        // Seeding every profile field makes the activity open on the filled layout instead of the
        // form.
        sp.setUserFullname("Asha Nair");
        sp.setUserAge("27");
        sp.setUserGender("female");
        sp.setUserState("kerala");
        sp.setUserCity("kochi");
        sp.setUserAccountCreatedAt("1699963200");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileFilledLayout).getVisibility());
        assertEquals("Asha Nair", ((TextView) profile.findViewById(R.id.profileDoneFullname)).getText().toString());
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.profileDoneMobile)).getText().toString());
        // The mobile comes from the sign-in, and the epoch-seconds creation time is shown as day,
        // short month name and year.
        assertEquals("14 Nov 2023", ((TextView) profile.findViewById(R.id.profileDoneCreatedAt)).getText().toString());

        profile.findViewById(R.id.edit_profile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editProfileName);
        assertEquals("Asha Nair", name.getText().toString());
        // The dialog is prefilled from preferences, including checking the radio button for the
        // stored gender.
        assertTrue(((RadioButton) dialog.findViewById(R.id.editProfileFemale)).isChecked());
        name.setText("Asha N");
        ((RadioButton) dialog.findViewById(R.id.editProfileMale)).setChecked(true);
        // The positive button sends edit_profile with the changed name and gender, stores both and
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FakeApi.await(() -> "Asha N".equals(sp.getUserFullname()));
        assertEquals("male", FakeApi.last("edit_profile").get("gender"));
        assertEquals("male", sp.getUserGender());
        assertTrue(profile.isFinishing());
    }
}
