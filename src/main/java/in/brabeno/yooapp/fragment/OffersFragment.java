/*
 * Lists offers fetched from the server, mixes two native ads into the same list, and opens an
 * offer's detail screen when its row is tapped. The ad load starts in onCreate and the offer
 * request in onActivityCreated, and the two run independently, so either may finish first. The
 * loaded ads are kept in fields and handed to the adapter once both the ads and the adapter exist.
 * offerList is the same list the adapter shows and edits, so ad rows sit in it as View objects
 * beside OfferListPojo entries, and click positions index it directly.
 */
package in.brabeno.yooapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.activity.OfferDetailActivity;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.OfferListPojo;
import in.brabeno.yooapp.storage.MySharedPreferences;
import in.brabeno.yooapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment implements NativeAdsManager.Listener, AdListener {

    private static final String TAG = OffersFragment.class.getSimpleName();
    @Bind(R.id.offer_listview)
    ListView mOfferListView;
    @Bind(R.id.offer_placeholder)
    TextView mOfferPlaceHolder;
    @Bind(R.id.layoutForSnackbar)
    View mLayoutForSnackbar;
    @Bind(R.id.offer_progressbar)
    ProgressBar mProgressbar;
    /**
     * Read once in onCreate and sent with the offer request, both as it is and through
     * Util.getEncryptedKey.
     */
    private String mMobileNumber;
    private RequestQueue mRequestQueue;
    /**
     * Holds OfferListPojo items and, once ads are inserted, inflated ad Views. It is replaced by
     * the parsed list on each successful fetch and shared with the adapter.
     */
    private List<Object> offerList;
    /**
     * Null until the first successful fetch; onAdsLoaded checks it to decide whether the ads can
     * be inserted now.
     */
    private OfferAdsListViewAdapter adapter;
    private ImageLoader imageLoader;
    private NativeAdsManager listNativeAdsManager;
    /**
     * The loaded ads, kept so that an adapter built after they arrive still gets them.
     */
    private NativeAd loadedAd;
    private NativeAd loadedAd2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobileNumber = MySharedPreferences.getInstance(getActivity()).getUserMobile();
        mRequestQueue = MyVolley.getInstance().getRequestQueue();
        imageLoader = MyVolley.getInstance().getImageLoader();
        // Instantiate a NativeAdsManager
        listNativeAdsManager = new NativeAdsManager(getActivity(),
                "YOUR_PLACEMENT_ID",
                2);
        // Register a listener to get called back on ad loading
        listNativeAdsManager.setListener(this);
        // Loading is asynchronous, and the results arrive in onAdsLoaded or onAdError.
        listNativeAdsManager.loadAds();
        offerList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        ButterKnife.bind(this, view);

        mOfferListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ad rows handle their own clicks.
                if (offerList.get(position) instanceof View) {
                    return;
                }
                // Every non-View entry is an OfferListPojo, so this cast holds for offer rows, and
                // the position matches because the adapter shows this same list.
                OfferListPojo current = (OfferListPojo) offerList.get(position);
                String offerId = current.getId();
                Intent offerIntent = new Intent(getActivity(), OfferDetailActivity.class);
                offerIntent.putExtra(Keys.INTENT_OFFER_ID, offerId);
                startActivity(offerIntent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView has bound the views the fetch uses for progress and
        // errors.
        checkInternetAndFetchOfferList();
    }

    private void checkInternetAndFetchOfferList() {
        if (Util.isNetworkAvailable()) {
            fetchOfferListInBackground();
        } else {
            // Without a connection nothing is requested, and this fragment does not retry on its
            // own.
            Util.noInternetSnackBar(mLayoutForSnackbar);
        }
    }

    private void fetchOfferListInBackground() {
        mProgressbar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST,
                ApiUrl.OFFER_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        parseOfferListResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressbar.setVisibility(View.INVISIBLE);
                error.printStackTrace();
                Log.d(TAG, "HUS: fetchOfferListInBackground: " + error.getMessage());
                // The snackbar is shown only when handleVolleyError returns a non-null message;
                // otherwise the failure is only logged.
                String errorString = MyVolley.handleVolleyError(error);
                if (errorString != null) {
                    Util.redSnackbar(mLayoutForSnackbar, errorString);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(Keys.KEY_COM_KEY, Util.getEncryptedKey(mMobileNumber));
                params.put(Keys.KEY_COM_MOBILE, mMobileNumber);
                return params;
            }
        };
        mRequestQueue.add(request);
    }

    private void parseOfferListResponse(String response) {
        try {
            // return, count and message must all be present, so a missing key or a non-JSON body
            // throws JSONException and ends in the parsing error alert.
            JSONObject jo = new JSONObject(response);
            boolean returned = jo.getBoolean(Keys.KEY_COM_RETURN);
            int count = jo.getInt(Keys.KEY_COM_COUNT);
            String message = jo.getString(Keys.KEY_COM_MESSAGE);

            if (!returned) {
                Util.redSnackbar(mLayoutForSnackbar, message);
            } else {
                // A successful reply with a count of 0 or less swaps the list for the placeholder
                // text and builds no adapter.
                if (count <= 0) {
                    mOfferListView.setVisibility(View.GONE);
                    mOfferPlaceHolder.setVisibility(View.VISIBLE);
                    mOfferPlaceHolder.setText(R.string.no_new_offer_found_try_again_later);
                } else {
                    // Reassigning the field keeps the click handler indexing the same list the
                    // adapter will show and edit.
                    offerList = JsonParser.OfferListParser(jo, "latest");
                    setupOfferListViewFromList(offerList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "HUS: parseOfferListResponse: " + e.getMessage() + " response: " + response);
            Util.showParsingErrorAlert(getActivity());
        }
    }

    /**
     * A new adapter is built on each successful fetch, and ads that have already loaded are
     * spliced into it.
     */
    private void setupOfferListViewFromList(List<Object> offerList) {
        adapter = new OfferAdsListViewAdapter(getActivity(), offerList);
        // Passes whichever ads have already loaded. If none have, both are null, addNativeAd
        // returns without adding rows, and onAdsLoaded adds them later.
        adapter.addNativeAd(loadedAd, loadedAd2);
        mOfferListView.setAdapter(adapter);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Called for one of the ads registered in onAdsLoaded; the failure is only reported, and
        // the list is left unchanged.
        Toast.makeText(getActivity(), "Ad failed to load: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
        Log.d(TAG, "HUS: onError: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(getActivity(), "Ad Clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdsLoaded() {
        // The manager was created to load two ads and this takes them in order: the first becomes
        // the small row and the second the big row with media.
        NativeAd ad = listNativeAdsManager.nextNativeAd();
        NativeAd ad2 = listNativeAdsManager.nextNativeAd();
        // Registering this fragment routes each ad's click and error callbacks to onAdClicked and
        // onError.
        ad.setAdListener(this);
        ad2.setAdListener(this);
        loadedAd = ad;
        loadedAd2 = ad2;
        // The offer list may not have arrived yet; its adapter then takes the ads when built.
        if (adapter != null) {
            adapter.addNativeAd(ad, ad2);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        // Fired when the whole batch fails; loadedAd and loadedAd2 stay null, so adapters built
        // afterwards show offers only.
        Toast.makeText(getActivity(), "ads failed to load: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
        Log.d(TAG, "HUS: onAdError: " + adError.getErrorMessage() + " / code / " + adError.getErrorCode());
    }

    /**
     * Adapter over a mixed list: View entries are ready-made ad rows returned as they are, and
     * every other entry is an OfferListPojo drawn into a freshly inflated row. It edits the list
     * it was given in place, so the fragment's offerList also holds the inserted ad rows.
     */
    private class OfferAdsListViewAdapter extends BaseAdapter {
        /**
         * Target position for the small ad, counted before the ad is inserted.
         */
        private static final int AD_INDEX = 3;
        private int AD_INDEX_2;
        private List<Object> list;
        private LayoutInflater inflater;
        private Context context;
        private NativeAd ad;
        private NativeAd ad2;

        public OfferAdsListViewAdapter(Context context, List<Object> offerList) {
            list = offerList;
            inflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            // Fixed at construction from the offer count. After the small ad is inserted the list
            // holds size + 1 entries, so this index is the end and the big ad goes last. With 10
            // offers it is 11: the small ad at 3 gives 11 entries, and the big ad at 11 gives 12.
            AD_INDEX_2 = list.size() + 1;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each offer row is inflated anew on every call, while
            // an ad row is returned as the stored View the ad SDK was registered on.
            View view = null;
            if (list.get(position) instanceof View) {
                view = (View) list.get(position);
            } else {
                view = inflater.inflate(R.layout.offer_list_row_2, parent, false);
                ImageView icon = (ImageView) view.findViewById(R.id.offer_icon);
                TextView name = (TextView) view.findViewById(R.id.offer_name);
                TextView shortDescription = (TextView) view.findViewById(R.id.offer_short_description);
                TextView getButton = (TextView) view.findViewById(R.id.offer_get_button);
                OfferListPojo current = (OfferListPojo) list.get(position);
                String imageUrl = ApiUrl.IMAGE_BASE_URL + current.getImageThumb();
                // Volley's ImageLoader may first call onResponse with isImmediate true and a null
                // bitmap when the image is not cached. That clears the icon until the download
                // completes and onResponse is called again with the bitmap.
                imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        icon.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        icon.setImageResource(R.drawable.placeholder_60x60);
                    }
                });
                name.setText(current.getName());
                shortDescription.setText(current.getShortDescription());
                // The button shows the amount with the rupee sign appended after it.
                getButton.setText(current.getAmount());
                getButton.append(context.getString(R.string.rupee_sign));
            }
            return view;
        }

        /**
         * Synchronized so two callers cannot interleave removals and insertions on the shared
         * list. If either ad is null the call does nothing, so both rows are added together or not
         * at all. Any earlier pair is unregistered from its views and its rows removed before the
         * new pair is inserted.
         */
        public synchronized void addNativeAd(NativeAd ad, NativeAd ad2) {
            if (ad == null || ad2 == null) {
                return;
            }

            if (this.ad != null) {
                this.ad.unregisterView();
                list.remove(AD_INDEX);
                this.ad = null;
                notifyDataSetChanged();
            }

            if (this.ad2 != null) {
                this.ad2.unregisterView();
                list.remove(AD_INDEX_2);
                this.ad2 = null;
                notifyDataSetChanged();
            }
            this.ad = ad;
            this.ad2 = ad2;
            View adViewSmall = inflater.inflate(R.layout.ad_unit_small, null);
            inflateAdSmall(ad, adViewSmall);
            // With fewer than 3 entries in the list the small ad goes to its end.
            list.add(Math.min(AD_INDEX, list.size()), adViewSmall);

            View adViewBig = inflater.inflate(R.layout.ad_unit_big, null);
            inflateAdBig(ad2, adViewBig);
            // With 2 offers, AD_INDEX_2 is 3 and the small ad has gone to index 2, so the big ad
            // lands at index 3, the new end.
            list.add(AD_INDEX_2, adViewBig);

            notifyDataSetChanged();
        }
    }

    /**
     * Fills the small ad layout with the ad's social context, call-to-action, title, body and
     * icon, then registers the whole row with the ad so the SDK handles its clicks.
     */
    private void inflateAdSmall(NativeAd ad, View adView) {
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = (TextView)
                adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        ad.registerViewForInteraction(adView);
    }

    /**
     * Does the same filling as inflateAdSmall, plus a MediaView for the ad's media, sized to the
     * row width and the cover image's aspect ratio.
     */
    private void inflateAdBig(NativeAd nativeAd, View adView) {
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        // Autoplay follows the global AdSettings value rather than a choice made for this view.
        nativeAdMedia.setAutoplay(AdSettings.isVideoAutoplay());
        TextView nativeAdSocialContext = (TextView)
                adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int bannerWidth = adCoverImage.getWidth();
        int bannerHeight = adCoverImage.getHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A freshly inflated row has not been laid out yet, so its width is usually 0 and the
        // screen width is used instead.
        int width = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        // Keeps the cover's aspect ratio: a 1200×628 cover at width 1080 gives 1080 / 1200 × 628 =
        // 565.2, truncated to 565.
        int height = (int) ((double) width / bannerWidth * bannerHeight);
        // Height is capped at a third of the screen. On a 1920 px tall screen the cap is 640, so
        // 565 stands, but a 1200×1200 cover at width 1080 would shrink from 1080 to 640.
        nativeAdMedia.setLayoutParams(
                new LinearLayout.LayoutParams(
                        width,
                        Math.min(height, metrics.heightPixels / 3)));

        // Wire up the media view with the native ad
        nativeAdMedia.setNativeAd(nativeAd);

        // Makes the whole big row respond to the ad, as inflateAdSmall does for the small row.
        nativeAd.registerViewForInteraction(adView);
    }
}
