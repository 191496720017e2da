// Stand-in (stubs/) for the support library's Fragment: the platform's fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
