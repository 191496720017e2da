// Stand-in (stubs/) for MultiDex's MultiDexApplication: an Application whose subclass installs MultiDex itself.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
