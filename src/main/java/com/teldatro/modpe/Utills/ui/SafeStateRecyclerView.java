/*
 * RecyclerView that wraps its saved state in a Bundle on save and unwraps it on restore, so the
 * state it hands out is always a Bundle holding the parent's own state.
 */
package com.teldatro.modpe.Utills.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public final class SafeStateRecyclerView extends RecyclerView {
    public SafeStateRecyclerView(final Context context) {
        super(context);
    }

    public SafeStateRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeStateRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The parent state is kept inside a Bundle under "super-state".
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Any Parcelable that is not a Bundle is passed to the parent unchanged.
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state).getParcelable("super-state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle instanceState = new Bundle();

        // This key must match the one read in onRestoreInstanceState, or the parent state is lost
        // on restore.
        instanceState.putParcelable("super-state", super.onSaveInstanceState());

        return instanceState;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }
}
