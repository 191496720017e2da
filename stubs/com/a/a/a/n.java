// Stand-in (stubs/) for Volley's Volley class: makes a new request queue.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;

public class n {
    public static o a(Context context) {
        return new o();
    }
}
