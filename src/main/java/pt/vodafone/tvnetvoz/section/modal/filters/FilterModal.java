/*
 * Full-screen dialog fragment that shows a title and a vertical list of filter strings taken from
 * a FilterModalDataModel. start removes any dialog already under the same tag, stores the model
 * and shows a new instance in one transaction. onCreateView inflates the layout, finds the views
 * and wires the close button. initModalView then sets the title and builds the list adapter, so
 * the views must already be found. The adapter receives this modal as its dismiss action, and
 * every dismissal goes through dismissAllowingStateLoss.
 */
package pt.vodafone.tvnetvoz.section.modal.filters;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;
import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.BaseModal;
import pt.vodafone.tvnetvoz.section.modal.filters.helpers.FilterModalAdapter;
import pt.vodafone.tvnetvoz.section.modal.filters.helpers.IFilterModal;

public final class FilterModal extends BaseModal<FilterModalDataModel> {

    // Members Views
    public View mCloseOption;
    public TextView mTitle;
    public RecyclerView mFilterList;

    /**
     * Starts the modal
     *
     * @param fragmentManager A Fragment Manager to perform the fragment transactions
     * @param cancelable      A boolean to set if the modal is cancelable or not
     * @param filterModal     A wrapper entity to pass expected data to the filter modal
     */
    public static void start(FragmentManager fragmentManager, boolean cancelable, FilterModalDataModel filterModal) {

        // Finds an earlier instance by the same tag that show uses, so repeated calls leave only
        // one on screen.
        FilterModal filterList = (FilterModal) fragmentManager.findFragmentByTag("FILTER_LIST");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (filterList != null)
            fragmentTransaction.remove(filterList);

        // Recorded on the back stack, so popping it undoes both the removal and the show.
        fragmentTransaction.addToBackStack(null);
        FilterModal modal = new FilterModal();
        modal.setCancelable(cancelable);
        // The model is stored before show, so it is in place when the views are created.
        modal.setModalView(filterModal);

        // show commits the transaction; an IllegalStateException, for example after the activity's
        // state was saved, is caught and the modal is then not shown.
        try {
            modal.show(fragmentTransaction, "FILTER_LIST");
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be set before bindModalViews, which does nothing while it is empty.
        mContentView = Optional.just(inflater.inflate(R.layout.fragment_modal_filter, container, false));
        bindModalViews();
        bindModalListeners();
        return mContentView.get();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With a base activity, this builds a title-less dialog whose window fills the screen over
        // the popup_background colour. Otherwise it falls back to a plain dialog on the fragment's
        // context, and requireNonNull throws if that context is null.
        if (mBaseActivity.isDefined()) {
            LinearLayout linearLayout = new LinearLayout(mBaseActivity.get());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Dialog dialog = new Dialog(mBaseActivity.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(linearLayout);

            // The window is null-checked, so the background and full-screen size are applied only
            // when a window exists.
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_background)));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return dialog;
        } else {
            return new Dialog(Objects.requireNonNull(getContext()));
        }
    }

    @Override
    public void setModalView(FilterModalDataModel modal) {
        // A null model becomes an empty Optional, and initModalView then leaves the views
        // untouched.
        this.mModel = Optional.nullIsNothing(modal);
    }

    @Override
    public void initModalView() {
        if (mModel.isDefined()) {

            final FilterModalDataModel filterModal = mModel.get();

            // Without a title, the generic warning title string resource is shown.
            mTitle.setText((filterModal.getTitle().isDefined())?
                    filterModal.getTitle().get() :
                    getString(R.string.global_warning_title_label));

            configureVerticalScroller();
            bindFilterVerticalAdapter(filterModal.getFilters(),
                    filterModal.getCallbackAction());
        }
    }

    @Override
    public void bindModalListeners() {
        mCloseOption.setOnClickListener(view -> dismissModal());
    }

    @Override
    public void bindModalViews() {
        if(mContentView.isDefined()) {
            View v = mContentView.get();
            mTitle = v.findViewById(R.id.tvModalTitle);
            mCloseOption = v.findViewById(R.id.flModalCloseOption);
            mFilterList = v.findViewById(R.id.rvFilterModalList);
        }
    }

    @Override
    public void dismissModal() {
        // State loss is allowed, so dismissing after the activity's state was saved does not
        // throw.
        dismissAllowingStateLoss();
    }

    private void bindFilterVerticalAdapter(final List<String> filterList,
                                           final Optional<IFilterModal> iGiantIdModalCallback) {

        // The modal itself is wrapped in Optional and passed to the adapter as its dismiss action.
        FilterModalAdapter recyclerAdapter = new FilterModalAdapter(filterList,
                iGiantIdModalCallback,
                Optional.nullIsNothing(this));
        recyclerAdapter.setHasStableIds(true);
        mFilterList.setAdapter(recyclerAdapter);
    }

    private void configureVerticalScroller() {

        mFilterList.setLayoutManager(
                new LinearLayoutManager(mFilterList.getContext(), LinearLayoutManager.VERTICAL, false));
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change; up to 10 off-screen rows stay cached.
        mFilterList.setHasFixedSize(true);
        mFilterList.setItemViewCacheSize(10);
    }

}
