// Stand-in (stubs/) for Volley's RequestQueue: each added request is fetched on a worker thread, its outcome posted to the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import remotefiles.LocalFileServer;

public class RequestQueue {
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(final Request<T> r) {
        Thread t = new Thread(() -> {
            try {
                T result = r.parse(fetch(r));
                main.post(() -> r.deliverResponse(result));
            } catch (VolleyError error) {
                main.post(() -> r.deliverError(error));
            }
        }, "volley-worker");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The body of a 2xx response. A timeout is retried policy.maxRetries times, each time with
     * the timeout grown by the backoff factor.
     */
    private static byte[] fetch(Request<?> r) throws VolleyError {
        int timeout = r.policy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection c = null;
            try {
                c = LocalFileServer.open(r.url, timeout);
                int code = c.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new VolleyError("HTTP " + code, null);
                }
                try (InputStream in = c.getInputStream()) {
                    return in.readAllBytes();
                }
            } catch (IOException | RuntimeException ex) {
                if (!(ex instanceof SocketTimeoutException) || attempt >= r.policy.maxRetries) {
                    throw new VolleyError(ex.toString(), ex);
                }
                timeout += (int) (timeout * r.policy.backoff);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }
}
