/*
 * Adds item click and long-click callbacks to a RecyclerView. from() keeps one instance per
 * RecyclerView by storing it as a view tag. That instance adds a child-attach listener, which puts
 * its shared click handlers on each child view as it attaches. The handlers look up the child's
 * view holder and pass its adapter position to the registered listener. A click handler is only
 * put on children that attach after a listener is set, so the listener must be set before the list
 * shows items.
 */
package com.teldatro.modpe.Utills;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldatro.modpe.R;

public class ItemClickSupport {

	private final RecyclerView recyclerView;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;

	private ItemClickSupport(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		// The tag lets from() return this same instance later, so a second from() call does not
		// add a second attach listener.
		this.recyclerView.setTag(R.id.item_click_support, this);
		this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
	}

	public static ItemClickSupport from(RecyclerView recyclerView) {
		ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);

		if(itemClickSupport == null) {
			itemClickSupport = new ItemClickSupport(recyclerView);
		}

		return itemClickSupport;
	}

	public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;

		return this;
	}

	/**
	 * One handler is shared by all children. The holder is looked up at click time, so a recycled
	 * view reports the position of the item it shows now.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
				itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
			}
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			if (itemLongClickListener != null) {
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
				// getAdapterPosition() can return RecyclerView.NO_POSITION (-1) for an item
				// removed before the next layout, and listeners receive it as given.
				return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
			}
			// Returning false leaves the long press unconsumed when no listener is set.
			return false;
		}
	};

	private RecyclerView.OnChildAttachStateChangeListener attachListener
			= new RecyclerView.OnChildAttachStateChangeListener() {
		@Override
		public void onChildViewAttachedToWindow(View view) {
			// Handlers are attached only for listeners that exist at attach time; views attached
			// earlier keep what they had.
			if (itemClickListener != null) {
				view.setOnClickListener(clickListener);
			}
			if (itemLongClickListener != null) {
				view.setOnLongClickListener(longClickListener);
			}
		}

		// Nothing is removed on detach; the handlers stay on the view and are set again if it
		// reattaches.
		@Override
		public void onChildViewDetachedFromWindow(View view) {

		}
	};

	public interface OnItemClickListener {
		public void onItemClick(RecyclerView recyclerView, int position, View v);
	}

	public interface OnItemLongClickListener {
		public boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
	}
}
