package pt.vodafone.tvnetvoz.section.base.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that keeps its layout manager's state (the scroll position) across a saved instance state, also
 * when its adapter is only set after the state was restored, e.g. once the data has been fetched.
 */
public class StatefulRecyclerView extends RecyclerView {

    private static final String SUPER_STATE_KEY = "super_state";
    private static final String LAYOUT_MANAGER_STATE_KEY = "layout_manager_state";

    /**
     * The restored layout manager state still to be applied, null when none is waiting.
     */
    public Parcelable pendingLayoutManagerState;

    public StatefulRecyclerView(final Context context) {
        super(context);
    }

    public StatefulRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        if (getLayoutManager() != null) {
            bundle.putParcelable(LAYOUT_MANAGER_STATE_KEY, getLayoutManager().onSaveInstanceState());
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            pendingLayoutManagerState = bundle.getParcelable(LAYOUT_MANAGER_STATE_KEY);
            superState = bundle.getParcelable(SUPER_STATE_KEY);
        }
        super.onRestoreInstanceState(superState);
        restoreLayoutManagerState();
    }

    @Override
    public void setAdapter(@Nullable final Adapter adapter) {
        super.setAdapter(adapter);
        restoreLayoutManagerState();
    }

    /**
     * Applies the waiting layout manager state once there are a layout manager and an adapter to apply it to.
     */
    private void restoreLayoutManagerState() {
        if (pendingLayoutManagerState != null && getLayoutManager() != null && getAdapter() != null) {
            getLayoutManager().onRestoreInstanceState(pendingLayoutManagerState);
            pendingLayoutManagerState = null;
        }
    }
}
