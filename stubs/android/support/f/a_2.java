// Stand-in (stubs/) for MultiDex: install(Context).
package android.support.f;

import android.content.Context;

public final class a_2 {
    /**
     * Install. On API 21 and later the runtime loads every dex file of the app itself, so there is
     * nothing to do.
     */
    public static void a(Context context) {
    }
}
