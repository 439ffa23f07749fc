/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only the members the
 * app calls, serving plain placeholder ads with no network.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the ad's cover placeholder.
 */
public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores the flag, whereas the SDK's MediaView uses it to decide whether video
     * plays.
     */
    public void setAutoplay(boolean autoplay) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
