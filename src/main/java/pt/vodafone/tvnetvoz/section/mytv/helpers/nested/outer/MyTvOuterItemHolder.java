/*
 * Binds one category row: a header with a title and an optional see-more arrow, plus a horizontal
 * inner carousel of programs. bind stores the model and sets up the header from its title and
 * children callback. It then replaces the inner layout manager and adapter. The carousel is capped
 * at MAX_ITEMS entries, and an empty program list is swapped for empty-state models from
 * MyTvDataTranslator.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.base.helpers.HorizontalSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.mytv.helpers.MyTvDataTranslator;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerAdapter;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class MyTvOuterItemHolder extends RecyclerView.ViewHolder {

    /**
     * MAX of items to display in each MyTV Category
     */
    public static final int MAX_ITEMS = 16;

    // Bound views
    public FrameLayout mContainer;
    public TextView mTitle;
    public TextView mSeeMoreLabel;
    public RecyclerView mContent;

    public RecyclerView getMContent() {
        return mContent;
    }

    // Model
    public Optional<MyTvOuterModel> mModel;

    /**
     * Guards the spacing decoration so that rebinding a recycled holder adds it only once, since
     * decorations added to a RecyclerView accumulate.
     */
    private boolean mDecorationAdded;

    /**
     * Constructor
     *
     * @param itemView View
     */
    public MyTvOuterItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bind(Optional<MyTvOuterCategoryItemClick> clickListener, MyTvOuterModel model) {
        // The wrapped model feeds the header code and is what the category click callback passes
        // on.
        mModel = Optional.nullIsNothing(model);
        bindModelData(clickListener);
        setupContent(model.getPrograms(), model.getProgramsClickListener());
    }

    private void bindModelData(Optional<MyTvOuterCategoryItemClick> clickListener) {

        /* Unwrap options */
        if (!mModel.isDefined()) return;
        MyTvOuterModel t = mModel.get();

        /* Extract data from model */
        Optional<String> title = t.getTitle();
        Optional<String> callback = t.getChildrenCallback();

        /* Setup Category Header */
        setupCategoryTitle(title, clickListener);
        // The header counts as expandable only when a children callback exists and is non-empty
        // text.
        setupCategoryHeader(callback.isDefined() && !callback.get().isEmpty());
    }

    /**
     * The click lambda reads mModel when the tap happens, so it reports the model the holder was
     * last bound to.
     */
    private void setupCategoryTitle(Optional<String> title, Optional<MyTvOuterCategoryItemClick> clickListener) {

        /* Set title or default fallback value */
        mTitle.setText(title.isDefined() ? title.get() : "");

        /* Set listener if exists */
        if (clickListener.isDefined()) mContainer.setOnClickListener(v -> clickListener.get().showCategoryDetail(mModel));
    }

    private void setupCategoryHeader(boolean visible) {

        /* Apply visibility */
        Utils.toggleViewVisibility(mSeeMoreLabel, visible);
        // The arrow is set at the title's end when visible and cleared otherwise, so a recycled
        // row drops it.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, visible ? ContextCompat.getDrawable(mTitle.getContext(), R.drawable.ico_arrow_xs) : null, null);

        // Disabling the container when the row is not expandable stops taps even if a click
        // listener was set.
        mContainer.setEnabled(visible);
        mContainer.setFocusable(visible);
        mContainer.setClickable(visible);
    }

    private void setupContent(List<MyTvInnerModel> programs, Optional<MyTvInnerItemClick> programsClickListener) {
        configureNestedInnerCarouselScroller();
        bindNestedInnerCarouselAdapter(programs, programsClickListener);
    }

    private void bindNestedInnerCarouselAdapter(List<MyTvInnerModel> programs, Optional<MyTvInnerItemClick> programsClickListener) {
        // For example, 20 programs become a subList view of the first 16, while 10 programs are
        // kept as they are.
        List<MyTvInnerModel> p = !programs.isEmpty() && programs.size() > MAX_ITEMS ? programs.subList(0, MAX_ITEMS) : programs;

        // An empty program list shows the translator's empty-state models in place of programs.
        MyTvInnerAdapter adapter = new MyTvInnerAdapter(programs.isEmpty() ? MyTvDataTranslator
                .getInstance()
                .generateEmptyInnerModelState() : p, programsClickListener);

        // This must be set before setAdapter, because RecyclerView rejects changing stable ids
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        mContent.setAdapter(adapter);
    }

    private void configureNestedInnerCarouselScroller() {
        // Items are spaced by 8 through HorizontalSpaceItemDecoration; this object is built on
        // every bind but added only the first time.
        RecyclerView.ItemDecoration decor = new HorizontalSpaceItemDecoration(8);
        // A fresh horizontal, non-reversed layout manager on each bind resets the carousel to its
        // start, which is why the outer adapter restores scroll afterwards.
        mContent.setLayoutManager(new LinearLayoutManager(mContent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mContent.setHasFixedSize(true);
        // Keeps three off-screen inner item views cached for quick reuse while scrolling back.
        mContent.setItemViewCacheSize(3);
        if (!mDecorationAdded) {
            mContent.addItemDecoration(decor);
            mDecorationAdded = true;
        }
    }

    private void bindViews(View itemView) {
        // These ids belong to view_outeritem, the layout MyTvOuterAdapter inflates for each row.
        mContainer = itemView.findViewById(R.id.flMyTvRailHeaderContainer);
        mTitle = itemView.findViewById(R.id.tvMyTvCategoryTitle);
        mSeeMoreLabel = itemView.findViewById(R.id.tvMyTvCategorySeeMoreLabel);
        mContent = itemView.findViewById(R.id.rvMyTvCategoryContentRail);
    }
}
