// Stand-in (stubs/) for the support library's StaggeredGridLayoutManager: with one vertical span it is RecyclerView's vertical list.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
    }
}
