// Stand-in (stubs/) for the sticky-headers adapter interface: header id per position, header holder creation and binding.
package com.d.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface c_2<VH extends RecyclerView.ViewHolder> {
    // Items next to each other with the same id share one header.
    long a(int position);

    VH a(ViewGroup parent);

    void a_(VH holder, int position);
}
