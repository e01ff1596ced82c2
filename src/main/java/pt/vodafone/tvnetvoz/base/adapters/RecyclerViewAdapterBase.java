package pt.vodafone.tvnetvoz.base.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.base.wrappers.ViewWrapper;

/**
 * Base adapter to manage different kinds of data sources
 *
 * @param <T> the type parameter for the source items
 * @param <V> the type parameter for the view class
 */
public abstract class RecyclerViewAdapterBase<T, V extends View>
        extends RecyclerView.Adapter<ViewWrapper<V>> {

    // internal list of items
    public List<T> items = new ArrayList<>();
    // internal context reference
    public Context context;

    /**
     * Gets items.
     *
     * @return the items
     */
    public List<T> getItems() {
        // Returns the live list, not a copy. Changes made through it bypass the add and remove
        // methods and need a notify call before RecyclerView shows them.
        return items;
    }

    /**
     * Sets items.
     *
     * @param items the items
     * @return the instance of a subclass of RecyclerViewAdapterBase
     */
    public RecyclerViewAdapterBase<T, V> setItems(final List<T> items) {
        // Replaces the reference without notifying the adapter, so the caller must call a notify
        // method afterwards. Passing null makes getItemCount throw NullPointerException.
        this.items = items;
        return this;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Sets context.
     *
     * @param context the context
     * @return the instance of a subclass of RecyclerViewAdapterBase
     */
    public RecyclerViewAdapterBase<T, V> setContext(final Context context) {
        // Null until set, so subclasses that use it need this called before views are created.
        this.context = context;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // Reads the current list size directly; it must match what RecyclerView was last notified
        // of, or layout can fail with an inconsistency error.
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
     */
    @Override
    @SuppressWarnings("PMD.UnnecessaryFinalModifier")
    public final ViewWrapper<V> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Final, so every holder is a ViewWrapper; subclasses supply only the item view through
        // onCreateItemView.
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    /**
     * Defines a simple on click callback interface.
     */
    public interface OnRecyclerItemClickListener {
        /**
         * On item click callback definition.
         *
         * @param selectedItem the selected item
         */
        void onItemClick(BaseItem selectedItem);
    }

    /**
     * Process the creation of the view of an item.
     *
     * @param parent the parent view
     * @param viewType type of the view
     * @return the item view
     */
    public abstract V onCreateItemView(ViewGroup parent, int viewType);

    /**
     * Defines a method to swap items list with another one.
     *
     * @param dataItems the new list of items
     */
    public abstract void swapItemList(List<? extends BaseItem> dataItems);

    /**
     * Defines a method to add a base item at the adapter.
     *
     * @param item the item to be added
     */
    public abstract void addItem(BaseItem item);

    /**
     * Defines a method to add a base items at the adapter.
     *
     * @param source the items to be added
     */
    public abstract void addItems(List<? extends BaseItem> source);
    
    /**
     * Defines a method to update the element that matches the selected BaseItem.
     *
     * @param item the item to be updated
     */
    public abstract void updateItem(BaseItem item);

    /**
     * Defines a method to remove a base item from the adapter.
     *
     * @param item the item to be removed
     */
    public abstract void removeItem(BaseItem item);

    /**
     * Defines a method to remove a base items from the adapter.
     *
     * @param source the items to be removed
     */
    public abstract void removeItems(List<? extends BaseItem> source);

    /**
     * Defines a method to clear all the items of the adapter.
     */
    public abstract void clearItems();

}
