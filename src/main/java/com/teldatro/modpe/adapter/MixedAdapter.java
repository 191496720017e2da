/*
 * Shows a list that mixes add-on entries and ad entries, picking a row layout by the class of each
 * element. getItemViewType maps AddonItem to type 0 and anything else to type 1.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element back to
 * AddonItem or AdData for that type. Clicks are reported only from the install button of ad rows,
 * through the listener given to the constructor.
 */
package com.teldatro.modpe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldatro.modpe.R;
import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.Utills.AdData;

import java.util.List;

public class MixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items;
    private final Context context;
    /**
     * May be null; install clicks are then ignored.
     */
    private OnItemClickListener listener;

    public MixedAdapter(Context context, List<Object> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 and the fallback both build a level row; type 1 builds an ad row.
        switch (viewType) {
            case 0:
                return new LevelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_level_select_2, parent, false));
            case 1:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false));
            default:
                return new LevelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_level_select_2, parent, false));
        }
    }


    /**
     * Replaces the last four characters with "_s.png", so "img/pic.jpg" becomes "img/pic_s.png"; a
     * string shorter than four characters makes substring throw StringIndexOutOfBoundsException.
     */
    public String toThumbnailUrl(String url) {

        String thumbnail = url.substring(0, (url.length() - 4)) + "_s.png";

        return thumbnail;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                AddonItem item = (AddonItem) items.get(position);
                // A null name hides the title; it is shown again when the holder is reused.
                if (item.getName() != null) {
                    ((LevelViewHolder) viewHolder).title.setText(item.getName());
                    ((LevelViewHolder) viewHolder).title.setVisibility(View.VISIBLE);
                } else {
                    ((LevelViewHolder) viewHolder).title.setVisibility(View.GONE);
                }
                // An icon of 0 means no image; any other icon is loaded as a drawable resource
                // id.
                if (item.getIcon() != 0) {
                    // fit() waits until the ImageView is measured and then scales the image to
                    // that size.
                    Picasso.get().load(item.getIcon()).fit().into(((LevelViewHolder) viewHolder).image);
                    ((LevelViewHolder) viewHolder).image.setVisibility(View.VISIBLE);
                } else {
                    ((LevelViewHolder) viewHolder).image.setVisibility(View.GONE);
                }
                break;

            case 1:
                // Any element that is not an AddonItem is cast to AdData here, so the list must
                // hold only these two classes.
                AdData adData = (AdData) items.get(position);
                if (adData.getTitle() != null) {
                    ((AdViewHolder) viewHolder).title.setText(adData.getTitle());
                    ((AdViewHolder) viewHolder).title.setVisibility(View.VISIBLE);
                } else {
                    ((AdViewHolder) viewHolder).title.setVisibility(View.GONE);
                }

                ((AdViewHolder) viewHolder).description.setText(adData.getDescription());

                // The small icon loads the derived "_s.png" address and the large image the full
                // address; the image URL must not be null, because toThumbnailUrl calls methods on
                // it.
                Picasso.get().load(toThumbnailUrl(adData.getImageUrl())).fit().into(((AdViewHolder) viewHolder).icon);
                Picasso.get().load(adData.getImageUrl()).fit().into(((AdViewHolder) viewHolder).titleImage);
                break;

        }
    }

    @Override
    public int getItemViewType(int p) {
        // A null element is not an instance of AddonItem, so it gets type 1.
        if (items.get(p) instanceof AddonItem) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        LevelViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            image = (ImageView) itemView.findViewById(R.id.img_title);
        }
    }

    /**
     * Not static, so the click handler can read the adapter's listener field.
     */
    public class AdViewHolder extends  RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        private final ImageView titleImage;
        private final TextView description;
        private final TextView installButton;

        AdViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            icon = (ImageView) itemView.findViewById(R.id.img_ad_icon);
            titleImage=(ImageView)itemView.findViewById(R.id.img_title);
            description=(TextView)itemView.findViewById(R.id.txt_ad_descripotion);
            installButton=(TextView)itemView.findViewById(R.id.tv_install);

            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is being removed or an update is pending, so the listener can receive
                        // -1.
                        listener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }
}
