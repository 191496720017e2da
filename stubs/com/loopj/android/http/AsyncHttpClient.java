// Stand-in (stubs/) for async-http's AsyncHttpClient: a GET run on a worker thread, reported to its handler.
package com.loopj.android.http;

public class AsyncHttpClient {
    private int timeout = 10000;

    public void setTimeout(int timeoutMs) {
        timeout = timeoutMs;
    }

    public void get(String url, BinaryHttpResponseHandler handler) {
        handler.send(url, timeout);
    }
}
