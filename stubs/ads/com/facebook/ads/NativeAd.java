/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only the members the
 * app calls, serving plain placeholder ads with no network.
 */
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A plain placeholder ad: fixed texts with its number, and solid-colour icon and cover.
 */
public class NativeAd implements Ad {

    private final int number;
    private AdListener adListener;
    private View registeredView;

    NativeAd(int number) {
        this.number = number;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdTitle() {
        return "Sponsored app " + number;
    }

    public String getAdBody() {
        return "A placeholder ad from the ad stand-in";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image(0xFF3F51B5, 64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(0xFFFF9800, 1200, 628);
    }

    /**
     * This stub sets a solid colour at once with no download, whereas the SDK fetches the image
     * from its URL in the background.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    /**
     * Clicks on the view are reported to the ad's listener.
     */
    public void registerViewForInteraction(View view) {
        // This stub only forwards clicks to the listener, whereas the SDK also logs impressions
        // and opens the ad's link on click.
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public static class Image {

        private final int color;
        private final int width;
        private final int height;

        Image(int color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
