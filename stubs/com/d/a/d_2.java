// Stand-in (stubs/) for the sticky-headers item decoration: a header view above each run of items with equal header ids.
package com.d.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class d_2 extends RecyclerView.ItemDecoration {
    private final c_2 adapter;

    public d_2(c_2 adapter) {
        this.adapter = adapter;
    }

    // A fresh header holder, created and bound for the first item of each run.
    @Override
    public View viewAbove(RecyclerView parent, int position) {
        if (position > 0 && adapter.a(position) == adapter.a(position - 1)) {
            return null;
        }
        RecyclerView.ViewHolder header = adapter.a(parent);
        adapter.a_(header, position);
        return header.itemView;
    }
}
