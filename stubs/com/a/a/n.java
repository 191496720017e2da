// Stand-in (stubs/) for Volley's Request: one GET whose body is parsed and handed to its listeners on the main looper.
package com.a.a;

public abstract class n<T> {
    final String url;
    Object tag;
    e policy = new e(2500, 1, 1f);

    protected n(String url) {
        this.url = url;
    }

    public void a(Object tag) {
        this.tag = tag;
    }

    public void a(e policy) {
        this.policy = policy;
    }

    /**
     * Runs on the worker thread: the response body as the result, or u when it does not parse.
     */
    protected abstract T parse(byte[] body) throws u;

    protected abstract void deliver(T result);

    protected abstract void deliverError(u error);
}
