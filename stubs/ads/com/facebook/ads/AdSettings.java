/*
 * Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only the members the
 * app calls, serving plain placeholder ads with no network.
 */
package com.facebook.ads;

public class AdSettings {

    public static boolean isVideoAutoplay() {
        return false;
    }
}
