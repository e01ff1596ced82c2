package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItem;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.InvalidRecyclerViewItemException;

/**
 * A single tile: a cover image, a title, and a check marker shown when the item is subscribed.
 */
public class DynamicAppsItemView extends BaseItemView {


    public ImageView itemCover;
    public TextView itemTitle;
    public ImageView itemCheck;

    private Picasso coverPicasso;
    private boolean itemSizeSaved;
    private int defaultItemWidth;
    private int defaultItemHeight;

    public ImageView getItemCover() {
        return itemCover;
    }

    public DynamicAppsItemView setItemCover(ImageView itemCover) {
        this.itemCover = itemCover;

        return this;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public DynamicAppsItemView setItemTitle(TextView itemTitle) {
        this.itemTitle = itemTitle;

        return this;
    }

    public ImageView getItemCheck() {
        return itemCheck;
    }

    public DynamicAppsItemView setItemCheck(ImageView itemCheck) {
        this.itemCheck = itemCheck;

        return this;
    }

    public DynamicAppsItemView(Context context) {
        super(context);
    }

    public DynamicAppsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAppsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void bind(final DynamicAppsItem sItem, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemListener) {
        try {
            // The click listener is attached first. It stays in place even if a later bind step
            // throws.
            setupItemListener(sItem, itemListener);

            // The image is bound before the title is checked. An empty title therefore aborts
            // after the cover is set, leaving the check and size steps unbound.
            bindItemImage(sItem.getItemImageUrl(), sItem.getItemBackgroundColor(), sItem.getItemTitle(), sItem.isItemStaticApp(), sItem.getItemStaticImageId());
            bindItemTitle(sItem.getItemTitle());
            bindItemCheck(sItem.isItemSubscribed());

            bindItemSize(sItem.isStretch());
        } catch (InvalidRecyclerViewItemException exception) {
            String logMessage = DynamicAppsItemView.class.getSimpleName()
                    + " ::Found invalid View. Binding failed... View ignored.";
            if (exception.getMessage() != null) {
                logMessage = exception.getMessage();
            }
        }
    }


    /**
     * A static app uses only the drawable resource and ignores the URL and the background colour.
     * The content description is set on every path, even for a null title.
     */
    public void bindItemImage(final String imageUrl, final long backgroundColor, final String title, final boolean isStaticApp, final int drawableRes) throws InvalidRecyclerViewItemException {

        // Each load builds its own Picasso, so only the one that loaded the cover can cancel it.
        if (coverPicasso != null) {
            coverPicasso.cancelRequest(itemCover);
            coverPicasso = null;
        }

        if (isStaticApp) {
            // Obtain the <code>Drawable</code> instance from the resources.

            itemCover.setImageResource(drawableRes);
        } else {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                loadImageWithPicasso(imageUrl, backgroundColor);
            } else {
                // With no URL, the default icon is centred on a plain rectangle in the item's
                // background colour.
                itemCover.setImageResource(R.drawable.ico_dynamicapps);
                itemCover.setScaleType(ImageView.ScaleType.CENTER);

                // Build an empty colored placeholder.

                GradientDrawable coverPlaceholder = compileDefaultColorPlaceholder(backgroundColor);
                itemCover.setBackground(coverPlaceholder);
            }
        }

        // Set item content description.

        itemCover.setContentDescription(title);
    }


    public void bindItemTitle(final String title) throws InvalidRecyclerViewItemException {
        if (title == null || title.isEmpty()) {
            throw new InvalidRecyclerViewItemException("::Invalid Item Title found. Aborting bind operation...");
        } else {
            itemTitle.setText(title);
        }
    }


    public void bindItemCheck(final boolean hasChecked) throws InvalidRecyclerViewItemException {

        // INVISIBLE keeps the check's space in the layout, so subscribed and unsubscribed tiles
        // line up.
        if (hasChecked) {
            // Request Picasso to load the check icon for us.

            loadCheckWithPicasso();

            // Tint the check icon.

            addTintToCoverCheckView();

            // Toggle check visibility.

            Utils.toggleViewVisibility(itemCheck, View.VISIBLE);
        } else {

            // Toggle check visibility.

            Utils.toggleViewVisibility(itemCheck, View.INVISIBLE);
        }
    }

    // Stretches the item to half of the screen width, keeping its aspect ratio.

    public void bindItemSize(final boolean isToStretch) {
        RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.rlDynamicAppsItem);
        if (!itemSizeSaved) {
            defaultItemWidth = itemLayout.getLayoutParams().width;
            defaultItemHeight = itemLayout.getLayoutParams().height;
            itemSizeSaved = true;
        }
        if (isToStretch) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int deviceWidth = metrics.widthPixels;
            int stretchWidth = deviceWidth / 2;
            int stretchPadding = Math.round(Utils.dpToPx(getItemBaseContext(), 10) * 2.0F);

            // Example: with a 1080 px wide screen and 10 dp converting to 30 px, the width is 540
            // - 60 = 480.
            itemLayout.getLayoutParams().width = stretchWidth - stretchPadding;

            // Calculate the corresponding height.

            Double stretchHeight = itemLayout.getLayoutParams().width / 1.2236024844720497;
            itemLayout.getLayoutParams().height = stretchHeight.intValue();
        } else {
            itemLayout.getLayoutParams().width = defaultItemWidth;
            itemLayout.getLayoutParams().height = defaultItemHeight;
        }
    }

    /**
     * Method to process a newly given listener and bind it to the needed component.
     *
     * @param sItem          <code>DynamicAppsItem</code> instance with incoming data from server.
     * @param itemListener   Custom <code>Listener</code> to be bound to some <code>UI</code> elements.
     */

    public void setupItemListener(final BaseItem sItem, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // sItem is captured at bind time. A null itemListener throws NullPointerException
                // on click, not at bind. Each bind replaces the previous click listener.
                itemListener.onItemClick(sItem);
            }
        });
    }

    /**
     * Method to asynchronously load the given image <code>URL</code> and bind it to the requested <code>UI</code> element.
     *
     * @param URL Target image <code>URL</code> to load.
     */

    private void loadImageWithPicasso(String URL, long bColor) {
        coverPicasso = Utils.configurePicassoCache(getItemBaseContext());
        final RequestCreator requestCreator = coverPicasso.load(URL);

        // Tell Picasso to this ImageView and while the load of the image is not executed, keep a placeholder.

        GradientDrawable completeImage = compileDefaultColorPlaceholder(bColor);

        // The coloured placeholder is shown until the download finishes, so it matches the
        // fallback used when there is no URL.
        requestCreator.placeholder(completeImage);

        // Fit and center the image according to the ImageView dimensions.

        requestCreator.fit();

        // Tell Picasso not to fetch the image via cache, instead ask for an updated version.

        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        // Both caches are bypassed, so every bind downloads the image again.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);

        // Load the image and render it directly into the cover view.

        requestCreator.into(itemCover);
    }

    /**
     * Only the low 24 bits are read, and any alpha bits are dropped. For example, 0xFF3366CC gives
     * R 0x33/255 = 0.2, G 0x66/255 = 0.4 and B 0xCC/255 = 0.8.
     */
    private GradientDrawable compileDefaultColorPlaceholder(long bColor) {
        // Setup the color placeholder parameters.

        GradientDrawable completeImage = new GradientDrawable();
        completeImage.setShape(GradientDrawable.RECTANGLE);

        // Split the given RGB color into its components.

        final float RED = (float) ((0x00ff0000 & bColor) >> 16) / 255.0F;
        final float GREEN = (float) ((0x0000ff00 & bColor) >> 8) / 255.0F;
        final float BLUE = (float) ((0x000000ff & bColor)) / 255.0F;

        // Set the placeholder background color.

        int defaultColor = Utils.getIntFromColor(RED, GREEN, BLUE);

        completeImage.setColor(defaultColor);

        return completeImage;
    }

    private void loadCheckWithPicasso() {

        // Request the PNG file from resources.
        final RequestCreator PNGBuilder = Utils.configurePicassoCache(getItemBaseContext()).load(R.drawable.ico_video_rented2x);

        // Resize and center it inside the image view.

        PNGBuilder.resize(60, 60);
        // Picasso's centerInside needs a prior resize. The check is drawn into a 60×60 px bitmap.
        PNGBuilder.centerInside();

        // Tell Picasso not to fetch the image via cache, instead ask for an updated version.

        PNGBuilder.networkPolicy(NetworkPolicy.NO_CACHE);
        PNGBuilder.memoryPolicy(MemoryPolicy.NO_CACHE);

        // Render the PNG into the check view.

        PNGBuilder.into(itemCheck);
    }

    private void addTintToCoverCheckView() {

        // Get pointer to the ImageView.

        ImageView tintedView = getItemCheck();

        // The getColor overload that takes a theme exists only from API 23. Older devices use the
        // single-argument form. The colour is turned into a hex string and parsed back, for
        // example 0xFFCC0000 becomes "#ffcc0000".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request the new tint.

            tintedView.setColorFilter(Color.parseColor("#" + Integer.toHexString(this.getItemBaseContext().getResources().getColor(R.color.vod_red, this.getItemBaseContext().getTheme()))));
        } else {
            // Request the new tint.

            tintedView.setColorFilter(Color.parseColor("#" + Integer.toHexString(this.getItemBaseContext().getResources().getColor(R.color.vod_red))));
        }
    }
}
