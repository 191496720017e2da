// Stand-in (stubs/) for the support library's RecyclerView: a scrolling vertical list, one holder per item, built on the layout pass.
package android.support.v7.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays out every adapter item as one tall vertical list, creating or rebinding a view for each
 * position whenever the list is rebuilt, and scrolls over the whole of it; the real widget, given
 * a bounded height, lays out only the items near the screen and recycles the rest. Rebuilds happen
 * in the measure pass after changed() marks the list dirty, so item views exist only once a layout
 * pass has run.
 */
public class RecyclerView extends ViewGroup {
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnChildAttachStateChangeListener> listeners = new ArrayList<>();
    private ArrayList<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layout;
    // dirty: items must be rebuilt on the next layout pass; reuse: holders may be kept (same adapter).
    private boolean dirty, reuse;
    private int content, pending = -1, slop;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter gets no onDetachedFromRecyclerView call here, unlike in the real widget.
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        reuse = false;
        if (adapter != null) {
            adapter.views.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        changed();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        changed();
    }

    // Only a hint for the real widget; every layout pass here measures all items anyway.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        changed();
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        listeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    void changed() {
        dirty = true;
        requestLayout();
    }

    // Rebuilds the children: for each position, the decorations' views above it, then its item view.
    private void fill() {
        ArrayList<ViewHolder> old = holders;
        holders = new ArrayList<>();
        removeAllViewsInLayout();
        int n = adapter == null || layout == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < n; i++) {
            for (ItemDecoration decoration : decorations) {
                View above = decoration.viewAbove(this, i);
                if (above != null) {
                    put(above);
                }
            }
            int type = adapter.getItemViewType(i);
            long id = adapter.stableIds ? adapter.getItemId(i) : i;
            ViewHolder holder = null;
            for (int j = 0; reuse && holder == null && j < old.size(); j++) {
                ViewHolder o = old.get(j);
                if (o != null && o.type == type && o.id == id) {
                    holder = o;
                    old.set(j, null);
                }
            }
            boolean fresh = holder == null;
            if (fresh) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
            }
            holder.id = id;
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            put(holder.itemView);
            for (int j = 0; fresh && j < listeners.size(); j++) {
                listeners.get(j).onChildViewAttachedToWindow(holder.itemView);
            }
        }
        for (ViewHolder o : old) {
            if (o != null) {
                o.position = -1;
                for (OnChildAttachStateChangeListener listener : listeners) {
                    listener.onChildViewDetachedFromWindow(o.itemView);
                }
            }
        }
        dirty = false;
        reuse = true;
    }

    private void put(View view) {
        LayoutParams params = view.getLayoutParams();
        addViewInLayout(view, -1, params == null ? generateDefaultLayoutParams() : params, true);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            fill();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0, height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthSpec, 0, unspecified, 0);
                MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + p.leftMargin + p.rightMargin);
                height += child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
                int x = getPaddingLeft() + p.leftMargin;
                y += p.topMargin;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight() + p.bottomMargin;
            }
        }
        content = y + getPaddingBottom();
        // A restored position waits until there are items to scroll over.
        y = getScrollY();
        if (pending >= 0 && !holders.isEmpty()) {
            y = pending;
            pending = -1;
        }
        scrollTo(0, y);
    }

    /**
     * Clamps the offset to between 0 and the content height less the view's height; the real
     * widget ignores absolute scrollTo calls and only logs a warning.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, content - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        drag(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /**
     * Only drag scrolling: lifting the finger stops the list at once, where the real widget goes
     * on to fling with the release velocity.
     */
    private void drag(MotionEvent event) {
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = y;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!dragging && content > getHeight() && Math.abs(y - lastY) > slop) {
                dragging = true;
                lastY = y;
            }
            if (dragging) {
                scrollBy(0, (int) (lastY - y));
                lastY = y;
            }
        }
    }

    /**
     * Saves a pixel offset, where the real widget saves its layout manager's state (for a linear
     * list, the first visible item and its offset).
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("scrollY", pending >= 0 ? pending : getScrollY());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
            pending = ((Bundle) state).getInt("scrollY");
            requestLayout();
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, type;
        long id;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        // The adapter position this holder was last bound to, or -1 once its item is gone.
        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> views = new ArrayList<>();
        private boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        // With stable ids, a rebuild keeps the holder of the item with the same id, else of the same position.
        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : views) {
                view.changed();
            }
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }
    }

    // Items are laid out as a vertical list whichever manager is set; without one nothing is shown.
    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        // A view to show above the item at position (asked on each rebuild), or null.
        public View viewAbove(RecyclerView parent, int position) {
            return null;
        }
    }

    // Hears when an item view is added and when it is removed.
    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
