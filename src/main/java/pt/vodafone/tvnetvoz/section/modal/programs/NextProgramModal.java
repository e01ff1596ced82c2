/*
 * Shows a full-screen dialog fragment that announces the next program, with its name, time span
 * and one button for each action in a NextProgramModalDataModel. start builds a fresh instance
 * under the tag NEXT_PROGRAM, replacing any that is already shown, and hands it the model before
 * showing it. onCreateView inflates the layout and binds the views and the close listener.
 * initModalView then fills the texts and buttons from the model, so it needs those views bound
 * first. Tapping the watch button calls the model's INextProgramModal listener, and every button,
 * as well as the close control, dismisses the modal.
 */
package pt.vodafone.tvnetvoz.section.modal.programs;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import pt.vodafone.tvnetvoz.utils.time.DateUtils;

public final class NextProgramModal extends BaseModal<NextProgramModalDataModel>
{
    public TextView        mTitle;
    public View            mCloseOption;
    public LinearLayout    mButtonsContainerView;
    public TextView        mLabelProgramName;
    public TextView        mLabelProgramTime;

    /**
     * At most one modal with this tag is kept: an existing one is removed in the same transaction
     * that adds the new one, so both steps commit together.
     */
    public static void start(FragmentManager fragmentManager, boolean isCancelable, NextProgramModalDataModel dataModel)
    {
        NextProgramModal                chMenu;
        FragmentTransaction             ft = fragmentManager.beginTransaction();

        chMenu = (NextProgramModal) fragmentManager.findFragmentByTag("NEXT_PROGRAM");
        if (chMenu != null)
            ft.remove(chMenu);
        // A back-stack entry would make dismiss pop it and bring the removed modal back.
        if (chMenu == null)
            ft.addToBackStack(null);

        chMenu = new NextProgramModal();

        chMenu.setCancelable(isCancelable);

        // The model is stored before show so that it is already present when initModalView later
        // reads mModel.
        chMenu.setModalView(dataModel);
        // show commits the transaction, which throws IllegalStateException if the fragment manager
        // has already saved its state; the exception is caught, so start then returns without a
        // modal.
        try
        {
            chMenu.show(ft, "NEXT_PROGRAM");
        }catch (IllegalStateException e)
        {
            e.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mContentView holds the inflated layout so that bindModalViews can look up its children;
        // only binding happens here, and no text is set yet.
        this.mContentView = Optional.just(inflater.inflate(R.layout.fragment_modal_next_program, container, false));

        this.bindModalViews();
        this.bindModalListeners();

        return mContentView.get();
    }

    /**
     * Swaps in a freshly inflated layout for the new configuration. The old views are discarded,
     * so the fields are rebound and initModalView refills the new views from the model still held
     * by this fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Change the Layout
        LayoutInflater      inflater;
        ViewGroup           container;

        inflater = LayoutInflater.from(getActivity());
        // getView is the root created earlier, cast to ViewGroup so that its old children can be
        // removed and the new layout added.
        container = (ViewGroup) getView();

        // Re-inflate the view
        container.removeAllViewsInLayout();
        container.addView(onCreateView(inflater, container, null));

        // Bind the new views after config change
        this.bindModalViews();
        this.bindModalListeners();
        this.initModalView();
    }

    /**
     * Builds a dialog with no title whose window fills the screen and uses the popup_background
     * colour, with an empty LinearLayout as its content view.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if(mBaseActivity.isDefined())
        {
            LinearLayout    linearLayout = new LinearLayout(mBaseActivity.get());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Dialog          dialog = new Dialog(mBaseActivity.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(linearLayout);
            if(dialog.getWindow() != null)
            {
                Window  window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.popup_background)));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            return dialog;
        }

        // Without a base activity, a plain dialog on the fragment's context is returned;
        // requireNonNull throws NullPointerException if the fragment has no context.
        return new Dialog(Objects.requireNonNull(getContext()));
    }

    @Override
    public void setModalView(NextProgramModalDataModel dataModel)
    {
        // A null model becomes an empty Optional, which makes initModalView leave the labels and
        // buttons untouched.
        this.mModel = Optional.nullIsNothing(dataModel);
    }

    @Override
    public void initModalView()
    {
        hideExitButton();

        // Only fill the views when a model is set
        if(mModel.isDefined())
        {
            NextProgramModalDataModel       model = mModel.get();

            // Set the MODAL Title
            mTitle.setText(model.getTitle().isDefined() ?
                    model.getTitle().get() : getString(R.string.global_warning_title_label));

            mLabelProgramName.setText(model.getProgramName().isDefined() ?
                    model.getProgramName().get() : "");

            mLabelProgramTime.setText(model.getProgramName().isDefined() ?
                    model.getProgramName().get() : "");

            mLabelProgramTime.setText(DateUtils.formatDurationDatesIntoString(
                    model.getStartTime().get(),
                    model.getEndTime().get(),
                    false,
                    mLabelProgramTime.getContext()));

            setActionsButtons();
        }
    }

    @Override
    public void bindModalListeners()
    {
        this.mCloseOption.setOnClickListener(view -> dismissModal());
    }

    @Override
    public void bindModalViews()
    {
        if(mContentView.isDefined())
        {
            View            contentView = mContentView.get();
            this.mTitle                 = contentView.findViewById(R.id.tvModalTitle);
            this.mCloseOption           = contentView.findViewById(R.id.flModalCloseOption);
            this.mButtonsContainerView  = contentView.findViewById(R.id.llActionActionsContainer);
            this.mLabelProgramName      = contentView.findViewById(R.id.nextProgramName);
            this.mLabelProgramTime      = contentView.findViewById(R.id.nextProgramTime);
        }
    }

    /**
     * The container is cleared first so that refilling, for example after a configuration change,
     * does not duplicate buttons. One button is inflated for each action, in list order.
     */
    private void setActionsButtons()
    {
        mButtonsContainerView.removeAllViews();

        for (String action : mModel.get().getActions())
        {
            View            view = getLayoutInflater().inflate(R.layout.layout_subactions_button, mButtonsContainerView, false);
            TextView        lblCaption = view.findViewById(R.id.tvSubActionLabel);

            lblCaption.setText(action);

            // The tapped button's own label decides the outcome: the listener is notified only if
            // one is defined and the label equals next_program_watch_label. With the actions watch
            // and watch live, the first calls onSelectNextProgram and then dismisses, while the
            // second only dismisses.
            view.setOnClickListener(view1 ->
            {
                if(mModel.get().getListener().isDefined()
                        && ((TextView) view1.findViewById(R.id.tvSubActionLabel))
                        .getText().equals(view.getContext().getString(R.string.next_program_watch_label)))
                {
                    mModel.get().getListener().get().onSelectNextProgram();
                }

                dismissModal();
            });

            mButtonsContainerView.addView(view);
        }
    }

    @Override
    public void dismissModal()
    {
        // dismissAllowingStateLoss lets the modal close even after the host has saved its state,
        // where dismiss would throw.
        dismissAllowingStateLoss();
    }
}
