/*
 * Shows one Buy Channels category (a title, a switcher and a horizontal list of channel packs) and
 * opens a pack's detail when the pack is tapped. configureRecyclerViewInstance must run after the
 * pack RecyclerView is set: it clears old packs and installs the adapter and layout manager. bind
 * then fills the title, switcher, packs and row click handler. A pack tap records the pack's index
 * in data and opens BuyChannelsDetailFragment with this view as an argument. onPackSubscribed
 * later updates that pack, reorders the list with subscribed packs first, moves the recorded index
 * along and broadcasts the change, keeping data, the adapter items and currentSelectedPosition in
 * step.
 */
package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBuyChannelsSubscriptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsItem;
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsPackItem;
import pt.vodafone.tvnetvoz.model.Package;
import pt.vodafone.tvnetvoz.ui.activities.BuyChannelsActivity;
import pt.vodafone.tvnetvoz.ui.fragments.BuyChannelsDetailFragment;
import pt.vodafone.tvnetvoz.utils.exception.InvalidRecyclerViewItemException;

public class BuyChannelsItemView extends BaseItemView implements IBaseRecyclerContext<BuyChannelsPackItem, Package>,
                                                                 RecyclerViewAdapterBase.OnRecyclerItemClickListener,
                                                                 IBuyChannelsSubscriptionListener
{
    // PUBLIC PROPERTIES
    public Context context;

    public TextView itemTitle;
    public ViewSwitcher itemSwitcher;

    public RecyclerView itemPacksList;

    /**
     * The packs shown, in adapter order; bindItemPackages replaces this list, and so does each
     * reorder in onPackSubscribed.
     */
    public List<BuyChannelsPackItem> data;
    /**
     * Stays -1 until a pack is tapped; onPackSubscribed indexes data with it, so calling that
     * method before onItemClick fails with an index out of range.
     */
    public int currentSelectedPosition = -1;

    public TextView getItemTitle()
    {
        return itemTitle;
    }

    public BuyChannelsItemView setItemTitle(TextView itemTitle)
    {
        this.itemTitle = itemTitle;

        return this;
    }

    public ViewSwitcher getItemSwitcher()
    {
        return itemSwitcher;
    }

    public BuyChannelsItemView setItemSwitcher(ViewSwitcher itemSwitcher)
    {
        this.itemSwitcher = itemSwitcher;

        return this;
    }

    public RecyclerView getItemPacksList()
    {
        return itemPacksList;
    }

    public BuyChannelsItemView setItemPacksList(RecyclerView itemPacksList)
    {
        this.itemPacksList = itemPacksList;

        return this;
    }

    public List<BuyChannelsPackItem> getData()
    {
        return data;
    }

    public BuyChannelsItemView setData(List<BuyChannelsPackItem> data)
    {
        this.data = data;

        return this;
    }

    // PUBLIC METHODS
    public BuyChannelsItemView(Context context)
    {
        super(context);

        this.context = context;
    }

    public BuyChannelsItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    public BuyChannelsItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public int getCurrentSelectedPosition()
    {
        return currentSelectedPosition;
    }

    public BuyChannelsItemView setCurrentSelectedPosition(int currentSelectedPosition)
    {
        this.currentSelectedPosition = currentSelectedPosition;

        return this;
    }

    @Override
    public void configureRecyclerViewInstance()
    {
        // Clear previous data (if Any)
        resetListData();
        // The adapter is set before the layout manager; both steps use itemPacksList, which must
        // already be set.
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public List<BuyChannelsPackItem> translateApiModelData(List<Package> model)
    {
        List<BuyChannelsPackItem> channelsPacksList = new ArrayList<>();
        BuyChannelsPackItem temp;

        // Makes one pack item per Package in input order, copying title, image, subscription flag,
        // order and id; an empty model yields an empty list.
        for (Package pack : model)
        {
            temp = new BuyChannelsPackItem();

            temp.setItemTitle(pack.getTitle());
            temp.setItemImageUrl(pack.getImage());
            temp.setItemSubscribed(pack.isSubscribed());
            temp.setItemOrder(pack.getOrder());
            temp.setItemId(pack.getId());

            channelsPacksList.add(temp);
        }

        return channelsPacksList;
    }

    @Override
    public void resetListData()
    {
        // With no old data a fresh list is made. Otherwise the old packs are removed from the
        // adapter and the list is emptied, but only when an adapter exists; without one, data is
        // left as it is.
        if((data == null) || data.isEmpty())
        {
            data = new ArrayList<>();
        }
        else
        {
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) itemPacksList.getAdapter();

            if (adapter != null)
            {
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    @Override
    public void onItemClick(BaseItem item)
    {
        // The tapped item is cast to BuyChannelsPackItem. The transaction is begun even when the
        // pack is not found, and in that case it is never committed.
        FragmentManager supportFragmentManager = ((BuyChannelsActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        BuyChannelsDetailFragment detailScreen;
        BuyChannelsPackItem packItem = (BuyChannelsPackItem) item;

        // Only packs held in data can open the detail; indexOf uses equals, so the position of the
        // first matching pack is recorded.
        if(data.contains(packItem))
        {
            setCurrentSelectedPosition(data.indexOf(packItem));
            detailScreen = prepareBuyChannelsItemDetailFragment(packItem);

            // Adding to the back stack lets Back close the detail. commitAllowingStateLoss commits
            // even after the activity state is saved, and the transaction is then lost if that
            // state is restored.
            transaction.addToBackStack("details");
            transaction.replace(R.id.fragment_details, detailScreen, "BuyChannelsDetail");
            transaction.show(detailScreen).commitAllowingStateLoss();
        }
        else
        {
            String message = BuyChannelsItemView.class.getSimpleName()
                             + "::Invalid View transaction operation. Failed to open Details View...";
        }
    }

    @Override
    public void onPackSubscribed(boolean isSubscribed)
    {
        // The index was recorded in onItemClick and is kept in step with data when data is
        // reordered.
        BuyChannelsPackItem packItem = data.get(getCurrentSelectedPosition());
        packItem.setItemSubscribed(isSubscribed);

        // With no adapter, only the pack's flag changes: there is no reorder, no index update and
        // no broadcast.
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) itemPacksList.getAdapter();

        if(adapter != null)
        {
            adapter.updateItem(packItem);

            // Example: packs A, B and C, where A was already subscribed and B becomes subscribed,
            // give the subscribed group [A, B] followed by [C]. Each group is sorted by the packs'
            // own natural order, and the index then moves to B's new place.
            data = getOrderedList(true);
            setCurrentSelectedPosition(data.indexOf(packItem));
            adapter.swapItemList(data);

            // Receivers of this action get the pack id and the new state, sent as the string
            // "true" or "false" rather than as a boolean extra.
            Intent sIntent = new Intent("pt.vodafone.tvnetvoz.BuyChannels.SUBSCRIPTION_ALERT");
            sIntent.putExtra("SUBSCRIPTION_ITEM_ID", packItem.getItemId());
            sIntent.putExtra("SUBSCRIPTION_ITEM_VALUE", Boolean.toString(isSubscribed));

            context.sendBroadcast(sIntent);
        }
    }

    public void setupHorizontalRecyclerInstance()
    {
        configureRecyclerViewInstance();
    }

    public void bind(final BuyChannelsItem recyclerViewItem, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener)
    {
        try
        {
            // Order matters: an invalid title throws before the switcher, packs or click handler
            // are touched, so those keep what an earlier bind left, apart from what the catch
            // clears.
            bindItemTitle(recyclerViewItem.getItemTitle());
            checkSwitcher(recyclerViewItem);
            bindItemPackages(recyclerViewItem.getChannelPacks());
            setupItemListener(recyclerViewItem, itemClickListener);

            String msg = getClass().getSimpleName() + "::Binding RecyclerItemView data finished!";
        }
        catch (InvalidRecyclerViewItemException ex)
        {
            String errorMsg = BuyChannelsItemView.class.getSimpleName() + "::Found invalid View. Binding failed... View ignored.";

            // Clears the title and its description and drops the row click handler; the pack list
            // and switcher keep their state.
            this.itemTitle.setText("");
            this.itemTitle.setContentDescription(null);
            this.setOnClickListener(null);

            if(ex.getMessage() != null)
            {
                errorMsg = ex.getMessage();
            }
        }
    }

    public void bindItemTitle(String itemTitle) throws InvalidRecyclerViewItemException
    {
        if((itemTitle != null) && (!itemTitle.isEmpty()))
        {
            this.itemTitle.setText(itemTitle);

            // The spoken description is the ac_buy_channels_item_title_description string followed
            // directly by the title, with no separator added here.
            String itemTitleDescription = getItemBaseContext().getString(R.string.ac_buy_channels_item_title_description) +  itemTitle;
            this.itemTitle.setContentDescription(itemTitleDescription);
        }
        else
        {
            throw new InvalidRecyclerViewItemException("::Invalid Item Title found. Aborting bind operation...");
        }

    }

    public void checkSwitcher(BuyChannelsItem recyclerViewItem)
    {
        // Check only if the provided data is updated
        if(recyclerViewItem.isUpdated() && (getItemSwitcher().getDisplayedChild() == 0))
        {
            getItemSwitcher().showNext();
        }
    }

    public void setupItemListener(final BaseItem recyclerViewItem, final  RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener)
    {
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click passes the whole category item, not a pack.
                itemClickListener.onItemClick(recyclerViewItem);
            }
        });
    }

    public void bindItemPackages(List<Package> packages)
    {
        // Null or empty packages leave data and the adapter unchanged. Otherwise data is replaced
        // by the translated list before the adapter receives it, so onItemClick can find these
        // packs.
        if((packages != null) && !packages.isEmpty())
        {
            data = translateApiModelData(packages);

            RecyclerViewAdapter adapter = (RecyclerViewAdapter) itemPacksList.getAdapter();

            if(adapter != null)
            {
                adapter.addItems(data);
            }
        }
    }

    // PRIVATE METHODS
    private void bindRecyclerAdapter()
    {
        // This view is the adapter's click listener, so pack taps land in onItemClick.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getItemBaseContext(), this);
        adapter.setItemViewType(BaseItemViewType.BUY_CHANNELS_PACKS_TYPE);

        itemPacksList.setAdapter(adapter);

        String msg = BuyChannelsItemView.class.getSimpleName() + "::Adapter Set.";
    }

    private void bindRecyclerLayoutManager()
    {
        itemPacksList.setLayoutManager(new LinearLayoutManager(getItemBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps one off-screen pack view cached. A fixed size lets the list skip relayout when its
        // contents change, and with nested scrolling off the list does not pass scrolls to its
        // parents.
        itemPacksList.setItemViewCacheSize(1);
        itemPacksList.setHasFixedSize(true);
        itemPacksList.setNestedScrollingEnabled(false);

        String msg = BuyChannelsItemView.class.getSimpleName() + "::LayoutManager Set.";
    }

    private BuyChannelsDetailFragment prepareBuyChannelsItemDetailFragment(BuyChannelsPackItem packItem)
    {
        BuyChannelsDetailFragment detailView;

        Bundle args = new Bundle();
        // The detail receives the pack id, plus this view as a Serializable argument under
        // buy_channels_subscription.
        args.putString("PACKAGE_ID", packItem.getItemId());
        args.putSerializable("buy_channels_subscription", this);
        detailView = new BuyChannelsDetailFragment();
        detailView.setArguments(args);

        return detailView;
    }

    /**
     * A view can't be written out: when the screen's saved state is parcelled, as it is each time
     * the app goes to the background, this argument is written as null. The open detail keeps
     * this view.
     */
    private Object writeReplace()
    {
        return null;
    }

    private List<BuyChannelsPackItem> getOrderedList(boolean isSubscription)
    {
        // Works on a copy, so data stays as it was until the caller assigns the result.
        List<BuyChannelsPackItem> result = new ArrayList<>(this.data);

        if(isSubscription)
        {
            result = getOrderedListBySubscription(result);
        }
        else
        {
            Collections.sort(result);
        }

        return result;
    }

    /**
     * A stable split with subscribed packs first and the rest after, each group sorted by its
     * natural order; an empty input gives an empty list.
     */
    private List<BuyChannelsPackItem> getOrderedListBySubscription(List<BuyChannelsPackItem> data)
    {
        List<BuyChannelsPackItem> subscribedPacks = new ArrayList<>();
        List<BuyChannelsPackItem> notSubscribedPacks = new ArrayList<>();

        for (BuyChannelsPackItem item : data)
        {
            if(item.isItemSubscribed())
            {
                subscribedPacks.add(item);
            }
            else
            {
                notSubscribedPacks.add(item);
            }
        }

        Collections.sort(subscribedPacks);
        Collections.sort(notSubscribedPacks);

        List<BuyChannelsPackItem> result = new ArrayList<>();
        result.addAll(subscribedPacks);
        result.addAll(notSubscribedPacks);

        return result;
    }
}
