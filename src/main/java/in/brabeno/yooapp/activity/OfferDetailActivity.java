/*
 * Shows one offer loaded from the server by its id and lets the user open the offer's link or, for
 * direct offers, upload a screenshot. onCreate reads the offer id and the stored user data, starts
 * a wallet fetch and queues the detail request. The Volley reply goes to parseOfferDetailResponse,
 * which keeps pojo and mOfferType and fills the views through the normal or the direct setter.
 * Those setters store mAppLink, and the install button acts only once it is non-null. For direct
 * offers an added button picks an image, onActivityResult turns it into base64 text, and
 * UploadScreenShot posts it and hands the reply to parseUploadScreenShotResponse.
 */
package in.brabeno.yooapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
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

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.InstallmentPojo;
import in.brabeno.yooapp.pojo.OfferDetailPojo;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.ImageUtil;
import in.brabeno.yooapp.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OfferDetailActivity extends BaseAuthActivity {


    /**
     * Request code passed with the gallery pick and checked in onActivityResult to recognise that
     * result.
     */
    private static final int SELECT_SCREENSHOT = 100;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.detail_progressbar)
    ProgressBar mProgressBar;

    @Bind(R.id.detail_scrollview)
    ScrollView mScrollView;

    @Bind(R.id.layoutForSnackbar)
    RelativeLayout mLayoutForSnackbar;

    @Bind(R.id.detail_app_heading)
    TextView mAppNameHeading;

    @Bind(R.id.detail_app_amount)
    TextView mAppTotalAmount;

    @Bind(R.id.detail_instructions)
    TextView mDetailInstruction;

    @Bind(R.id.note)
    TextView mNote;

    @Bind(R.id.installmentContainer)
    TableLayout mInstallmentContainer;

    @Bind(R.id.detail_install_app)
    Button mAppInstallButton;

    /**
     * Taken from MyVolley in onCreate before the first fetch, because fetchOfferDetailInBackground
     * adds its request to this queue.
     */
    private RequestQueue mRequestQueue;
    private static final String TAG = OfferDetailActivity.class.getSimpleName();
    /**
     * Compared with the type in the parsed reply; an offer whose type is neither code fills no
     * views and leaves mAppLink null.
     */
    private static final String OFFER_TYPE_NORMAL = "0";
    private static final String OFFER_TYPE_DIRECT = "1";

    /**
     * Read from the launching intent and sent both with the detail request and with the screenshot
     * upload.
     */
    private String mOfferid;
    private String mMobile;
    /**
     * Stays null until a normal or direct offer has been shown, so the install button uses it as
     * the sign that the detail has loaded.
     */
    private String mAppLink=null;
    /**
     * Set from the parsed reply before the views are filled, so it is already known whenever
     * mAppLink is non-null.
     */
    private String mOfferType;
    private String mUserId;

    /**
     * Latest parsed offer; the install button reads its id when building the link for a normal
     * offer.
     */
    private OfferDetailPojo pojo;

    /**
     * Sets up the toolbar with up navigation, reads the offer id from the intent and the user's
     * mobile and id from shared preferences, then queues the network work and attaches the install
     * button's handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        assert getSupportActionBar()!=null;
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offer id is the only input the detail request needs from the caller; without it a
        // toast is shown and the activity is finished.
        if(getIntent().hasExtra(Keys.INTENT_OFFER_ID)){
            mOfferid=getIntent().getExtras().getString(Keys.INTENT_OFFER_ID);
        }
        else{
            Toast.makeText(getApplicationContext(),R.string.unable_to_start_activity_try_again_later,Toast.LENGTH_LONG).show();
            finish();
        }

        mMobile= MySharedPreferences.getInstance(getApplicationContext()).getUserMobile();
        mUserId= MySharedPreferences.getInstance(getApplicationContext()).getUserId();

        // The wallet amount is fetched on its own, apart from the offer detail request.
        FetchWalletAmount fetchWalletAmount=new FetchWalletAmount(this);
        fetchWalletAmount.checkInternetAndGetWalletAmount();

        mRequestQueue=MyVolley.getInstance().getRequestQueue();

        checkInternetAndFetchOfferDetail();

        mAppInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String link="http://offers.example";
                // A non-null link means a reply has been parsed and shown, so pojo and mOfferType
                // are set here as well.
                if(mAppLink!=null){
                    if(mOfferType.equals(OFFER_TYPE_NORMAL)){
                        // A normal offer opens ApiUrl.R with the user id, offer id and mobile as
                        // the u, o and m query parameters; a direct offer opens the stored link
                        // with the mobile already substituted.
                        link=ApiUrl.R+"?u="+mUserId+"&o="+pojo.getId()+"&m="+mMobile;
                    }
                    else if(mOfferType.equals(OFFER_TYPE_DIRECT)){
                        link=mAppLink;
                    }
                    // ACTION_VIEW with the parsed Uri lets the system choose the app that opens
                    // the link.
                    Intent linkIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(linkIntent);
                }
                else{
                    Toast.makeText(getApplicationContext(),R.string.invalid_app_link_wait_for_app_detail_to_load,Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Asks for the detail only when the network is available; otherwise it shows an alert and
     * sends nothing.
     */
    public void checkInternetAndFetchOfferDetail(){
        if(Util.isNetworkAvailable())
            fetchOfferDetailInBackground();
        else{
            Util.noInternetALertBox(getApplicationContext());
        }
    }


    /**
     * Shows the progress bar and hides the content, then posts the offer request; both listeners
     * undo that swap first, so the spinner goes away whether the request succeeds or fails.
     */
    public void fetchOfferDetailInBackground(){

        showProgressbarAndHideScrollview(true);
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.OFFER_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showProgressbarAndHideScrollview(false);
                        parseOfferDetailResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressbarAndHideScrollview(false);
                        Log.e(TAG,"HUS: fetchOfferDetailInBackground: "+ error.getMessage());
                        // MyVolley turns the Volley error into a readable message, which is shown
                        // in a red snackbar on the activity's layout.
                        String errorString= MyVolley.handleVolleyError(error);
                        Util.redSnackbar(mLayoutForSnackbar,errorString);

                    }
                }
        ) {
            // Volley calls this while building the form body, so the mobile and offer id are read
            // when the request is sent; the key sent is derived from the mobile.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> param = new HashMap<>();
                        param.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(mMobile));
                        param.put(Keys.KEY_COM_OFFER_ID, mOfferid);
                        param.put(Keys.KEY_COM_MOBILE,mMobile);
                return param;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Parses the reply into pojo, records its type and calls the matching view setter. A JSON
     * error logs the raw reply and shows the parsing alert, and a type that matches neither case
     * fills nothing, so the install button keeps showing the wait message.
     */
    private void parseOfferDetailResponse(String response){

        try {
            pojo=JsonParser.OfferDetailParser(response);
            mOfferType=pojo.getOfferType();
            switch (pojo.getOfferType()){
                case OFFER_TYPE_NORMAL:
                    setNormalOfferViewFromPojo(pojo);
                    break;
                case OFFER_TYPE_DIRECT:
                    setDirectOfferViewFromPojo(pojo);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "HUS: parseOfferDetailResponse: " + e.getMessage() + " response " + response);
            Util.showParsingErrorAlert(OfferDetailActivity.this);
        }
    }

    /**
     * true shows the progress bar and hides the scroll view, false does the opposite; GONE removes
     * the hidden view from layout.
     */
    private void showProgressbarAndHideScrollview(boolean state) {
        if(state){
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
        else{
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the name, the amount followed by the rupee sign, the instructions and the note, then
     * adds one table row per installment, each followed by a divider line.
     */
    private void setNormalOfferViewFromPojo(OfferDetailPojo pojo){
        String detailDescription=pojo.getDetailDescription();
        mAppNameHeading.setText(pojo.getName());
        mAppTotalAmount.setText(pojo.getAmount());
        mAppTotalAmount.append(getString(R.string.rupee_sign));

        // "\\n" in the source is a backslash followed by n, so server text holding those two
        // characters gets a real line break, e.g. "Step 1\nStep 2" shows on two lines.
        mDetailInstruction.setText(detailDescription.replace("\\n","\n"));
        // The note is set only when it is not blank after trimming; otherwise mNote keeps the text
        // it already has.
        if(!pojo.getNote().trim().isEmpty())
            mNote.setText("Note: "+pojo.getNote().replace("\\n","\n"));

        mAppLink=pojo.getLink();

        // A null list adds no rows at all.
        List<InstallmentPojo> list=pojo.getInstallmentList();
        if(list!=null){
            LayoutInflater inflator=getLayoutInflater();
            for(int i=0;i<list.size();i++){
                InstallmentPojo current=list.get(i);
                View view=null;

                // Type "n" gives a plain row with description and amount, and "r" gives a reward
                // row with a heading; any other type leaves view null, so that entry is skipped
                // and gets no divider.
                if(current.getType().equals("n")){
                    // Inflated without attaching so the container supplies its layout params; the
                    // row is added below only when one of the two types matched.
                    view=inflator.inflate(R.layout.include_offer_installment_table_layout,mInstallmentContainer,false);
                    TextView descriptionView=(TextView)view.findViewById(R.id.description);
                    TextView amoutnView=(TextView)view.findViewById(R.id.amount);
                    descriptionView.setText(current.getDescription());
                    amoutnView.setText(current.getAmount());
                    amoutnView.append(" "+getString(R.string.rupee_sign));

                }
                else if(current.getType().equals("r")){
                    view=inflator.inflate(R.layout.include_offer_installment_reward_layout,mInstallmentContainer,false);
                    TextView headingView=(TextView)view.findViewById(R.id.heading);
                    TextView descriptionView=(TextView)view.findViewById(R.id.description);
                    TextView amoutnView=(TextView)view.findViewById(R.id.amount);

                    // Text before the first '-' becomes the heading and the next segment the
                    // description, e.g. "Day 1-Open app" gives "Day 1" and "Open app"; anything
                    // after a second '-' is dropped, and text with no '-' is all heading.
                    String[] part=current.getDescription().split("-");
                    String heading = part[0];
                    String description=part.length>1?part[1]:"";

                    headingView.setText(heading);
                    descriptionView.setText(description);
                    amoutnView.setText(current.getAmount());
                    amoutnView.append(" "+getString(R.string.rupee_sign));
                }

                if(view!=null){
                    mInstallmentContainer.addView(view);
                    // Passing true attaches the divider at once, right after the row just added,
                    // so the table reads row, line, row, line.
                    inflator.inflate(R.layout.include_horizontal_line,mInstallmentContainer,true);
                }

            }
        }


    }

    /**
     * Fills the same header fields, names the app on the install button and appends an upload
     * button to the installment container in place of installment rows.
     */
    private void setDirectOfferViewFromPojo(OfferDetailPojo pojo) {

        mAppNameHeading.setText(pojo.getName());
        mAppTotalAmount.setText(pojo.getAmount());
        mAppTotalAmount.append(getString(R.string.rupee_sign));

        mDetailInstruction.setText(pojo.getDetailDescription().replace("\\n","\n"));
        // Unlike the normal view, the note is appended after whatever text mNote already holds.
        if(!pojo.getNote().trim().isEmpty()){
            mNote.append("Note: ");
            mNote.append(pojo.getNote().replace("\\n","\n"));
        }

        mAppInstallButton.setText("install "+pojo.getName()+" & make a purchase");

        // The button is built in code: wrap-content size, a rounded accent background, white
        // centred text and 20 pixels of padding on each side; a click opens the gallery picker.
        Button uploadScreenShotBtn=new Button(getApplicationContext());
        uploadScreenShotBtn.setText(R.string.upload_screenshots);
        uploadScreenShotBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        uploadScreenShotBtn.setBackgroundResource(R.drawable.accent_button_round);
        uploadScreenShotBtn.setTextColor(Color.WHITE);
        uploadScreenShotBtn.setPadding(20,20,20,20);
        uploadScreenShotBtn.setGravity(Gravity.CENTER);
        uploadScreenShotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectScreenshotFromGallery();
            }
        });

        mInstallmentContainer.addView(uploadScreenShotBtn);

        // The server's link is a template; String.replace swaps every "__ID__" in it for the
        // user's mobile.
        mAppLink=pojo.getDirectOfferLink().replace("__ID__",mMobile);
    }

    /**
     * Asks for any image type, and the chosen item comes back to onActivityResult under
     * SELECT_SCREENSHOT.
     */
    private void selectScreenshotFromGallery(){
        Intent screenShotPickerIntent=new Intent(Intent.ACTION_PICK);
        screenShotPickerIntent.setType("image/*");
        startActivityForResult(screenShotPickerIntent,SELECT_SCREENSHOT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Goes on only for this request code, an OK result and non-null data, so a cancelled pick
        // does nothing.
        if(requestCode==SELECT_SCREENSHOT && resultCode==RESULT_OK && data!=null){
            Uri screenshotUri=data.getData();
            // The content Uri is resolved to a file path first; a null path ends with a toast
            // instead of an upload.
            String screenshotPath= ImageUtil.getFilePathFromUri(OfferDetailActivity.this,screenshotUri);
            if(screenshotPath!=null){
                // The image is decoded with 280 and 150 passed as the target size, then compressed
                // into the base64 text that is sent as a form field.
                Bitmap screenShotBitmap=ImageUtil.decodeBitmapFromFilePath(screenshotPath,280,150);
                String screenShotBase64=ImageUtil.compressImageToBase64(screenShotBitmap);

                UploadScreenShot uploadScreenshot=new UploadScreenShot();
                // The upload runs on a background thread, so the network call stays off the main
                // thread.
                uploadScreenshot.execute(screenShotBase64);
            }
            else
                Toast.makeText(getApplicationContext(),"Unable to find image. Try again later",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the screenshot and returns the reply body, or null on failure. Its progress dialog is
     * created with the activity as context when the task is built, shown before the work starts
     * and dismissed once it ends.
     */
    public class UploadScreenShot extends AsyncTask<String,Integer,String>{
        private ProgressDialog pd = new ProgressDialog(OfferDetailActivity.this);

        public UploadScreenShot(){
            pd.setMessage("Uploading Screenshot");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url=new URL(ApiUrl.UPLOAD_DIRECT_OFFER_SCREENSHOT);
                HttpURLConnection connection=(HttpURLConnection)url.openConnection();
                // Both the connect and the read timeout are 15000 ms, or 15 seconds.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream os=connection.getOutputStream();
                BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));

                // The form holds the key derived from the mobile, the mobile itself, the base64
                // image and the offer id; Util.getPostDataFromHashmap builds the body text from
                // them.
                HashMap<String,String> postParam=new HashMap<>();
                postParam.put(Keys.KEY_COM_KEY,Util.getEncryptedKey(mMobile));
                postParam.put(Keys.KEY_COM_MOBILE,mMobile);
                postParam.put(Keys.KEY_COM_IMAGE,params[0]);
                postParam.put(Keys.KEY_COM_OFFER_ID,mOfferid);
                writer.write(Util.getPostDataFromHashmap(postParam));
                // The body is flushed and the streams closed before the status is read, so the
                // whole request has been written first.
                writer.flush();
                writer.close();
                os.close();

                // The reply body is read only for HTTP 200; any other status or any exception
                // returns null, which onPostExecute reports as a failed upload.
                if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                    BufferedReader reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb=new StringBuilder();
                    String response;
                    // readLine strips line breaks, so a reply spread over several lines is joined
                    // into one string.
                    while((response=reader.readLine())!=null){
                        sb.append(response);
                    }
                    reader.close();
                    return sb.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // null means the upload itself failed, so there is no reply to parse.
            if(s==null){
                Util.showErrorDialog(OfferDetailActivity.this,"OOPS!","Unable to upload screenshot. Try again later");
                return;
            }
            parseUploadScreenShotResponse(s);
        }
    }

    /**
     * The parsed flag picks the dialog title, "Success" or "OOPS!", and the server's message is
     * shown in both cases; a JSON error shows the parsing alert instead.
     */
    private void parseUploadScreenShotResponse(String s) {

        try {
            SimplePojo current=JsonParser.SimpleParser(s);
            String title;
            if(current.getReturned())
                title="Success";
            else
                title="OOPS!";
            Util.showErrorDialog(OfferDetailActivity.this,title,current.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"HUS: parseUploadScreenShotResponse: "+e.getMessage());
            Util.showParsingErrorAlert(getApplicationContext());
        }
    }


}
