/*
 * Lists add-on items in cards grouped under sticky section headers, following the
 * StickyRecyclerHeadersAdapter contract. The item count, stable ids and header data come from the
 * list filled through the inherited addItems. The title and icon of each row are read from the
 * list passed to the constructor, so both lists must hold the same items in the same order. Each
 * header shows the item's type plus a fixed suffix on a randomly tinted background.
 */
package com.teldatro.modpe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.squareup.picasso.Picasso;
import com.teldatro.modpe.R;
import com.teldatro.modpe.Utills.AddonItem;

import java.security.SecureRandom;
import java.util.List;

public class HeaderItemAdapter extends ItemListAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    List<AddonItem> items;
    Context context;
    String suffix;


    public HeaderItemAdapter(List<AddonItem> items, Context context,String suffix) {
        this.items = items;
        this.context = context;
        this.suffix=suffix;
    }

    @Override
    public long getHeaderId(int pos) {
        if (pos == 0) {
            return getItem(pos).getType().charAt(0);
        } else {
            return getItem(pos).getType().charAt(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // inflated header root is later cast to a TextView, so view_header must be a TextView.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Picks a hue from 0 to 358 at full saturation and value with alpha 150, so a header gets a
     * new semi-transparent color each time it is bound.
     */
    private int randomColor() {
        SecureRandom rgen = new SecureRandom();

        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null name hides the title; a recycled holder shows it again for an item with a name.
        if (items.get(position).getName() != null) {
            ((ItemViewHolder) holder).titleView.setText(items.get(position).getName());
            ((ItemViewHolder) holder).titleView.setVisibility(View.VISIBLE);
        } else{
            ((ItemViewHolder) holder).titleView.setVisibility(View.GONE);
        }
        // An icon of 0 means no image; any other icon is loaded by Picasso as a drawable resource
        // id.
        if (items.get(position).getIcon() != 0) {

            // The target size comes from dimension resources in pixels, and the int cast drops any
            // fraction.
            Picasso.get().load(items.get(position).getIcon())
                    .resize((int) context.getResources().getDimension(R.dimen.image_width),
                            (int) context.getResources().getDimension(R.dimen.image_height)).into(((ItemViewHolder) holder).imageView);
            ((ItemViewHolder) holder).imageView.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getType()+suffix);
        holder.itemView.setBackgroundColor(randomColor());

    }


    public ItemViewHolder createItemHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
        return new ItemViewHolder(v);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;
        ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            titleView = (TextView) itemView.findViewById(R.id.tv_guide_name);
            imageView = (ImageView) itemView.findViewById(R.id.img_desc);
        }
    }
}
