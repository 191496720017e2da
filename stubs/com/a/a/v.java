// Stand-in (stubs/) for Volley's VolleyLog: error log through android.util.Log.
package com.a.a;

import android.util.Log;

import java.util.Locale;

public class v {
    public static void b(String format, Object... args) {
        Log.e("Volley", args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
