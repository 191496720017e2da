// Stand-in (stubs/) for async-http's AsyncHttpClient: a GET run on a worker thread, reported to its handler.
package com.b.a.a;

public class a_2 {
    private int timeout = 10000;

    public void a(int timeoutMs) {
        timeout = timeoutMs;
    }

    public void a(String url, d handler) {
        handler.send(url, timeout);
    }
}
