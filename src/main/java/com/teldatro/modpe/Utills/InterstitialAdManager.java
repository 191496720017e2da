/*
 * Wraps one Google Mobile Ads interstitial. The ad, its state and the AdCallback are static, so
 * each new manager replaces the ad that all instances use, and a callback set through any instance
 * applies to all. The constructor creates the ad and starts a load. The listener records LOADED or
 * NOTHING and, after a close, requests the next ad before telling the callback. showAd does
 * nothing unless an ad has loaded.
 */
package com.teldatro.modpe.Utills;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.teldatro.modpe.R;

public class InterstitialAdManager {
    private static InterstitialAd interstitialAd;
    /**
     * Written only by this class: LOADING on request, LOADED or NOTHING from the listener.
     */
    public static AdState state = AdState.NOTHING;
    private static AdCallback listener;
    Context context;

    public InterstitialAdManager(Context context) {
        this.context = context;
        initAd(this.context);
    }

    public void requestAd() {
        if (interstitialAd != null) {

            // A request already in flight is not duplicated.
            if (!interstitialAd.isLoading()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                state = AdState.LOADING;
            }
        }
    }

    public void initAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_id_interstitial));

        requestAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                state = AdState.LOADED;
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The callback is not told of failures, and nothing here retries.
                state = AdState.NOTHING;
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                // Loading the next ad right after a close keeps one ready for the next showAd.
                super.onAdClosed();
                state = AdState.NOTHING;
                requestAd();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public void setCallback(AdCallback mcallback) {
        listener = mcallback;
    }

    public boolean isLoading() {
        if (interstitialAd != null) {
            return interstitialAd.isLoading();
        }
        return false;
    }

    public boolean isLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }

    public void showAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public enum AdState {LOADING, LOADED, NOTHING}

}
