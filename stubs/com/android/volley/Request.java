// Stand-in (stubs/) for Volley's Request: one GET whose body is parsed and handed to its listeners on the main looper.
package com.android.volley;

public abstract class Request<T> {
    final String url;
    Object tag;
    DefaultRetryPolicy policy = new DefaultRetryPolicy(2500, 1, 1f);

    protected Request(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRetryPolicy(DefaultRetryPolicy policy) {
        this.policy = policy;
    }

    /**
     * Runs on the worker thread: the response body as the result, or u when it does not parse.
     */
    protected abstract T parse(byte[] body) throws VolleyError;

    protected abstract void deliverResponse(T result);

    protected abstract void deliverError(VolleyError error);
}
