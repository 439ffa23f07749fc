/*
 * Runs on the IntentService's worker thread, one intent at a time, and posts a form with the
 * mobile number from the intent and its hashed key to the verify endpoint. The reply is parsed
 * only to be logged. Nothing is stored and no result goes back to the starter, and every failure
 * ends in a log line.
 */
package in.brabeno.yooapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.util.Util;

import static in.brabeno.yooapp.extra.Keys.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Started hourly by PendingFragment's alarm: asks the server to credit the user's pending offers
 * whose install the offer network has reported.
 */
public class PendingOffersVerificationService extends IntentService {

    private static final String TAG = PendingOffersVerificationService.class.getSimpleName();

    public PendingOffersVerificationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a mobile number no key can be built, so the run ends before any request is made.
        if (intent == null || intent.getStringExtra(KEY_COM_MOBILE) == null) {
            Log.e(TAG, "HUS: onHandleIntent: no mobile");
            return;
        }
        String mobile = intent.getStringExtra(KEY_COM_MOBILE);
        HashMap<String, String> params = new HashMap<>();
        // The key is hashed from the same mobile that is sent beside it, so the two always agree.
        params.put(KEY_COM_KEY, Util.getEncryptedKey(mobile));
        params.put(KEY_COM_MOBILE, mobile);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrl.VERIFY_PENDING_OFFERS).openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream so the connection accepts a request body.
            connection.setDoOutput(true);
            Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(Util.getPostDataFromHashmap(params));
            // Closing flushes the form body, so the whole request is sent before the reply is
            // read.
            writer.close();
            // An HTTP error status makes getInputStream throw, and that lands in the catch below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            // Lines are joined without separators, which leaves a JSON reply intact.
            SimplePojo reply = JsonParser.SimpleParser(sb.toString());
            Log.d(TAG, "HUS: onHandleIntent: " + reply.getReturned() + " " + reply.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "HUS: onHandleIntent: " + e.getMessage());
        }
    }
}
