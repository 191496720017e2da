// Stand-in (stubs/) for the support library's ViewPager: shows the current page, keeps its neighbours alive.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * The current page and those next to it (offscreen limit 1) stay instantiated through the adapter;
 * farther ones are destroyed. Page views are children (a fragment's view arrives when its manager
 * creates it); only the current page's view is VISIBLE, the others GONE. No swiping.
 */
public class ViewPager extends ViewGroup {

    /** Hears when a page becomes selected. */
    public static class SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
        }
    }

    private final SparseArray<Object> items = new SparseArray<>();
    private PagerAdapter adapter;
    private SimpleOnPageChangeListener listener;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        for (int i = items.size() - 1; i >= 0; i--)
            adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
        items.clear();
        adapter = newAdapter;
        current = 0;
        populate();
    }

    public void setOnPageChangeListener(SimpleOnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Moves to the page (clamped to the adapter's range); the listener hears of a change. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0)
            return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current)
            return;
        current = item;
        populate();
        if (listener != null)
            listener.onPageSelected(item);
    }

    private void populate() {
        if (adapter == null)
            return;
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - current) > 1 || position >= count) {
                Object item = items.valueAt(i);
                items.removeAt(i);
                adapter.destroyItem(this, position, item);
            }
        }
        // The current page first, then the one before it, then the one after it.
        for (int position : new int[]{current, current - 1, current + 1})
            if (position >= 0 && position < count && items.get(position) == null)
                items.put(position, adapter.instantiateItem(this, position));
        showCurrent();
    }

    private void showCurrent() {
        Object item = items.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(item != null && adapter.isViewFromObject(child, item) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        if (adapter != null)
            showCurrent();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int width = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i).getVisibility() != GONE)
                getChildAt(i).measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i).getVisibility() != GONE)
                getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /** The current page survives a recreation, as in the real widget. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setCurrentItem(bundle.getInt("current"));
    }
}
