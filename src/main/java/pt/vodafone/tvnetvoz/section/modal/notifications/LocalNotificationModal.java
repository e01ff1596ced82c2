/*
 * Shows a full-screen notification dialog fragment about a program: a title, a message with a bold
 * tail, a channel logo loaded through Picasso, the program title and time slot, and one option
 * button. start swaps any modal already shown under the "INFO_NOTIFICATION" tag for a new one that
 * carries the given model. onCreateView inflates the layout, binds the views and then wires the
 * close and option views to dismissModal. initModalView fills the views from the model and uses
 * fallback text for missing parts.
 */
package pt.vodafone.tvnetvoz.section.modal.notifications;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.BaseModal;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateUtils;

/**
 * Class used to handle a Notification Modal on TVNetVoz
 */
public final class LocalNotificationModal extends BaseModal<NotificationModalDataModel> {

    /*
        Start
     */

    public static void start(@NonNull final FragmentManager fragmentManager,
                             final boolean isCancellable,
                             @NonNull final NotificationModalDataModel notificationModalDataModel) {
        final LocalNotificationModal fragment = (LocalNotificationModal) fragmentManager.findFragmentByTag(
                "INFO_NOTIFICATION");
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing the old instance in the same transaction that shows the new one makes the new
        // model replace the old modal instead of adding a second one.
        if (fragment != null) transaction.remove(fragment);
        // A back-stack entry would make dismiss pop it and bring the removed modal back.
        if (fragment == null) transaction.addToBackStack(null);
        // A new instance is made on every call, so the new model and cancelable flag never touch
        // the removed fragment.
        final LocalNotificationModal modal = new LocalNotificationModal();
        modal.setCancelable(isCancellable);
        modal.setModalView(notificationModalDataModel);
        // An IllegalStateException from show, such as after the host has saved its state, is
        // caught and dropped, and the modal is then not shown.
        try {
            modal.show(transaction, "INFO_NOTIFICATION");
        } catch (final IllegalStateException ignored) {
            ignored.getMessage();
        }
    }

    /*
        Instance Properties
     */

    public TextView mTitle;

    /**
     * Null when the layout lacks the close view; bindModalListeners skips null views.
     */
    @Nullable
    public View mCloseOption;


    public TextView mMessage;
    public ImageView mChannelLogo;
    public TextView mProgramTitle;
    public TextView mProgramTimeSlot;
    public View mOption;
    public TextView mOptionLabel;


    /*
        Life Cycle
     */

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        mContentView = Optional.just(inflater.inflate(R.layout.fragment_modal_local_notification, container, false));
        bindModalViews();
        // Listeners are bound after the views because bindModalListeners reads the fields that
        // bindModalViews sets.
        bindModalListeners();
        return mContentView.get();
    }

    /**
     * @see BaseModal#onCreateDialog(Bundle)
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Same window setup as the no-connection modal but with a match-parent FrameLayout
        // container: no title bar, the popup background color and a full-screen window.
        if (mBaseActivity.isDefined()) {
            final FrameLayout container = new FrameLayout(mBaseActivity.get());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        // Without the inherited activity, a plain Dialog on the fragment's context is returned.
        // requireNonNull throws NullPointerException if the fragment has no context.
        return new Dialog(Objects.requireNonNull(getContext()));
    }


    /*
        Implementations
     */

    /**
     * @see BaseModal#setModalView(ModalDataModel)
     */
    @Override
    public void setModalView(final NotificationModalDataModel model) {
        mModel = Optional.nullIsNothing(model);
    }

    /**
     * @see BaseModal#initModalView()
     */
    @Override
    public void initModalView() {
        if (!mModel.isDefined()) return;
        final NotificationModalDataModel model = mModel.get();
        // Each missing part falls back. The title uses the warning title string, the program title
        // uses a fixed placeholder text and the option label uses the key description string. The
        // logo, the message and the time slot handle absence in their own helpers.
        mTitle.setText(model.getTitle().isDefined() ? model.getTitle().get() : getString(R.string.global_warning_title_label));
        setupNotificationMessage(model.getMessagePlain(), model.getMessageHighlight());
        setupProgramCover(model.getChannelLogo());
        setupProgramData(model.getProgramTitle().isDefined() ? model.getProgramTitle().get() : "Sem informação", model.getProgramStartTime(), model.getProgramEndTime());
        mOptionLabel.setText(model.getOptionLabel().isDefined() ? model.getOptionLabel().get() : getString(R.string.ac_tv_box_center_key_description));
    }

    /**
     * @see BaseModal#bindModalListeners()
     */
    @Override
    public void bindModalListeners() {
        for (final View view : new View[]{mCloseOption, mOption}) {
            if (view == null) continue;
            // Both the close view and the option button only dismiss the modal; neither reports
            // which one was pressed.
            view.setOnClickListener(v -> dismissModal());
        }
    }

    /**
     * @see BaseModal#bindModalViews()
     */
    @Override
    public void bindModalViews() {
        if (!mContentView.isDefined()) return;
        final View contentView = mContentView.get();
        mTitle = contentView.findViewById(R.id.tvModalTitle);
        mCloseOption = contentView.findViewById(R.id.flModalCloseOption);
        mMessage = contentView.findViewById(R.id.tvModalNotificationMessage);
        mChannelLogo = contentView.findViewById(R.id.tvModalNotificationChannelLogo);
        mProgramTitle = contentView.findViewById(R.id.tvModalNotificationProgramTitle);
        mProgramTimeSlot = contentView.findViewById(R.id.tvModalNotificationProgramTimeSlot);
        mOption = contentView.findViewById(R.id.rlSubActionButton);
        mOptionLabel = contentView.findViewById(R.id.tvSubActionLabel);
    }

    /**
     * @see BaseModal#dismissModal()
     */
    @Override
    public void dismissModal() {
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss();
    }


    /*
        Handlers
     */

    private void setupProgramCover(final Optional<String> urlLogo) {
        // An absent or empty logo URL is replaced by the fixed string "invalid" before it reaches
        // PicassoUtils, which is given a transparent placeholder and high priority.
        final String imageUrl = (urlLogo.isDefined() && !urlLogo.get().isEmpty()) ? urlLogo.get()
                                                                                  : "invalid";
        PicassoUtils.setImageWithPicassoNoScaling(mChannelLogo.getContext(),
                                                  imageUrl,
                                                  android.R.color.transparent,
                                                  Picasso.Priority.HIGH,
                                                  mChannelLogo);
    }

    private void setupNotificationMessage(final Optional<String> messagePlain,
                                          final Optional<String> messageHighlight) {
        // The two parts are joined only when both are present. Otherwise the fixed placeholder
        // text is shown, even if one of the parts exists.
        if (messagePlain.isDefined() && messageHighlight.isDefined()) {
            final String plain = messagePlain.get();
            final String highlight = messageHighlight.get();
            final StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(plain);
            messageBuilder.append(highlight);
            final SpannableString message = new SpannableString(messageBuilder.toString());
            // The bold span starts where the plain part ends and runs to the end, so it covers
            // just the highlight. With a 10-character plain part and a 5-character highlight,
            // characters 10 to 14 are bold.
            message.setSpan(new StyleSpan(Typeface.BOLD),
                            plain.length(),
                            message.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMessage.setText(message, TextView.BufferType.SPANNABLE);
        } else mMessage.setText("Sem informação");
    }

    private void setupProgramData(final String programTitle,
                                  final Optional<Date> startTime,
                                  final Optional<Date> endTime) {
        mProgramTitle.setText(programTitle);
        // The time slot is formatted only when both the start and end dates exist. Otherwise it is
        // set to empty text, which clears any value left from an earlier bind.
        if (startTime.isDefined() && endTime.isDefined()) mProgramTimeSlot.setText(
                DateUtils.formatDurationDatesIntoString(startTime.get(),
                                                        endTime.get(),
                                                        false,
                                                        mProgramTimeSlot.getContext()));
        else mProgramTimeSlot.setText("");
    }


}
