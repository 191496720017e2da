// Stand-in (stubs/) for Google Mobile Ads' AdListener: ad events, all optional.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Loaded. */
    public void a() {}

    public void onAdFailedToLoad(int errorCode) {}

    /** Closed. */
    public void c() {}
}
