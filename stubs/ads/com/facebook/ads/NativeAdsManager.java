/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only the members the
 * app calls, serving plain placeholder ads with no network.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Hands back the asked number of placeholder ads a moment after loadAds(), as a fetch would.
 */
public class NativeAdsManager {

    private static final long LOAD_DELAY_MS = 1000;
    private final int count;
    private final LinkedList<NativeAd> ads = new LinkedList<>();
    private Listener listener;

    /**
     * The context and placement id are ignored.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        // This stub always succeeds after one second and never calls onAdError, whereas the SDK
        // reports failures such as no fill.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeAd(i));
                }
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }

    public NativeAd nextNativeAd() {
        return ads.poll();
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
