/*
 * Base adapter that holds a growing list of AddonItem, read by position in subclasses, and gives
 * rows stable ids so RecyclerView can track them across data changes.
 */
package com.teldatro.modpe.adapter;

import android.support.v7.widget.RecyclerView;

import com.teldatro.modpe.Utills.AddonItem;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ItemListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ArrayList<AddonItem> items = new ArrayList<>();

    public ItemListAdapter() {
        // setHasStableIds throws once observers are registered, so it runs here before any can be.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(Collection<? extends AddonItem> values) {
        if (values != null) {
            items.addAll(values);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so items with equal hash codes share one id.
        return getItem(position).hashCode();
    }

    public AddonItem getItem(int position) {
        return items.get(position);
    }
}
