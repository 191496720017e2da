// Stand-in (stubs/) for Google Mobile Ads' AdListener: ad events, all optional.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
