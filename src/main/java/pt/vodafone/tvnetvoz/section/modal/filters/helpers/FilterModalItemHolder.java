/*
 * Binds one filter row. bind wraps the category string, hands it to bindModelData to set the row
 * text and click handler, and then colors the text. The constructor looks up the row's TextView
 * once, so bind can run again each time the RecyclerView recycles the holder. A click reports the
 * bound category to the filter listener and then closes the modal through the dismiss action, when
 * each is present.
 */
package pt.vodafone.tvnetvoz.section.modal.filters.helpers;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.IDismissModal;

/**
 * Class used to handle the modal items data model binding
 */
public final class FilterModalItemHolder extends RecyclerView.ViewHolder {

    /*
        View Properties
     */

    public TextView mContainer;


    /*
        Data Model Properties
     */

    public Optional<String> mCategory;

    /*
        Life Cycle
     */

    public FilterModalItemHolder(final View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /*
        Handlers
     */

    /**
     * Bind view data
     *
     * @param category     The category
     */
    public void bind(@NonNull final Optional<IDismissModal> dismissAction,
                     @NonNull final Optional<IFilterModal> filterOptionAction,
                     @Nullable final String category) {
        // A null category becomes an empty Optional, and bindModelData then returns early, so the
        // text and click handler already on this recycled row stay as they were.
        mCategory = Optional.nullIsNothing(category);
        bindModelData(dismissAction, filterOptionAction);
        // A category equal to the available-channels label string, ignoring case, is drawn in deep
        // red; every other row, and an empty category, is white. A category that differs from the
        // label only in letter case still matches.
        mContainer.setTextColor(mCategory.isDefined() && mCategory.get()
                                                          .compareToIgnoreCase(mContainer.getContext().getString(R.string.global_available_channels_label)) == 0
                                ? ContextCompat.getColor(mContainer.getContext(), R.color.deep_red)
                                : Color.WHITE);
    }


    private void bindModelData(@NonNull final Optional<IDismissModal> dismissAction,
                               @NonNull final Optional<IFilterModal> filterOptionAction) {
        if (!mCategory.isDefined()) return;
        mContainer.setText(mCategory.get());
        if (filterOptionAction.isDefined()) {
            // The lambda reads the mCategory field at click time, so after the holder is rebound
            // it reports the newest category. The selection callback runs before the modal is
            // dismissed.
            mContainer.setOnClickListener(v -> {
                filterOptionAction.get().onFilterSelection(mCategory);
                if (dismissAction.isDefined()) dismissAction.get().dismissModal();
            });
        }
    }

    private void bindViews(final View itemView) {
        mContainer = itemView.findViewById(R.id.tvFilterModalCard);
    }


}
