/*
 * Shows a full-screen, title-less dialog fragment with a title and a description for the
 * no-connection case. start finds or creates the instance registered under the "NO_CONNECTION"
 * tag, stores the data model in it and shows it only if it is not yet added. onCreateView inflates
 * the layout and binds the two text views. initModalView later fills those views from the stored
 * model, so the views must be bound before that fill runs.
 */
package pt.vodafone.tvnetvoz.section.modal.noconnection;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.BaseModal;

/**
 * Class used to handle a no Connection Modal
 */
public final class NoConnectionModal extends BaseModal<NoConnectionModalDataModel> {

    /*
        Start
     */

    public static void start(@NonNull final FragmentManager fragmentManager,
                             final boolean isCancellable,
                             @NonNull final NoConnectionModalDataModel noConnectionDataModel) {
        // Reusing the fragment already under this tag keeps one no-connection modal per manager.
        // When that fragment is already added, only its cancelable flag and model are replaced,
        // and nothing new is shown.
        final NoConnectionModal fragment = (NoConnectionModal) fragmentManager.findFragmentByTag("NO_CONNECTION");
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final NoConnectionModal modal = fragment == null ? new NoConnectionModal() : fragment;
        modal.setCancelable(isCancellable);
        modal.setModalView(noConnectionDataModel);
        // show commits the transaction and throws IllegalStateException once the host has saved
        // its state. The exception is caught and dropped, so start then returns without showing
        // the modal.
        try {
            if (!modal.isAdded()) {
                modal.show(transaction, "NO_CONNECTION");
            }
        } catch (final IllegalStateException ignored) {
            ignored.getMessage();
        }
    }

    /*
        Properties
     */

    public TextView mTitle;

    public TextView mDescription;

    /*
        Life Cycle
     */

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        mContentView = Optional.just(inflater.inflate(R.layout.fragment_no_connection, container, false));
        bindModalViews();
        return mContentView.get();
    }

    /**
     * @see BaseModal#onCreateDialog(Bundle)
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // When the inherited activity is present, the dialog gets a match-parent LinearLayout as
        // content, no title bar, the popup background color and a window stretched to full screen.
        // The window calls are skipped if the dialog has no window.
        if (mBaseActivity.isDefined()) {
            final LinearLayout container = new LinearLayout(mBaseActivity.get());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.MATCH_PARENT));
            final Dialog dialog = new Dialog(mBaseActivity.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(container);
            if (dialog.getWindow() != null) {
                final Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_background)));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return dialog;
        }
        // Without that activity, a plain Dialog on the fragment's context is returned.
        // requireNonNull throws NullPointerException if the fragment has no context.
        return new Dialog(Objects.requireNonNull(
                getContext()
                            ));
    }

    /*
        Handlers
     */

    /**
     * @see BaseModal#setModalView(ModalDataModel)
     */
    @Override
    public void setModalView(final NoConnectionModalDataModel model) {
        mModel = Optional.nullIsNothing(model);
    }

    /**
     * @see BaseModal#initModalView()
     */
    @Override
    public void initModalView() {
        // Returns quietly when there is no model. Otherwise title and description are read with
        // get() and no check, so the model must carry both, as the two-argument
        // NoConnectionModalDataModel constructor ensures. mTitle and mDescription must already be
        // bound by bindModalViews.
        if (!mModel.isDefined()) return;
        final NoConnectionModalDataModel model = mModel.get();
        mTitle.setText(model.getTitle().get());
        mDescription.setText(model.getDescription().get());
    }

    /**
     * @see BaseModal#bindModalViews()
     */
    @Override
    public void bindModalViews() {
        if (!mContentView.isDefined()) return;
        final View contentView = mContentView.get();
        mTitle = contentView.findViewById(R.id.alertPopupTitle);
        mDescription = contentView.findViewById(R.id.alertPopupMessage);
    }

    /**
     * @see BaseModal#bindModalListeners()
     */
    @Override
    public void bindModalListeners() {

    }

    /**
     * @see BaseModal#dismissModal()
     */
    @Override
    public void dismissModal() {

    }

}
