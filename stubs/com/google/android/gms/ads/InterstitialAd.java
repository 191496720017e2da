// Stand-in (stubs/) for Google Mobile Ads' InterstitialAd: no ad network, so a load fails with no fill unless a test fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public final class InterstitialAd {
    /** The error code of a load that found no ad. */
    public static final int NO_FILL = 3;
    private static boolean fillNext;
    private final Handler main;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded, loading;

    public InterstitialAd(Context context) {
        main = new Handler(context.getMainLooper());
    }

    /** For tests: the next loadAd (of any interstitial) succeeds. One-shot. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /** Starts loading; the outcome is delivered on the main looper to the listener set by then. */
    public void loadAd(AdRequest request) {
        if (adUnitId == null)
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        final boolean fill = fillNext;
        fillNext = false;
        loading = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = fill;
                if (listener == null)
                    return;
                if (fill)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A loaded ad shows and closes at once, reporting the close; otherwise nothing. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }
}
