// Stand-in (stubs/) for Volley's VolleyLog: error log through android.util.Log.
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
    public static void e(String format, Object... args) {
        Log.e("Volley", args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
