/*
 * Process-wide application object that installs multidex, exposes itself through a static
 * accessor, and owns one shared interstitial ad manager. It also builds a Volley request queue
 * lazily and tags every request added through it.
 */
package com.teldatro.modpe;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.teldatro.modpe.Utills.InterstitialAdManager;

public class AppApplication extends android.support.multidex.MultiDexApplication {
    public static final String TAG = "AppApplication";
    public static InterstitialAdManager adManager;
    private RequestQueue requestQueue;
    private static AppApplication instance;
    public int activityCount = 0;
    public static int loadCount = 0, initCount = 0;

    public static AppApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A common tag lets every queued request be cancelled at once with cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load.
        android.support.multidex.MultiDex.install(base);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue never holds an activity.
        if (requestQueue == null)
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());

        return requestQueue;
    }

    @Override
    public void onCreate () {
        super.onCreate();
        instance = this;
        // Created before any activity's onCreate runs, so activities can set callbacks on it right
        // away; callers read it through the static field, not the instance.
        adManager = new InterstitialAdManager(this);
    }
}
