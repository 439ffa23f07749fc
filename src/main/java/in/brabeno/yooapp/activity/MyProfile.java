/*
 * Shows the user's profile. If preferences hold a full name, the screen shows the saved profile;
 * otherwise it shows a form to fill one in. In the form, picking a state rebuilds the city
 * spinner, the two gender images set the gender, and Save validates the input and POSTs it. On
 * success it asks FetchUserDetail to refresh the stored details and closes. In the saved view,
 * Edit opens a dialog prefilled from preferences and POSTs the changed name, age and gender. Only
 * after the server confirms are those three values written back to preferences. Both requests
 * share one progress dialog and one Volley queue, and the save request reads the activity's state,
 * city and gender fields when it is sent.
 */
package in.brabeno.yooapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchUserDetail;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * One onClick handles the two gender images, the Save button and the Edit button, telling them
 * apart by view id.
 */
public class MyProfile extends BaseAuthActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these views in onCreate right after setContentView, so they are null
     * before that point.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.layoutForSnackbar)
    View mLayoutForSnackbar;
    /**
     * The views from here up to mSave form the fill-in form, which is visible only when no full
     * name is stored.
     */
    @Bind(R.id.profileNotFilledLayout)
    View mProfileNotFilledLayout;
    @Bind(R.id.profileGenderMale)
    CircleImageView mGenderMale;
    @Bind(R.id.profileGenderFemale)
    CircleImageView mGenderFemale;
    @Bind(R.id.profileFullname)
    EditText mFullname;
    @Bind(R.id.profileAge)
    EditText mAge;
    @Bind(R.id.profileCity)
    Spinner mCity;
    @Bind(R.id.profileState)
    Spinner mState;
    @Bind(R.id.profileSave)
    Button mSave;
    /**
     * The views from here to the end of the bindings make up the read-only profile, filled from
     * preferences by setupProfileFilledDataFrmSP.
     */
    @Bind(R.id.profileFilledLayout)
    View mProfileFilledLayout;
    @Bind(R.id.profileDoneFullname)
    TextView mFilledFullname;
    @Bind(R.id.profileDoneMobile)
    TextView mFilledMobile;
    @Bind(R.id.profileDoneAge)
    TextView mFilledAge;
    @Bind(R.id.profileDoneGender)
    TextView mFilledGender;
    @Bind(R.id.profileDoneState)
    TextView mFilledState;
    @Bind(R.id.profileDoneCity)
    TextView mFilledCity;
    @Bind(R.id.profileDoneCreatedAt)
    TextView mFilledCreatedAt;
    @Bind(R.id.edit_profile)
    Button mEditProfileButton;

    private static final String TAG = MyProfile.class.getSimpleName();
    private MySharedPreferences sp;
    /**
     * An empty string means "not chosen yet", and checkInternetAndSaveProfile rejects the save
     * while any of the three is empty. state and city hold the lowercased spinner text, and gender
     * holds "male" or "female".
     */
    private String state = "", city = "", gender = "";
    private RequestQueue mRequestQueue;
    /**
     * One dialog serves both the save and the edit request. Each request shows it before queuing
     * and dismisses it in both of its callbacks.
     */
    private ProgressDialog pd;
    /**
     * Used only by showEditProfileDialog to inflate the dialog's layout.
     */
    private LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ButterKnife.bind(this);

        // The toolbar must be installed as the action bar first, or getSupportActionBar below
        // returns nothing to set the title and up arrow on.
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.my_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        // Cancelable, so the user can dismiss the dialog while a request is still running; the
        // response handlers then dismiss it again.
        pd.setCancelable(true);
        // The wallet amount is requested on every creation of this screen, independently of the
        // profile flow below.
        FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
        fetchWalletAmount.checkInternetAndGetWalletAmount();
        // Both profile requests go through this shared queue from the MyVolley singleton.
        mRequestQueue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(getApplicationContext());
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // check if profile is update or not
        if (sp.getUserFullname() != null) {
            // A null name means no profile has been saved. Any non-null value, even an empty one,
            // selects the read-only view.
            mProfileFilledLayout.setVisibility(View.VISIBLE);
            mProfileNotFilledLayout.setVisibility(View.GONE);
            setupProfileFilledDataFrmSP();
        } else {
            mProfileNotFilledLayout.setVisibility(View.VISIBLE);
            mProfileFilledLayout.setVisibility(View.GONE);
        }


        // Each state choice rebuilds the city spinner's adapter, so the city list always matches
        // the chosen state. Spinners also report their first selection after layout, which builds
        // the list for the default state.
        mState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // here "state" variable is defined outside onCreate method so
                // that we have access to that during saving profile to server
                state = mState.getItemAtPosition(position).toString().toLowerCase();
                // this thing is also very important, if  we update state
                // arrayAdapter then we should set it's value at adapter for city spinner
                // here we are geting particular state by selecting state at Spinner and
                // then we are updating city accordingly.
                createCityListOnBaseOfState(state);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getApplicationContext(),
                        R.string.unable_to_select_state, Toast.LENGTH_LONG).show();
            }
        });
        // city keeps the last city this listener reported. A state change alone does not clear it,
        // so it changes only when the city spinner reports a new selection.
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // here "city" variable is defined outside onCreate method so
                // that we have access to that during saving profile to server
                city = mCity.getItemAtPosition(position).toString().toLowerCase();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getApplicationContext(), R.string.unable_to_select_city, Toast.LENGTH_LONG).show();
            }
        });

        // All four views are routed to this activity's onClick.
        mGenderMale.setOnClickListener(this);
        mGenderFemale.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mEditProfileButton.setOnClickListener(this);
    }

    /**
     * Only called when a full name is stored. The creation time is kept as a timestamp and turned
     * into a date string by Util before display.
     */
    private void setupProfileFilledDataFrmSP() {
        mFilledFullname.setText(sp.getUserFullname());
        mFilledMobile.setText(sp.getUserMobile());
        mFilledAge.setText(sp.getUserAge());
        mFilledGender.setText(sp.getUserGender());
        mFilledState.setText(sp.getUserState());
        mFilledCity.setText(sp.getUserCity());
        mFilledCreatedAt.setText(Util.getDateFromTimestamp(sp.getUserAccountCreatedAt()));
    }

    @Override
    public void onClick(View v) {
        // The gender images only set the gender field and show a toast. They keep no checked
        // state, so the last tap wins.
        switch (v.getId()) {
            case R.id.profileGenderMale:
                gender = "male";
                Toast.makeText(getApplicationContext(), "Male Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.profileGenderFemale:
                gender = "female";
                Toast.makeText(getApplicationContext(), "Female Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.profileSave:
                checkInternetAndSaveProfile();
                break;
            case R.id.edit_profile:
                showEditProfileDialog();
                break;
        }
    }

    /**
     * Works in two steps: the lowercased state name maps to an index, then the index picks a city
     * string array resource. For example, "goa" becomes 6, which loads goa_city_list. The 30 names
     * map one-to-one onto 0 to 29, and each name must match the spinner text exactly after
     * lowercasing, including "jammu & kashmir".
     */
    private void createCityListOnBaseOfState(String state) {
        int position;
        // Starting with an empty array means an unknown state still yields a valid, empty adapter
        // instead of null.
        String[] stringArray = new String[0];

        switch (state) {
            case "andhra pradesh":
                position = 0;
                break;
            case "uttarakhand":
                position = 28;
                break;
            case "himachal pradesh":
                position = 9;
                break;
            case "tamil nadu":
                position = 24;
                break;
            case "west bengal":
                position = 29;
                break;
            case "madhya pradesh":
                position = 14;
                break;
            case "karnataka":
                position = 12;
                break;
            case "chhattisgarh":
                position = 5;
                break;
            case "kerala":
                position = 13;
                break;
            case "tripura":
                position = 26;
                break;
            case "odisha":
                position = 20;
                break;
            case "punjab":
                position = 21;
                break;
            case "maharashtra":
                position = 15;
                break;
            case "sikkim":
                position = 23;
                break;
            case "rajasthan":
                position = 22;
                break;
            case "jammu & kashmir":
                position = 10;
                break;
            case "arunachal pradesh":
                position = 1;
                break;
            case "goa":
                position = 6;
                break;
            case "assam":
                position = 3;
                break;
            case "bihar":
                position = 4;
                break;
            case "delhi":
                position = 2;
                break;
            case "gujarat":
                position = 7;
                break;
            case "meghalaya":
                position = 17;
                break;
            case "telangana":
                position = 25;
                break;
            case "haryana":
                position = 8;
                break;
            case "manipur":
                position = 16;
                break;
            case "mizoram":
                position = 18;
                break;
            case "nagaland":
                position = 19;
                break;
            case "jharkhand":
                position = 11;
                break;
            case "uttar pradesh":
                position = 27;
                break;
            default:
                // Any state name not listed above lands here. The second switch then shows a toast
                // and leaves the city list empty.
                position = -1;
                break;
        }

        // Each index must stay paired with the same state as in the switch above, or the wrong
        // state's cities appear.
        switch (position) {
            case 0:
                stringArray = getResources().getStringArray(R.array.andhra_pradesh_city_list);
                break;

            case 1:
                stringArray = getResources().getStringArray(R.array.arunachal_Pradesh_city_list);

                break;
            case 2:
                stringArray = getResources().getStringArray(R.array.delhi_city_list);

                break;
            case 3:
                stringArray = getResources().getStringArray(R.array.assam_city_list);

                break;
            case 4:
                stringArray = getResources().getStringArray(R.array.bihar_city_list);

                break;
            case 5:
                stringArray = getResources().getStringArray(R.array.chhattisgarh_city_list);

                break;
            case 6:
                stringArray = getResources().getStringArray(R.array.goa_city_list);

                break;
            case 7:
                stringArray = getResources().getStringArray(R.array.gujarat_city_list);

                break;
            case 8:
                stringArray = getResources().getStringArray(R.array.haryana_city_list);

                break;
            case 9:
                stringArray = getResources().getStringArray(R.array.himachal_pradesh_city_list);

                break;
            case 10:
                stringArray = getResources().getStringArray(R.array.jammu_kashmir_city_list);

                break;
            case 11:
                stringArray = getResources().getStringArray(R.array.jharkhand_city_list);

                break;
            case 12:
                stringArray = getResources().getStringArray(R.array.karnataka_city_list);

                break;
            case 13:
                stringArray = getResources().getStringArray(R.array.kerala_city_list);

                break;
            case 14:
                stringArray = getResources().getStringArray(R.array.madhya_pradesh_city_list);

                break;
            case 15:
                stringArray = getResources().getStringArray(R.array.maharashtra_city_list);

                break;
            case 16:
                stringArray = getResources().getStringArray(R.array.manipur_city_list);

                break;
            case 17:
                stringArray = getResources().getStringArray(R.array.meghalaya_city_list);

                break;
            case 18:
                stringArray = getResources().getStringArray(R.array.mizoram_city_list);

                break;
            case 19:
                stringArray = getResources().getStringArray(R.array.nagaland_city_list);

                break;
            case 20:
                stringArray = getResources().getStringArray(R.array.odisha_city_list);

                break;
            case 21:
                stringArray = getResources().getStringArray(R.array.punjab_city_list);

                break;
            case 22:
                stringArray = getResources().getStringArray(R.array.rajasthan_city_list);

                break;
            case 23:
                stringArray = getResources().getStringArray(R.array.sikkim_city_list);

                break;
            case 24:
                stringArray = getResources().getStringArray(R.array.tamil_nadu_city_list);

                break;
            case 25:
                stringArray = getResources().getStringArray(R.array.telangana_city_list);

                break;
            case 26:
                stringArray = getResources().getStringArray(R.array.tripura_city_list);

                break;
            case 27:
                stringArray = getResources().getStringArray(R.array.uttar_pradesh_city_list);

                break;
            case 28:
                stringArray = getResources().getStringArray(R.array.uttarakhand_city_list);

                break;
            case 29:
                stringArray = getResources().getStringArray(R.array.west_bengal_city_list);

                break;
            default:
                Toast.makeText(getApplicationContext(), R.string.unable_to_load_city_list, Toast.LENGTH_LONG).show();
                break;
        }
        // Arrays.asList gives a fixed-size list backed by the array, so this adapter cannot add or
        // remove cities later.
        List<String> cityList = Arrays.asList(stringArray);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getBaseContext(),
                android.R.layout.simple_dropdown_item_1line, cityList);
        arrayAdapter.notifyDataSetChanged();
        // Setting a new adapter replaces the previous state's cities completely.
        mCity.setAdapter(arrayAdapter);

    }

    private void checkInternetAndSaveProfile() {
        // Checks run in order: network first, then that every field is non-empty, then the name
        // length, and only then is the request sent.
        if (Util.isNetworkAvailable()) {

            String saveFullname = mFullname.getText().toString().trim();
            String saveAge = mAge.getText().toString().trim();

            // gender, state and city come from the click and spinner listeners. The name and age
            // are trimmed, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(gender) || TextUtils.isEmpty(state)
                    || TextUtils.isEmpty(city) || TextUtils.isEmpty(saveFullname)
                    || TextUtils.isEmpty(saveAge)) {

                Util.redSnackbar(mLayoutForSnackbar, getString(R.string.fill_in_all_the_fields));

            } else if (saveFullname.length() <= 2) {
                // A name of two characters or fewer is rejected. For example, "Al" (length 2)
                // fails and "Ali" (length 3) passes. Age is only checked for being non-empty.
                Util.redSnackbar(mLayoutForSnackbar,
                        getString(R.string.fullname_should_be_more_2_char));

            } else {

                saveProfileInBackground(saveFullname, saveAge);

            }
        } else {
            Util.noInternetSnackBar(mLayoutForSnackbar);
        }
    }

    /**
     * The progress dialog is shown before queuing and dismissed in both callbacks. getParams runs
     * when Volley builds the request body, so gender, state and city are read at send time, not
     * when this method is called.
     */
    private void saveProfileInBackground(final String fullname, final String age) {

        pd.show();

        StringRequest saveProfileRequest = new StringRequest(Request.Method.POST,
                ApiUrl.SAVE_USER_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is dismissed before parsing because parsing may finish the activity.
                pd.dismiss();
                parseSaveProfileResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                error.printStackTrace();
                Log.e(TAG, "HUS: saveProfileInBackground: " + error.getMessage());
                // MyVolley.handleVolleyError turns the failure into a message shown in a red
                // snackbar, and the form stays open so the user can retry.
                String errorMessage = MyVolley.handleVolleyError(error);
                Util.redSnackbar(mLayoutForSnackbar, errorMessage);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The mobile number and the key derived from it by Util.getEncryptedKey are both
                // read from preferences when the body is built.
                params.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
                params.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
                // The save endpoint uses the PRAM_PROFILE_* keys, while the edit request uses
                // KEY_PROFILE_*, so keep each key set with its own endpoint.
                params.put(Keys.PRAM_PROFILE_GENDER, gender);
                params.put(Keys.PRAM_PROFILE_FULLNAME, fullname);
                params.put(Keys.PRAM_PROFILE_AGE, age);
                params.put(Keys.PRAM_PROFILE_STATE, state);
                params.put(Keys.PRAM_PROFILE_CITY, city);

                return params;
            }
        };

        // Volley delivers both callbacks on the main thread, so they can touch views and the
        // dialog directly.
        mRequestQueue.add(saveProfileRequest);

    }

    /**
     * Any JSONException from the response ends in a parsing-error alert. Otherwise the returned
     * flag decides between closing the screen and showing the server's message.
     */
    private void parseSaveProfileResponse(String response) {
        try {
            SimplePojo simplePojo = JsonParser.SimpleParser(response);
            // On success this method writes nothing to preferences itself. The stored profile
            // changes only when FetchUserDetail brings the new details back.
            if (simplePojo.getReturned()) {

                Toast.makeText(getApplicationContext(), simplePojo.getMessage(),
                        Toast.LENGTH_LONG).show();

                // refresh sharedPreferences
                FetchUserDetail fetchUserDetail = new FetchUserDetail(getApplicationContext());
                // FetchUserDetail gets the application context rather than this activity, which
                // finishes on the next line.
                fetchUserDetail.checkInternetAndFetchUserDetail();

                finish();

            } else {

                // On failure the server's message appears in a red snackbar and the form keeps its
                // input.
                Util.redSnackbar(mLayoutForSnackbar, simplePojo.getMessage());

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "HUS: parseSaveProfileResponse: " + e.getMessage());
            Util.showParsingErrorAlert(getApplicationContext());
        }
    }

    private void showEditProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated with no parent because the AlertDialog supplies its own container
        // through setView.
        View view = inflater.inflate(R.layout.layout_edit_profile, null, false);

        final EditText name = (EditText) view.findViewById(R.id.editProfileName);
        final EditText age = (EditText) view.findViewById(R.id.editProfileAge);
        final RadioGroup gender = (RadioGroup) view.findViewById(R.id.editProfileGender);
        RadioButton maleRb = (RadioButton) view.findViewById(R.id.editProfileMale);
        RadioButton femaleRb = (RadioButton) view.findViewById(R.id.editProfileFemale);
        name.append(sp.getUserFullname());
        age.setText(sp.getUserAge());
        // Only the exact lowercase "male" checks the male button, and every other stored value
        // checks female. So one radio button is always checked when the dialog opens.
        if (sp.getUserGender().equals("male")) {
            maleRb.setChecked(true);
        } else {
            femaleRb.setChecked(true);
        }

        builder.setView(view)
                .setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nameString = name.getText().toString().trim();
                        String ageString = age.getText().toString().trim();
                        String genderString;
                        // Because a button is always prechecked, genderString is never empty. Any
                        // checked id other than the male button counts as female.
                        if (gender.getCheckedRadioButtonId() == R.id.editProfileMale) {
                            genderString = "male";
                        } else {
                            genderString = "female";
                        }

                        // Validation happens after the dialog has already closed on the positive
                        // button. A rejected input therefore shows a toast, and the user has to
                        // reopen the dialog to try again.
                        checkInternetAndEditProfile(nameString, ageString, genderString);

                    }
                }).setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    private void checkInternetAndEditProfile(final String nameString, final String ageString, final String genderString) {

        // The order is network first, then non-empty name, age and gender. Unlike the save path,
        // this path applies no minimum name length.
        if (Util.isNetworkAvailable()) {

            if (TextUtils.isEmpty(nameString) || TextUtils.isEmpty(ageString) || TextUtils.isEmpty(genderString)) {

                Toast.makeText(getApplicationContext(), R.string.fill_in_all_the_fields, Toast.LENGTH_LONG).show();
            } else {
                editProfileInBackground(nameString, ageString, genderString);
            }

        } else {
            // Without a network the edit path shows an alert box, while the save path shows a
            // snackbar.
            Util.noInternetALertBox(this);
        }

    }

    /**
     * The edit values arrive as final parameters, so the body sends exactly what the dialog held
     * when Edit was pressed, not the activity's fields.
     */
    private void editProfileInBackground(final String nameString, final String ageString, final String genderString) {

        pd.show();

        StringRequest editProfileStringRequest = new StringRequest(Request.Method.POST, ApiUrl.EDIT_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pd.dismiss();

                // The sent values are passed along so they can be stored locally only after the
                // server confirms the change.
                parseEditProfileResponse(response, nameString, ageString, genderString);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.dismiss();
                error.printStackTrace();
                Log.e(TAG, "HUS: editProfileInBackground: " + error.getMessage());
                String errorString = MyVolley.handleVolleyError(error);
                // Errors are shown as a toast, and the activity stays open in the read-only view.
                Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The request is identified by the stored mobile number and its derived key, the
                // same way as the save request.
                params.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
                params.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
                params.put(Keys.KEY_PROFILE_NAME, nameString);
                params.put(Keys.KEY_PROFILE_AGE, ageString);
                params.put(Keys.KEY_PROFILE_GENDER, genderString);

                return params;
            }
        };

        mRequestQueue.add(editProfileStringRequest);

    }

    /**
     * On success, only name, age and gender are written to preferences, because the other stored
     * fields are not edited here. A toast then confirms the change and the activity finishes.
     */
    private void parseEditProfileResponse(String response, final String name, final String age, final String gender) {
        try {
            SimplePojo simplePojo = JsonParser.SimpleParser(response);
            if (simplePojo.getReturned()) {

                sp.setUserFullname(name);
                sp.setUserAge(age);
                sp.setUserGender(gender);

                Toast.makeText(getApplicationContext(), R.string.profile_updated_sucess, Toast.LENGTH_LONG).show();
                finish();


            } else {
                // When the server declines, its message is shown as a toast and preferences stay
                // unchanged.
                Toast.makeText(getApplicationContext(), simplePojo.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "HUS: parseEditProfileResponse: " + e.getMessage());
            // Unlike parseSaveProfileResponse, this passes the activity rather than the
            // application context to the parsing-error alert.
            Util.showParsingErrorAlert(this);
        }
    }
}
