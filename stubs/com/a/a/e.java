// Stand-in (stubs/) for Volley's DefaultRetryPolicy: timeout, retry count and backoff of a request.
package com.a.a;

public class e {
    final int timeoutMs;
    final int maxRetries;
    final float backoff;

    public e(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }
}
