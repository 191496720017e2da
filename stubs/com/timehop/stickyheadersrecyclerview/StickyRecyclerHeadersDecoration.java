// Stand-in (stubs/) for the sticky-headers item decoration: a header view above each run of items with equal header ids.
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    // A fresh header holder, created and bound for the first item of each run.
    @Override
    public View viewAbove(RecyclerView parent, int position) {
        if (position > 0 && adapter.getHeaderId(position) == adapter.getHeaderId(position - 1)) {
            return null;
        }
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(header, position);
        return header.itemView;
    }
}
