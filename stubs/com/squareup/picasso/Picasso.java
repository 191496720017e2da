// Stand-in (stubs/) for Picasso: loads a drawable resource or a fetched URL image into an ImageView.
package com.squareup.picasso;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class Picasso {
    private static Picasso instance;
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The latest request for each view (main thread only): an older fetch finishing later is
     * dropped, as when a list row is reused.
     */
    final Map<ImageView, RequestCreator> targets = new WeakHashMap<>();

    public static synchronized Picasso get() {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }

    public RequestCreator load(int resId) {
        return new RequestCreator(this, null, resId);
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url, 0);
    }
}
