package pt.vodafone.tvnetvoz.section.mytv.delegate.content;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.base.helpers.VerticalSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.mytv.helpers.MyTvDataTranslator;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailAdapter;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailHeaderClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * Sets up the detail screen: a header frame with a label and a vertical list of inner items. While
 * loading, the header shows no arrow, is centered and takes no input.
 */
public final class MyTvContentDetailDelegate {

    public FrameLayout mDetailOption;
    public TextView mDetailLabel;
    public RecyclerView mDetailList;
    public VerticalSpaceItemDecoration mItemDecoration;

    public Optional<MyTvDetailItemClick> myTvDetailClickListener;
    public Optional<MyTvDetailHeaderClick> myTvDetailHeaderClickListener;

    public MyTvContentDetailDelegate(FrameLayout actionHeader, TextView actionLabel, RecyclerView targetList, Optional<MyTvDetailItemClick> detailItemClick, Optional<MyTvDetailHeaderClick> detailHeaderItemClick) {
        mDetailOption = actionHeader;
        mDetailLabel = actionLabel;
        mDetailList = targetList;
        myTvDetailClickListener = detailItemClick;
        myTvDetailHeaderClickListener = detailHeaderItemClick;
    }

    /**
     * Setup visual component with model and set itemClick listeners
     *
     * @param detailHeaderLabel   header text label
     * @param detailVerticalList delegated list
     */
    public void setupContent(String detailHeaderLabel, List<MyTvInnerModel> detailVerticalList, boolean loadInProgress) {
        unbindDetailVerticalScroller(); // Detach the previous ItemDecoration before a new one is attached
        configureHeaderSection(detailHeaderLabel, loadInProgress);
        configureDetailVerticalScroller();
        bindDetailVerticalAdapter(detailVerticalList);
    }

    /**
     * Disconnects item decoration from recycler view holder
     */
    public void unbindDetailVerticalScroller() {
        // RecyclerView keeps every decoration added to it, so without this the spacing would be
        // added again on each setupContent call.
        mDetailList.removeItemDecoration(mItemDecoration);
    }

    /**
     * Bind the detail adapter, falling back to an empty state when the list is empty
     *
     * @param datasource inner item model list
     */
    private void bindDetailVerticalAdapter(List<MyTvInnerModel> datasource) {
        // An empty list falls back to a generated empty inner state, built without arguments. The
        // adapter still gets the detail click listener in both cases.
        MyTvDetailAdapter adapter = new MyTvDetailAdapter(datasource.isEmpty() ? MyTvDataTranslator.getInstance().generateEmptyInnerModelState() : datasource, myTvDetailClickListener);
        // This must be set before setAdapter, because RecyclerView rejects a change of stable ids
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        mDetailList.setAdapter(adapter);
    }

    /**
     * Prepare vertical scroller for display
     */
    private void configureDetailVerticalScroller() {
        // Inner Item Decoration (Nested)
        mItemDecoration = new VerticalSpaceItemDecoration(2);

        mDetailList.setLayoutManager(new LinearLayoutManager(mDetailList.getContext(), LinearLayoutManager.VERTICAL, false));
        mDetailList.setHasFixedSize(true);
        mDetailList.setItemViewCacheSize(10);
        // The decoration is kept in a field so the next unbind can remove this exact instance.
        mDetailList.addItemDecoration(mItemDecoration);
    }

    /**
     * Prepare detail layout on each creation
     *
     * @param headerText  detail layout text
     * @param loadInProgress conditional flag to apply distinct properties according ran use case
     */
    private void configureHeaderSection(String headerText, boolean loadInProgress) {
        final String initialLabelText = headerText;
        mDetailLabel.setText(initialLabelText);

        // Apply left arrow resource only if the resource has been loaded
        Drawable arrow = ContextCompat.getDrawable(mDetailLabel.getContext(), R.drawable.ico_arrow_xs);
        // The icon is rotated 180 degrees to show the arrow. While loading, the left drawable is
        // set to null, which removes any arrow from an earlier call.
        if (arrow != null)
            mDetailLabel.setCompoundDrawablesWithIntrinsicBounds(loadInProgress ? null : Utils.rotate(mDetailLabel.getResources(), arrow, 180), null, null, null);


        // While loading, keep detail label centered
        if (loadInProgress) {
            // The cast requires the label's parent to be a FrameLayout. Gravity and margin are
            // only set in this branch, so a later call with loadInProgress false leaves them as
            // they were.
            FrameLayout.LayoutParams labelLP = (FrameLayout.LayoutParams) mDetailLabel.getLayoutParams();
            labelLP.gravity = Gravity.CENTER;
            labelLP.leftMargin = 0;
            mDetailLabel.setLayoutParams(labelLP);
        }

        // Interaction is set after the visuals, so the header stays disabled for the whole loading
        // state.
        configureHeaderSectionInteraction(loadInProgress);
    }

    /**
     * Apply view state for listeners definition
     *
     * @param loadInProgress conditional flag to apply distinct properties according ran use case
     */
    private void configureHeaderSectionInteraction(boolean loadInProgress) {
        // Interaction symbols
        if (myTvDetailHeaderClickListener.isDefined()) {
            // When no header callback is defined, any existing click listener is left in place.
            // While loading, the listener is cleared to null.
            mDetailOption.setOnClickListener(loadInProgress ? null : (v) -> myTvDetailHeaderClickListener.get().dismissDetailList());
        }

        // Disabled view state while loading
        mDetailOption.setFocusable(!loadInProgress);
        // setOnClickListener with a listener makes the view clickable, so clickable is set after
        // it to keep the header inert while loading.
        mDetailOption.setClickable(!loadInProgress);
        mDetailOption.setEnabled(!loadInProgress);
    }
}
