// Stand-in (stubs/) for Chartboost's Chartboost statics: start, settings, lifecycle, interstitials; no ad network, so no ad is ever cached.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    private static ChartboostDelegate delegate;
    private static CBLogging.Level level = CBLogging.Level.INTEGRATION;

    private static void log(String message) {
        if (level == CBLogging.Level.ALL)
            Log.i("Chartboost", message);
    }

    // Callbacks go through the main looper and read the delegate when they run.
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Initialization is reported to the delegate. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        if (activity == null || appId == null || appSignature == null)
            throw new IllegalArgumentException("activity, app id and signature are required");
        log("start " + appId);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null)
                    delegate.didInitialize();
            }
        });
    }

    // Three settings that the code calls under these short names; nothing depends on them here.
    public static void a(boolean value) {}

    public static void b(boolean value) {}

    public static void c(boolean value) {}

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void setLoggingLevel(CBLogging.Level logLevel) {
        level = logLevel;
    }

    // Lifecycle. No ad is ever shown, so there is no ad view to attach to or remove from the activity.
    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    /** If the delegate lets it be requested, it fails with NO_AD_FOUND. */
    public static void cacheInterstitial(final String location) {
        log("cache interstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null && delegate.shouldRequestInterstitial(location))
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    /** None is ever cached, so it fails with NO_AD_FOUND. */
    public static void showInterstitial(final String location) {
        log("show interstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null)
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    /** True only when it closed a showing ad, and none ever shows. */
    public static boolean onBackPressed() {
        return false;
    }
}
