// Stand-in (stubs/) for the support library's AppCompatActivity: the toolbar becomes the platform action bar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends android.support.v4.app.j {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar i() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
