// Stand-in (stubs/) for MaterialTabs' MaterialTabHost: a row of equal-width tabs, one of them selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MaterialTabHost extends LinearLayout {
    private final ArrayList<MaterialTab> tabs = new ArrayList<>();
    private MaterialTab selected;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    // The first tab added starts selected.
    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.view.setOnClickListener(v -> tap(tab));
        show(selected == null ? tab : selected);
    }

    // Only moves the selection; listeners hear of taps alone.
    public void setSelectedNavigationItem(int position) {
        show(tabs.get(position));
    }

    // A tap reports onTabUnselected(old) to the tab it leaves, then onTabSelected(tab), and
    // onTabReselected(tab) too when it was already selected.
    private void tap(MaterialTab tab) {
        MaterialTab old = selected;
        if (old != tab && old.listener != null) {
            old.listener.onTabUnselected(old);
        }
        show(tab);
        if (tab.listener != null) {
            tab.listener.onTabSelected(tab);
            if (old == tab) {
                tab.listener.onTabReselected(tab);
            }
        }
    }

    private void show(MaterialTab tab) {
        selected = tab;
        for (MaterialTab t : tabs) {
            t.view.setSelected(t == tab);
            t.view.setAlpha(t == tab ? 1f : 0.6f);
        }
    }
}
