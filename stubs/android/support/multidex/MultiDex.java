// Stand-in (stubs/) for MultiDex: install(Context).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    /**
     * On API 21 and later the runtime loads every dex file of the app itself, so there is
     * nothing to do.
     */
    public static void install(Context context) {
    }
}
