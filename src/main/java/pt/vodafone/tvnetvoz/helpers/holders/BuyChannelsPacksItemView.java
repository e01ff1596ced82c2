/*
 * Renders one channel pack tile: the title, a cover image loaded through PicassoUtils, a tinted
 * check mark for subscribed packs, and a click handler. bind runs the steps in a fixed order
 * inside one try, and any InvalidRecyclerViewItemException resets the tile to a placeholder state.
 * The view fields must be set through the setters before bind, since every step writes to them.
 */
package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsPackItem;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.InvalidRecyclerViewItemException;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

public class BuyChannelsPacksItemView extends BaseItemView
{
    // PUBLIC PROPERTIES
    public RelativeLayout itemContainer;

    public TextView itemTitle;
    public ImageView itemCover;
    public ImageView itemCheck;

    public BuyChannelsPacksItemView setItemContainer(RelativeLayout itemContainer)
    {
        this.itemContainer = itemContainer;
        return this;
    }

    public BuyChannelsPacksItemView setItemTitle(TextView itemTitle)
    {
        this.itemTitle = itemTitle;
        return this;
    }

    public BuyChannelsPacksItemView setItemCover(ImageView itemCover)
    {
        this.itemCover = itemCover;
        return this;
    }

    public BuyChannelsPacksItemView setItemCheck(ImageView itemCheck)
    {
        this.itemCheck = itemCheck;
        return this;
    }

    public RelativeLayout getItemContainer()
    {
        return itemContainer;
    }

    public TextView getItemTitle()
    {
        return itemTitle;
    }

    public ImageView getItemCover()
    {
        return itemCover;
    }

    public ImageView getItemCheck()
    {
        return itemCheck;
    }

    // PUBLIC METHODS
    public BuyChannelsPacksItemView(Context context)
    {
        super(context);
    }

    public BuyChannelsPacksItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BuyChannelsPacksItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final BuyChannelsPackItem recyclerViewItem, final  RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener)
    {
        try
        {
            // The title must bind first because setupItemListener reads it back for the content
            // description. Any failure skips the later steps, so the tile is cleared instead of
            // keeping a recycled item's cover, check and listener.
            bindItemTitle(recyclerViewItem.getItemTitle());
            bindItemCover(recyclerViewItem.getItemImageUrl());
            bindItemCheck(recyclerViewItem.isItemSubscribed());
            setupItemListener(recyclerViewItem, itemClickListener);

            String msg = getClass().getSimpleName() + "::Binding RecyclerItemView data finished!";
        }
        catch (InvalidRecyclerViewItemException ex)
        {
            String errorMsg = BuyChannelsPacksItemView.class.getSimpleName() + "::Found invalid View. Binding failed... View ignored.";

            this.itemTitle.setText("");
            // Resets the cover to the same placeholder used while loading, and hides the check
            // with INVISIBLE, which keeps its layout space; the description and click handler are
            // removed too.
            this.itemCover.setImageResource(R.drawable.holder_shop_img2x);
            Utils.toggleViewVisibility(this.itemCheck, View.INVISIBLE);
            this.itemContainer.setContentDescription(null);
            this.setOnClickListener(null);

            if(ex.getMessage() != null)
            {
                errorMsg = ex.getMessage();
            }
        }
    }

    public void bindItemTitle(String itemTitle) throws InvalidRecyclerViewItemException
    {
        // A null title and an empty title both count as invalid.
        if((itemTitle != null) && (!itemTitle.isEmpty()))
        {
            this.itemTitle.setText(itemTitle);
        }
        else
        {
            throw new InvalidRecyclerViewItemException("::Invalid Item Title found. Aborting bind operation...");
        }

    }

    public void bindItemCover(String imageUri) throws InvalidRecyclerViewItemException
    {
        if((imageUri != null) && (!imageUri.isEmpty()))
        {
            // The URL is loaded resized to 202 by 206, with holder_shop_img2x as the placeholder;
            // a null or empty URL throws, so bind falls back to that same placeholder.
            PicassoUtils.setImageWithPicassoResize(getItemBaseContext(),
                                                   imageUri,
                                                   R.drawable.holder_shop_img2x,
                                                   this.itemCover,
                                                   202,
                                                   206);
        }
        else
        {
            throw new InvalidRecyclerViewItemException("::Invalid Item Cover URL found. Aborting bind operation...");
        }

    }

    public void bindItemCheck(boolean itemChecked)
    {
        // Subscribed packs get the rented icon, tinted and shown; other packs only hide the check,
        // leaving its image and tint as they were.
        if(itemChecked)
        {
            loadCheckWithPicasso();
            addTintToCoverCheckView();

            Utils.toggleViewVisibility(this.itemCheck, View.VISIBLE);
        }
        else
        {
            Utils.toggleViewVisibility(this.itemCheck, View.INVISIBLE);
        }

    }

    public void setupItemListener(final BaseItem recyclerViewItem, final  RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener)
    {
        // The description is ac_global_open_detail_description followed by the title that
        // bindItemTitle has already written.
        this.itemContainer.setContentDescription(getItemBaseContext().getString(R.string.ac_global_open_detail_description) +
                itemTitle.getText().toString());
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                itemClickListener.onItemClick(recyclerViewItem);
            }
        });
    }

    // PRIVATE METHODS
    private void loadCheckWithPicasso()
    {
        // The same drawable serves as both image and placeholder, scaled to 50 by 50.
        PicassoUtils.setImageWithPicassoResize(getItemBaseContext(),
                R.drawable.ico_video_rented2x,
                R.drawable.ico_video_rented2x,
                this.itemCheck,
                50,
                50);
    }

    private void addTintToCoverCheckView()
    {
        // API 23 added the theme-aware getColor; older versions use the deprecated one-argument
        // form.
        if(Build.VERSION.SDK_INT >= 23)
        {
            // The colour int is turned into hex and parsed back: for example, 0xFF112233 becomes
            // "ff112233", then "#ff112233", which parseColor reads as the same opaque colour.
            this.itemCheck.setColorFilter(Color.parseColor("#"
                    + Integer.toHexString(getItemBaseContext().getResources().getColor(R.color.vod_red, getItemBaseContext().getTheme()))));
        }
        else
        {
            //noinspection deprecation
            this.itemCheck.setColorFilter(Color.parseColor("#" + Integer.toHexString(getItemBaseContext().getResources().getColor(R.color.vod_red))));
        }
    }
}
