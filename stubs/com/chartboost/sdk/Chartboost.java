// Stand-in (stubs/) for Chartboost's Chartboost statics: start, settings, lifecycle, interstitials; no ad network, so no ad is ever cached.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.b.a_2;

public final class Chartboost {
    private static ChartboostDelegate delegate;
    private static com.chartboost.sdk.a.a_2.a_3 level = com.chartboost.sdk.a.a_2.a_3.INTEGRATION;

    private static void log(String message) {
        if (level == com.chartboost.sdk.a.a_2.a_3.ALL)
            Log.i("Chartboost", message);
    }

    // Callbacks go through the main looper and read the delegate when they run.
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Start with app id and signature; initialization is reported to the delegate. */
    public static void a(Activity activity, String appId, String appSignature) {
        if (activity == null || appId == null || appSignature == null)
            throw new IllegalArgumentException("activity, app id and signature are required");
        log("start " + appId);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null)
                    delegate.a();
            }
        });
    }

    // Settings (auto cache, loading view, first-session requests): nothing depends on them here.
    public static void a(boolean value) {}

    public static void b(boolean value) {}

    public static void c(boolean value) {}

    public static void a(ChartboostDelegate d) {
        delegate = d;
    }

    public static void a(com.chartboost.sdk.a.a_2.a_3 logLevel) {
        level = logLevel;
    }

    // Lifecycle: a create, b start, c resume, d pause, e stop, f destroy. No ad is ever shown, so
    // there is no ad view to attach to or remove from the activity.
    public static void a(Activity activity) {}

    public static void b(Activity activity) {}

    public static void c(Activity activity) {}

    public static void d(Activity activity) {}

    public static void e(Activity activity) {}

    public static void f(Activity activity) {}

    /** Cache an interstitial: if the delegate lets it be requested, it fails with NO_AD_FOUND. */
    public static void b(final String location) {
        log("cache interstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null && delegate.a(location))
                    delegate.a(location, a_2.b_2.NO_AD_FOUND);
            }
        });
    }

    /** Show an interstitial: none is ever cached, so it fails with NO_AD_FOUND. */
    public static void c(final String location) {
        log("show interstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null)
                    delegate.a(location, a_2.b_2.NO_AD_FOUND);
            }
        });
    }

    /** Has a cached interstitial. */
    public static boolean a(String location) {
        return false;
    }

    /** Back press: true only when it closed a showing ad, and none ever shows. */
    public static boolean a() {
        return false;
    }
}
