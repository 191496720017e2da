/*
 * Listener that InterstitialAdManager notifies when its interstitial finishes loading and when it
 * is closed.
 */
package com.teldatro.modpe.Utills;

public interface AdCallback {
    void onAdClosed();

    void onAdLoaded();
}
