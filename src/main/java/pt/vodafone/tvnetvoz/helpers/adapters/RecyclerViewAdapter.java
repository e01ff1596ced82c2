/*
 * Turns a list of BaseItem models into RecyclerView rows. A single adapter-wide mode,
 * itemViewType, decides which layout every new row inflates, whatever the position or the item at
 * that position. onCreateItemView inflates the custom view for the current mode. onBindViewHolder
 * then finds that view's child widgets by id, hands them to the view, and calls its bind with the
 * item cast to the matching model class and the shared click listener. The add, remove, update and
 * swap methods edit the inherited items list and send the matching notify call, so the
 * RecyclerView redraws only what changed where the position is known.
 */
package pt.vodafone.tvnetvoz.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.base.wrappers.ViewWrapper;
import pt.vodafone.tvnetvoz.helpers.holders.BuyChannelsItemView;
import pt.vodafone.tvnetvoz.helpers.holders.BuyChannelsPacksItemView;
import pt.vodafone.tvnetvoz.helpers.holders.DynamicAppBlockItemPosterView;
import pt.vodafone.tvnetvoz.helpers.holders.DynamicAppBlockItemWideView;
import pt.vodafone.tvnetvoz.helpers.holders.DynamicAppBlockView;
import pt.vodafone.tvnetvoz.helpers.holders.DynamicAppsItemView;
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsItem;
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsPackItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlock;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItem;

public class RecyclerViewAdapter extends RecyclerViewAdapterBase<BaseItem, BaseItemView> {

    /**
     * Defaults to DYNAMIC_APP_TYPE. onCreateItemView reads it for every row and ignores its own
     * viewType argument, so all rows created while one mode is set share one view class.
     */
    public BaseItemViewType itemViewType = BaseItemViewType.DYNAMIC_APP_TYPE;
    /**
     * Final and fixed at construction. It is passed to every row's bind, so taps on any kind of
     * row reach this same listener.
     */
    public final OnRecyclerItemClickListener itemClickListener;

    /**
     * Sets the inherited context field, which every LayoutInflater.from call and the default
     * BaseItemView use, so it must be set before the RecyclerView asks for any row.
     */
    public RecyclerViewAdapter(Context context, OnRecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;

        String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter Constructor ran...";
    }

    /**
     * Returns this so the call can be chained, e.g. new RecyclerViewAdapter(ctx,
     * listener).setItemViewType(BUY_CHANNELS_TYPE). It sends no notify call, so rows already
     * created keep the view class of the earlier mode.
     */
    public RecyclerViewAdapter setItemViewType(BaseItemViewType itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    @Override
    public BaseItemView onCreateItemView(ViewGroup parent, int viewType) {
        String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Parent View: " + parent.getClass().getSimpleName();

        // Each case inflates a layout whose root must be the matching custom view class, or the
        // cast throws ClassCastException. Passing parent with attachToRoot false gives the row
        // parent's layout params but leaves attaching to the RecyclerView.
        switch (itemViewType) {
            case DYNAMIC_APP_TYPE:
                DynamicAppsItemView dynamicAppsItemView = (DynamicAppsItemView)LayoutInflater.from(context)
                        .inflate(R.layout.dynamic_apps_list, parent, false);

                debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned DynamicAppsItemView...";
                return dynamicAppsItemView;

            case DYNAMIC_APP_BLOCK_TYPE:
                DynamicAppBlockView dynamicAppBlockView = (DynamicAppBlockView)LayoutInflater.from(context)
                        .inflate(R.layout.dynamic_app_block, parent, false);

                debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned DynamicAppBlockView...";
                return dynamicAppBlockView;

            // The poster and wide modes use the helper methods at the end of the class, which
            // follow the same inflate-and-cast pattern.
            case DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE:
                return createDynamicAppBlockItemPosterType(parent);

            case DYNAMIC_APP_BLOCK_ITEM_WIDE_TYPE:
                return createDynamicAppBlockItemWideType(parent);

            case BUY_CHANNELS_TYPE:
                BuyChannelsItemView buyChannelsItemView = (BuyChannelsItemView)LayoutInflater.from(context)
                        .inflate(R.layout.buy_channels_item, parent, false);

                debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned BuyChannelsItemView...";
                return buyChannelsItemView;

            case BUY_CHANNELS_PACKS_TYPE:
                BuyChannelsPacksItemView buyChannelsPacksItemView = (BuyChannelsPacksItemView)LayoutInflater.from(context)
                        .inflate(R.layout.buy_channels_packs_item, parent, false);

                debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned BuyChannelsPacksItemView...";
                return buyChannelsPacksItemView;

            // A plain BaseItemView matches none of the instanceof checks in processChildItemView,
            // so nothing is bound to it and the row stays empty.
            default:
                debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned BaseItemView...";
                return new BaseItemView(context);
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BaseItemView> holder, int position) {
        // The wrapper holds the view made in onCreateItemView. The item at this index must be of
        // the model class the current mode expects, otherwise the cast before bind throws.
        BaseItemView baseItemView = holder.getView();
        processChildItemView(items.get(position), baseItemView, itemClickListener);
    }

    @Override
    public void addItems(List<? extends BaseItem> items) {
        // A null list is ignored with no notify call.
        if (items != null) {
            int start = this.items.size();

            // With an empty list and exactly one new item, start is 0, so items.get(start) is that
            // single item and notifyItemInserted(0) is sent.
            if ((this.items.size() == 0) && (items.size() == 1)) {
                this.items.add(items.get(start));

                String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyItemRangeInserted from " + start + " to " + 0;
                notifyItemInserted(start);
            } else {
                // In every other case the whole list is appended after the old end. Example: 3
                // items held and 2 added gives start 3, so positions 3 and 4 are announced by
                // notifyItemRangeInserted(3, 2).
                this.items.addAll(items);

                String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyItemRangeInserted from " + start + " to " + (getItemCount() - 1);
                notifyItemRangeInserted(start, items.size());
            }
        }
    }

    @Override
    public void removeItems(List<? extends BaseItem> items) {
        if (items != null) {
            int start = validateLastItemPosition();
            // removeAll drops every element equal to any given item, possibly at scattered
            // positions, so no single range describes the change and a full notifyDataSetChanged
            // follows.
            this.items.removeAll(items);

            String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyDataSetChanged after removing items";
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearItems() {
        // Empties the list and redraws everything; this works for an empty list too.
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void addItem(BaseItem item) {
        if (item != null) {
            // Equality here is by equals. An item already present is skipped without any notify
            // call, so duplicates are never added.
            int position = validateItemPosition(item);

            if (position == -1) {
                this.items.add(item);
                // The new item is always appended, so its position is the last index; e.g. with 4
                // items held it lands at 4.
                position = this.items.size() - 1;

                String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyItemRangeInserted at " + position;
                notifyItemInserted(position);
            }
        }
    }

    @Override
    public void removeItem(BaseItem item) {
        if (item != null) {
            // The position must be read before removal, because indexOf can no longer find the
            // item afterwards.
            int position = validateItemPosition(item);

            if (position > -1) {
                // List.remove(Object) removes the first equal element, which is the same index
                // indexOf returned, so the notify call below matches the removed row.
                this.items.remove(item);

                String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyItemRangeRemoved at " + position;
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public void updateItem(BaseItem item) {
        if (item != null) {
            // The stored element that equals item is replaced in place by the new object. If none
            // equals it, nothing changes and no notify call is sent.
            int position = validateItemPosition(item);

            if (position > -1) {
                this.items.set(position, item);

                String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::About to notifyItemChanged at " + position;
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void swapItemList(List<? extends BaseItem> items) {
        // A null list leaves the current items untouched, while an empty list clears them. Either
        // way the contents are copied into the existing inherited list rather than kept as a
        // reference.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first index of an equal element, or -1 when there is none, which is the sentinel
     * that addItem, removeItem and updateItem test.
     */
    private int validateItemPosition(BaseItem item) {
        return ((items.contains(item)) ? items.indexOf(item) : -1);
    }

    /**
     * Returns the last index, or 0 when the list is empty; e.g. 5 items give 4, and 0 items give
     * 0.
     */
    private int validateLastItemPosition() {
        return (((getItemCount() - 1) >= 0) ? (getItemCount() - 1) : 0);
    }

    /**
     *  Wires the child views of the given item view and binds the item to it.
     */
    private void processChildItemView(BaseItem item, BaseItemView baseItemView, OnRecyclerItemClickListener itemClickListener) {
        String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter binding RecyclerItemView data...";

        // The checks are separate ifs, each matching one view class. In each branch the child
        // views are handed over through setters before bind is called. The lookups run on every
        // bind, recycled rows included.
        if (baseItemView instanceof DynamicAppsItemView) {
            DynamicAppsItemView dynamicAppsItemView = (DynamicAppsItemView)baseItemView;

            // Each findViewById result is cast to the widget type the setter takes, so the layout
            // must hold a view of that type under this id.
            ImageView ivDynamicAppsImage = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppsImage);
            dynamicAppsItemView.setItemCover(ivDynamicAppsImage);

            TextView tvDynamicAppsTitle = (TextView)baseItemView.findViewById(R.id.tvDynamicAppsTitle);
            dynamicAppsItemView.setItemTitle(tvDynamicAppsTitle);

            ImageView ivDynamicAppsCheck = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppsCheck);
            dynamicAppsItemView.setItemCheck(ivDynamicAppsCheck);

            dynamicAppsItemView.bind((DynamicAppsItem)item, itemClickListener);
        }

        if (baseItemView instanceof DynamicAppBlockView) {
            DynamicAppBlockView dynamicAppBlockView = (DynamicAppBlockView) baseItemView;

            TextView textView = (TextView)baseItemView.findViewById(R.id.tvDynamicAppBlockTitle);
            dynamicAppBlockView.setItemTitle(textView);

            View separatorView  = (View)baseItemView.findViewById(R.id.vDynamicAppBlockSeparator);
            dynamicAppBlockView.setItemSeparator(separatorView);

            RecyclerView recyclerView = (RecyclerView)baseItemView.findViewById(R.id.rvDynamicAppBlockItems);
            dynamicAppBlockView.setItemBlockList(recyclerView);

            dynamicAppBlockView.bind((DynamicAppBlock) item, itemClickListener);
        }

        if (baseItemView instanceof DynamicAppBlockItemPosterView) {
            DynamicAppBlockItemPosterView dynamicAppBlockItemPosterView = (DynamicAppBlockItemPosterView) baseItemView;

            TextView textView = (TextView)baseItemView.findViewById(R.id.tvDynamicAppPosterTitle);
            dynamicAppBlockItemPosterView.setItemTitle(textView);

            ImageView ivDynamicAppPoster = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppPoster);
            dynamicAppBlockItemPosterView.setItemCover(ivDynamicAppPoster);

            ImageView ivDynamicAppPosterPlay = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppPosterPlay);
            dynamicAppBlockItemPosterView.setItemPlay(ivDynamicAppPosterPlay);

            // setItemProgress receives the view with id pbDynamicAppPosterProgress, and
            // setItemProgressBackground the one with id pbDynamicAppPosterProgressBackground.
            View pbDynamicAppPosterProgressBackground  = baseItemView.findViewById(R.id.pbDynamicAppPosterProgress);
            dynamicAppBlockItemPosterView.setItemProgress(pbDynamicAppPosterProgressBackground);

            View pbDynamicAppPosterProgress  = baseItemView.findViewById(R.id.pbDynamicAppPosterProgressBackground);
            dynamicAppBlockItemPosterView.setItemProgressBackground(pbDynamicAppPosterProgress);

            dynamicAppBlockItemPosterView.bind((DynamicAppBlockItem) item, itemClickListener);
        }

        if (baseItemView instanceof DynamicAppBlockItemWideView) {
            DynamicAppBlockItemWideView dynamicAppBlockItemWideView = (DynamicAppBlockItemWideView) baseItemView;

            TextView textView = (TextView)baseItemView.findViewById(R.id.tvDynamicAppWideTitle);
            dynamicAppBlockItemWideView.setItemTitle(textView);

            ImageView ivDynamicAppWide = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppWide);
            dynamicAppBlockItemWideView.setItemCover(ivDynamicAppWide);

            ImageView ivDynamicAppWidePlay = (ImageView)baseItemView.findViewById(R.id.ivDynamicAppWidePlay);
            dynamicAppBlockItemWideView.setItemPlay(ivDynamicAppWidePlay);

            // As with the poster row, setItemProgress gets id pbDynamicAppWideProgress and
            // setItemProgressBackground gets id pbDynamicAppWideProgressBackground.
            View pbDynamicAppPosterProgressBackground  = baseItemView.findViewById(R.id.pbDynamicAppWideProgress);
            dynamicAppBlockItemWideView.setItemProgress(pbDynamicAppPosterProgressBackground);

            View pbDynamicAppPosterProgress  = baseItemView.findViewById(R.id.pbDynamicAppWideProgressBackground);
            dynamicAppBlockItemWideView.setItemProgressBackground(pbDynamicAppPosterProgress);

            dynamicAppBlockItemWideView.bind((DynamicAppBlockItem) item, itemClickListener);
        }

        if (baseItemView instanceof BuyChannelsItemView) {
            BuyChannelsItemView buyChannelsItemView = (BuyChannelsItemView) baseItemView;

            TextView textView = (TextView)baseItemView.findViewById(R.id.tvCategoryTitle);
            buyChannelsItemView.setItemTitle(textView);

            ViewSwitcher viewSwitcher = (ViewSwitcher)baseItemView.findViewById(R.id.vsBuyChannelsItems);
            buyChannelsItemView.setItemSwitcher(viewSwitcher);

            RecyclerView recyclerView = (RecyclerView) baseItemView.findViewById(R.id.rvBuyChannelsCategoryItems);
            buyChannelsItemView.setItemPacksList(recyclerView);

            // This is called after the packs RecyclerView has been handed to the view and before
            // bind, so the view already holds that list when setup runs.
            buyChannelsItemView.setupHorizontalRecyclerInstance();
            buyChannelsItemView.bind((BuyChannelsItem) item, itemClickListener);
        }

        if (baseItemView instanceof BuyChannelsPacksItemView) {
            BuyChannelsPacksItemView buyChannelsPacksItemView = (BuyChannelsPacksItemView) baseItemView;

            // This widget is cast to RelativeLayout, so the layout's view with id
            // rvBuyChannelsPacks must be one.
            RelativeLayout relativeLayout = (RelativeLayout)baseItemView.findViewById(R.id.rvBuyChannelsPacks);
            buyChannelsPacksItemView.setItemContainer(relativeLayout);

            TextView textView = (TextView)baseItemView.findViewById(R.id.tvBuyChannelsPackTitle);
            buyChannelsPacksItemView.setItemTitle(textView);

            ImageView ivBuyChannelsPackImage = (ImageView)baseItemView.findViewById(R.id.ivBuyChannelsPackImage);
            buyChannelsPacksItemView.setItemCover(ivBuyChannelsPackImage);

            ImageView ivBuyChannelsPackCheck = (ImageView)baseItemView.findViewById(R.id.ivBuyChannelsPackCheck);
            buyChannelsPacksItemView.setItemCheck(ivBuyChannelsPackCheck);

            buyChannelsPacksItemView.bind((BuyChannelsPackItem)item, itemClickListener);
        }
    }

    /**
     * Inflates dynamic_apps_block_poster_item, whose root must be a DynamicAppBlockItemPosterView
     * for the cast to succeed.
     */
    private DynamicAppBlockItemPosterView createDynamicAppBlockItemPosterType(ViewGroup parent) {
        DynamicAppBlockItemPosterView dynamicAppBlockItemPosterView = (DynamicAppBlockItemPosterView)LayoutInflater.from(context)
                .inflate(R.layout.dynamic_apps_block_poster_item, parent, false);

        String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned DynamicAppBlockItemPosterView...";
        return dynamicAppBlockItemPosterView;
    }

    /**
     * Inflates dynamic_apps_block_wide_item, whose root must be a DynamicAppBlockItemWideView for
     * the cast to succeed.
     */
    private DynamicAppBlockItemWideView createDynamicAppBlockItemWideType(ViewGroup parent) {
        DynamicAppBlockItemWideView dynamicAppBlockItemWideView = (DynamicAppBlockItemWideView)LayoutInflater.from(context)
                .inflate(R.layout.dynamic_apps_block_wide_item, parent, false);

        String debugTag = RecyclerViewAdapter.class.getSimpleName() + "::Adapter returned DynamicAppBlockItemWideView...";
        return dynamicAppBlockItemWideView;
    }
}
