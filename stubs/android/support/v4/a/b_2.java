// Stand-in (stubs/) for the support library's ContextCompat: the platform permission check.
package android.support.v4.a;

import android.content.Context;

public class b_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
