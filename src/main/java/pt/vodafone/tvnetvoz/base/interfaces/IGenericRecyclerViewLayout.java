package pt.vodafone.tvnetvoz.base.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Pairs holder creation with binding for one layout type: setElements receives holders of the same
 * type T that createViewHolder returns.
 */
public interface IGenericRecyclerViewLayout<T extends RecyclerView.ViewHolder>
{
    /**
     * This method will be responsible for sending the correct view holder, regarding
     * the current layout type
     *
     * @param itemParent Generic view container
     * @return The new view holder, regarding to the parent provided as argument
     */
    T createViewHolder(ViewGroup itemParent);

    /**
     * @param currentHolder The current view holder, to be configured for this layout
     */
    void setElements(T currentHolder);
}
