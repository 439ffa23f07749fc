/*
 * Wraps one private preferences file that holds the signed-in user's number, profile fields, refer
 * codes and cached amounts as strings, plus boolean flags under keys the caller chooses. Every
 * setter writes through apply, so the next getter sees a value at once while the disk write
 * finishes in the background. String getters return null for a key that was never set, except the
 * two amounts, which default to "0".
 */
package in.brabeno.yooapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored data: mobile number, profile, refer code and the cached amounts.
 */
public class MySharedPreferences {

    /**
     * Public so callers can pass it to setBooleanKey, getBooleanKey and removeKey.
     */
    public static final String KEY_SHOW_REFER_DIALOG = "show_refer_dialog";
    private static final String PREF_NAME = "yoo_prefs";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_REFER_CODE = "refer_code";
    private static final String KEY_FULLNAME = "fullname";
    private static final String KEY_AGE = "age";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_STATE = "state";
    private static final String KEY_CITY = "city";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_REFER_AMOUNT = "refer_amount";
    /**
     * Public so the stored code can be cleared through removeKey.
     */
    public static final String KEY_INSTALL_REFER_CODE = "install_refer_code";

    private final SharedPreferences prefs;

    private MySharedPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences per name, so every instance reads and writes the same data.
     */
    public static MySharedPreferences getInstance(Context context) {
        return new MySharedPreferences(context);
    }

    /**
     * Passing null to putString removes the key, so setting null makes the getter fall back to its
     * default.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUserMobile() {
        return prefs.getString(KEY_MOBILE, null);
    }

    public void setUserMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getReferCode() {
        return prefs.getString(KEY_REFER_CODE, null);
    }

    public void setReferCode(String referCode) {
        put(KEY_REFER_CODE, referCode);
    }

    public String getUserFullname() {
        return prefs.getString(KEY_FULLNAME, null);
    }

    public void setUserFullname(String fullname) {
        put(KEY_FULLNAME, fullname);
    }

    public String getUserAge() {
        return prefs.getString(KEY_AGE, null);
    }

    public void setUserAge(String age) {
        put(KEY_AGE, age);
    }

    public String getUserGender() {
        return prefs.getString(KEY_GENDER, null);
    }

    public void setUserGender(String gender) {
        put(KEY_GENDER, gender);
    }

    public String getUserState() {
        return prefs.getString(KEY_STATE, null);
    }

    public void setUserState(String state) {
        put(KEY_STATE, state);
    }

    public String getUserCity() {
        return prefs.getString(KEY_CITY, null);
    }

    public void setUserCity(String city) {
        put(KEY_CITY, city);
    }

    public String getUserAccountCreatedAt() {
        return prefs.getString(KEY_CREATED_AT, null);
    }

    public void setUserAccountCreatedAt(String createdAt) {
        put(KEY_CREATED_AT, createdAt);
    }

    /**
     * The wallet amount last fetched; "0" before the first fetch.
     */
    public String getAmount() {
        // Amounts stay as the server's strings, so callers parse them themselves.
        return prefs.getString(KEY_AMOUNT, "0");
    }

    public void setAmount(String amount) {
        put(KEY_AMOUNT, amount);
    }

    /**
     * The refer amount last fetched; "0" before the first fetch.
     */
    public String getReferAmount() {
        return prefs.getString(KEY_REFER_AMOUNT, "0");
    }

    public void setReferAmount(String referAmount) {
        put(KEY_REFER_AMOUNT, referAmount);
    }

    /**
     * A refer code from the install referrer, kept until the user signs in.
     */
    public String getInstallReferCode() {
        return prefs.getString(KEY_INSTALL_REFER_CODE, null);
    }

    public void setInstallReferCode(String referCode) {
        put(KEY_INSTALL_REFER_CODE, referCode);
    }

    /**
     * Only ever stores true. A flag goes back to false through removeKey, because getBooleanKey
     * defaults to false when the key is missing.
     */
    public void setBooleanKey(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    /**
     * If the key holds a string rather than a boolean, getBoolean throws ClassCastException.
     */
    public boolean getBooleanKey(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Works for string and boolean keys alike; removing a missing key changes nothing.
     */
    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }
}
