/*
 * Shows a list of ColorName entries as cards. Each row's card is tinted with the entry's color and
 * shows its name as HTML text. The list passed in is used directly, so a caller that changes it
 * must notify the adapter.
 */
package com.teldatro.modpe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.modpe.R;
import com.teldatro.modpe.Utills.ColorName;

import java.util.List;

public class DialogueAdapter extends RecyclerView.Adapter {

    List<ColorName> items;
    Context context;

    public DialogueAdapter(List<ColorName> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDialogueHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createDialogueHolder is the only place this adapter builds
        // holders.
        bindDialogueItem((DialogueViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void bindDialogueItem(DialogueViewHolder holder, int position) {
        if (items.get(position).getName() != null) {
            // Html.fromHtml turns markup in the name into styled text, so a name like "<b>Red</b>"
            // shows in bold.
            holder.text.setText(Html.fromHtml(items.get(position).getName()));
            holder.text.setVisibility(View.VISIBLE);
        } else {
            // Hidden here, and shown again when the holder is reused for a named row.
            holder.text.setVisibility(View.GONE);
        }

        // Color.parseColor accepts strings like "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it cannot parse, so every entry needs a valid color
        // string.
        holder.card.setCardBackgroundColor(Color.parseColor(items.get(position).getColor()));
    }


    public DialogueViewHolder createDialogueHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_row_item, parent, false);
        return new DialogueViewHolder(v);
    }

    public static class DialogueViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView text;

        DialogueViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card_resource);
            text = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
