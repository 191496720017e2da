// Stand-in (stubs/) for the support library's LinearLayoutManager: selects RecyclerView's vertical list layout.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
