// Stand-in (stubs/) for MaterialTabs' MaterialTab: one tab of a MaterialTabHost, shown as its text.
package it.neokree.materialtabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab extends TextView {
    MaterialTabListener listener;
    int position;

    MaterialTab(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setAllCaps(true);
    }

    public MaterialTab a(CharSequence text) {
        setText(text);
        return this;
    }

    public MaterialTab a(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int f() {
        return position;
    }
}
