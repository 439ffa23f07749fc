/*
 * Fetches the signed-in user's profile from the server when the user id, refer code or full name
 * is missing from MySharedPreferences, and stores the returned fields there. The request is a POST
 * keyed by the stored mobile number. The response is read as JSON with a return flag, a message
 * and a data array. A false flag or a network error becomes a toast, and a malformed response
 * shows the parsing error alert.
 */
package in.brabeno.yooapp.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchUserDetail {

    private static final String TAG = FetchUserDetail.class.getSimpleName();
    private MySharedPreferences sp;
    private RequestQueue requestQueue;
    private Context context;

    public FetchUserDetail(Context context) {
        this.context = context;
        sp = MySharedPreferences.getInstance(context);
        MyVolley myApp = MyVolley.getInstance();
        requestQueue = myApp.getRequestQueue();
    }

    /**
     * Offline, or when all three values are already stored, nothing happens and no message is
     * shown.
     */
    public void checkInternetAndFetchUserDetail() {
        boolean isNetworkAvailable = Util.isNetworkAvailable();
        if (isNetworkAvailable) {
            if (sp.getUserId() == null || sp.getReferCode() == null ||
                    sp.getUserFullname() == null) {
                fetchUserDetailInBackground();
            }
        }
    }

    private void fetchUserDetailInBackground() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.GET_USER_ID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseUserDetailResponse(response);
                Log.d(TAG, "HUS: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "HUS: fetchUserDetailInBackground: " + error.getMessage());
                // The toast is skipped when handleVolleyError gives null.
                String stringError = MyVolley.handleVolleyError(error);
                if (stringError != null)
                    Toast.makeText(context, stringError, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The mobile number is read when Volley builds the body, so the value stored at
                // that moment is sent.
                param.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(sp.getUserMobile()));
                param.put(Keys.KEY_COM_MOBILE, sp.getUserMobile());
                return param;
            }
        };
        requestQueue.add(request);
    }

    private void parseUserDetailResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean returned = jo.getBoolean(Keys.KEY_COM_RETURN);
            // message is read even on success, so a response without it fails parsing and shows
            // the error alert.
            String message = jo.getString(Keys.KEY_COM_MESSAGE);

            if (returned) {
                String userId = null, name = null, age = null, referCode = null, gender = null, state = null, city = null, createdAt = null;
                JSONArray ja = jo.getJSONArray(Keys.KEY_COM_DATA);
                // Each entry overwrites the locals, so with several entries the last one is
                // stored. With an empty array all of them stay null, and the unconditional setters
                // below store null.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject = ja.getJSONObject(i);
                    userId = jsonObject.getString(Keys.KEY_COM_ID);
                    name = jsonObject.getString(Keys.KEY_PROFILE_NAME);
                    age = jsonObject.getString(Keys.KEY_PROFILE_AGE);
                    referCode = jsonObject.getString(Keys.KEY_COM_REFER_CODE);
                    gender = jsonObject.getString(Keys.KEY_PROFILE_GENDER);
                    state = jsonObject.getString(Keys.KEY_PROFILE_STATE);
                    city = jsonObject.getString(Keys.KEY_PROFILE_CITY);
                    createdAt = jsonObject.getString(Keys.KEY_PROFILE_CREATED_AT);
                }
                // User id, refer code and creation time are stored as returned, while the other
                // profile fields are stored only when non-empty, so an empty value never clears a
                // saved one.
                sp.setUserId(userId);
                sp.setReferCode(referCode);
                Log.d(TAG, "HUS: name " + name + " | " + age);
                if (!TextUtils.isEmpty(name))
                    sp.setUserFullname(name);
                if (!TextUtils.isEmpty(age))
                    sp.setUserAge(age);
                if (!TextUtils.isEmpty(gender))
                    sp.setUserGender(gender);
                if (!TextUtils.isEmpty(state))
                    sp.setUserState(state);
                if (!TextUtils.isEmpty(city))
                    sp.setUserCity(city);
                sp.setUserAccountCreatedAt(createdAt);
                Log.d(TAG, "HUS: " + sp.getUserId() + " / " + sp.getReferCode() + " / " + sp.getUserFullname());
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                Log.d(TAG, "HUS: parseUserDetailResponse: " + message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "HUS: parseUserDetailResponse: " + e.getMessage());
            Util.showParsingErrorAlert(context);
        }
    }

}
