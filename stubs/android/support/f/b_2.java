// Stand-in (stubs/) for MultiDex's MultiDexApplication: an Application whose subclass installs MultiDex itself.
package android.support.f;

import android.app.Application;

public class b_2 extends Application {
}
