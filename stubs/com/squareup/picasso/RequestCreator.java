// Stand-in (stubs/) for Picasso's RequestCreator: one image load with optional fit or resize.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import remotefiles.LocalFileServer;

public class RequestCreator {
    private final Picasso picasso;
    private final String url;
    private final int resId;
    private boolean fit;
    private int width;
    private int height;

    RequestCreator(Picasso picasso, String url, int resId) {
        this.picasso = picasso;
        this.url = url;
        this.resId = resId;
    }

    public RequestCreator fit() {
        fit = true;
        return this;
    }

    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * A resource id is set at once. A URL is fetched off the main thread and its bitmap set on
     * the main looper; a failed fetch leaves the view as it was.
     */
    public void into(final ImageView view) {
        picasso.targets.put(view, this);
        if (url == null) {
            view.setImageResource(resId);
            return;
        }
        // There is no memory or disk cache, so each call fetches again.
        Thread t = new Thread(() -> {
            Bitmap bitmap = fetch();
            if (bitmap != null) {
                picasso.main.post(() -> show(view, bitmap));
            }
        }, "picasso");
        t.setDaemon(true);
        t.start();
    }

    private Bitmap fetch() {
        HttpURLConnection c = null;
        try {
            c = LocalFileServer.open(url, 15000);
            if (c.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                byte[] data = in.readAllBytes();
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (picasso.targets.get(view) != this) {
            return;
        }
        picasso.targets.remove(view);
        // With fit, the view's current size is used at once, so a view not yet measured (size 0)
        // gets the bitmap unscaled. Picasso waits for layout instead, and it rejects fit combined
        // with resize.
        int w = fit ? view.getWidth() : width;
        int h = fit ? view.getHeight() : height;
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        view.setImageBitmap(bitmap);
    }
}
