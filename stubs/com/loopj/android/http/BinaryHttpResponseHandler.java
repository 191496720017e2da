// Stand-in (stubs/) for async-http's BinaryHttpResponseHandler: fetches bytes of an allowed content type, reporting on the main looper.
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import remotefiles.LocalFileServer;

/**
 * Reports start, progress, then success or failure followed by finish, each posted to the main
 * looper in that order. After sendCancelMessage(), which also stops the request, only onCancel() is reported.
 */
public abstract class BinaryHttpResponseHandler {
    /**
     * Fetches through LocalFileServer.open in a single attempt with no retries, whereas the
     * library's client uses Apache HttpClient and retries failed requests.
     */
    private final String[] types;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean done;
    private volatile HttpURLConnection conn;

    public BinaryHttpResponseHandler(String[] allowedContentTypes) {
        types = allowedContentTypes;
    }

    public void onStart() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void sendCancelMessage() {
        if (cancelled || done) {
            return;
        }
        cancelled = true;
        HttpURLConnection c = conn;
        if (c != null) {
            c.disconnect();
        }
        main.post(this::onCancel);
    }

    void send(final String url, final int timeout) {
        main.post(this::onStart);
        Thread t = new Thread(() -> fetch(url, timeout), "async-http");
        t.setDaemon(true);
        t.start();
    }

    private void fetch(String url, int timeout) {
        int status = 0;
        List<Header> headers = new ArrayList<>();
        byte[] body = null;
        Throwable error = null;
        try {
            HttpURLConnection c = conn = LocalFileServer.open(url, timeout);
            status = c.getResponseCode();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    for (String value : h.getValue()) {
                        headers.add(new Header(h.getKey(), value));
                    }
                }
            }
            String type = c.getContentType();
            if (status < 200 || status > 299) {
                // A status outside 2xx fails with a plain IOException and a null body, whereas the
                // library reports an HttpResponseException and passes the response body.
                throw new IOException("HTTP " + status + " " + c.getResponseMessage());
            }
            if (!allowed(type)) {
                throw new IOException("Content-Type not allowed: " + type);
            }
            final long total = c.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    final long written = out.size();
                    post(() -> onProgress(written, total));
                }
            }
            body = out.toByteArray();
        } catch (IOException | RuntimeException ex) {
            error = ex;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final int s = status;
        final Header[] hs = headers.toArray(new Header[0]);
        final byte[] b = body;
        final Throwable err = error;
        post(() -> {
            done = true;
            if (err == null) {
                onSuccess(s, hs, b);
            } else {
                onFailure(s, hs, b, err);
            }
            onFinish();
        });
    }

    private boolean allowed(String type) {
        if (type == null) {
            return false;
        }
        for (String t : types) {
            try {
                // The exact-string check is extra: the library matches each allowed type only as a
                // regex.
                if (t.equals(type) || Pattern.matches(t, type)) {
                    return true;
                }
            } catch (PatternSyntaxException ignored) {
            }
        }
        return false;
    }

    /**
     * Posts r to the main looper; it is skipped if the request is cancelled by then.
     */
    private void post(Runnable r) {
        main.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
