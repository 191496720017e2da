/*
 * Binds a list of ColorName items to dialog rows. A dialogue_row_item row is inflated only when no
 * recycled view is given, and its name TextView is cached in a ViewHolder stored as the view's
 * tag.
 */
package com.teldatro.modpe.Utills;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldatro.modpe.R;

import java.util.List;

/**
 * Dialog list adapter showing each ColorName's name in the Minecraftia font.
 */
public class RowAdapter extends ArrayAdapter<ColorName> {
    private final Activity activity;
    private final List<ColorName> items;

    public RowAdapter(Activity context, List<ColorName> items) {
        super(context, R.layout.dialogue_row_item, items);
        this.activity = context;
        this.items = items;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            // Inflated with no parent, so layout parameters set on the row's root are not applied.
            view = inflator.inflate(R.layout.dialogue_row_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        }

        // The font is loaded from assets on every call, for new and recycled rows alike.
        Typeface myFont = Typeface.createFromAsset(
                activity.getAssets(),
                "fonts/Minecraftia.ttf");
        // Read back from the tag, which works both for a row just created and for a recycled one.
        holder = (ViewHolder) view.getTag();

        holder.nameView.setTypeface(myFont);
        holder.nameView.setText(items.get(position).getName());

        return view;
    }

    static class ViewHolder {
        protected TextView nameView;
    }

}
