package pt.vodafone.tvnetvoz.section.mytv.delegate.content;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.section.base.helpers.VerticalSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.mytv.helpers.MyTvDataTranslator;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterAdapter;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterCategoryItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterModel;

/**
 * Sets up the vertical list of outer categories and binds its adapter. setupContent can be called
 * again, and each call replaces the layout manager, the decoration and the adapter.
 */
public final class MyTvContentCarouselDelegate {

    public RecyclerView mNestedCarousel;
    public VerticalSpaceItemDecoration mItemDecoration;

    public Optional<MyTvOuterCategoryItemClick> myTvNestedOuterCarouselCategoryClickListener;
    public Optional<MyTvInnerItemClick> myTvNestedInnerCarouselClickListener;

    public MyTvContentCarouselDelegate(RecyclerView carousel, Optional<MyTvOuterCategoryItemClick> outerCategoryItemClickListener,
                                Optional<MyTvInnerItemClick> outerInnerItemClickListener) {
        mNestedCarousel = carousel;
        myTvNestedOuterCarouselCategoryClickListener = outerCategoryItemClickListener;
        myTvNestedInnerCarouselClickListener = outerInnerItemClickListener;
    }

    /**
     * Setup visual component with model and set itemClick listeners
     *
     * @param datasource nested list
     */
    public void setupContent(List<MyTvOuterModel> datasource) {
        unbindNestedOuterCarouselScroller(); // Detach the previous ItemDecoration before a new one is attached
        configureNestedOuterCarouselScroller();
        bindNestedOuterCarouselAdapter(datasource);
    }

    /**
     * Disconnects item decoration from recycler view holder
     */
    public void unbindNestedOuterCarouselScroller() {
        // RecyclerView keeps every decoration added to it, so without this the spacing would be
        // added again on each setupContent call.
        mNestedCarousel.removeItemDecoration(mItemDecoration);
    }


    /**
     * Bind the outer adapter, falling back to an empty state when there are no categories
     *
     * @param datasource outer item model list
     */
    private void bindNestedOuterCarouselAdapter(List<MyTvOuterModel> datasource) {
        // An empty list is swapped for a generated empty-state model, which gets the inner click
        // listener. A null list throws at isEmpty.
        MyTvOuterAdapter adapter = new MyTvOuterAdapter(datasource.isEmpty() ? MyTvDataTranslator.getInstance().generateEmptyOuterModelState(myTvNestedInnerCarouselClickListener) : datasource, myTvNestedOuterCarouselCategoryClickListener);
        // This must be set before setAdapter, because RecyclerView rejects a change of stable ids
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        mNestedCarousel.setAdapter(adapter);
    }

    /**
     * Prepare vertical scroller for display
     */
    private void configureNestedOuterCarouselScroller() {
        // Inner Item Decoration (Carousel)
        mItemDecoration = new VerticalSpaceItemDecoration(5);

        mNestedCarousel.setLayoutManager(new LinearLayoutManager(mNestedCarousel.getContext(), LinearLayoutManager.VERTICAL, false));
        mNestedCarousel.setHasFixedSize(true);
        mNestedCarousel.setItemViewCacheSize(5);
        // The decoration is kept in a field so the next unbind can remove this exact instance.
        mNestedCarousel.addItemDecoration(mItemDecoration);
    }
}
