// Stand-in (stubs/) for Volley's VolleyError: why a request failed.
package com.a.a;

public class u extends Exception {
    public u(String message, Throwable cause) {
        super(message, cause);
    }
}
