package pt.vodafone.tvnetvoz.base.wrappers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wrapper for recyclerView classes
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    // The internal view
    public V view;

    /**
     * Getter for the wrapped V instance
     *
     * @return The wrapped view
     */
    public V getView() {
        return view;
    }

    /**
     * Wraps the given view in a view holder
     */
    public ViewWrapper(V view) {
        // RecyclerView.ViewHolder rejects a null view. The typed field spares callers a cast of
        // itemView.
        super(view);
        this.view = view;
    }
}
