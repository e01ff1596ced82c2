/*
 * Presents extra login choices: closing the panel, going back to the login form, opening help, and
 * an external registration link. onCreateView stores the host activity and configuration, binds
 * the views and routes their clicks to onClick; onViewCreated then fills in the labels. The help
 * and back choices close the panel through onCloseSelection before handing control to the host
 * activity or the help screen.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.HelpActivity;
import pt.vodafone.tvnetvoz.utils.Utils;

public class LoginMoreOptionsFragment
        extends AuthenticationFragment
        implements View.OnClickListener {

    public static final String TAG = "LOGIN_MORE_OPTIONS";

    public TvNetVoz mParentApplication;

    public ConfigurationsItem mConfiguration;

    public ImageView headerClose;

    public RelativeLayout
        backOptionContainer,
        helpOptionContainer;

    public TextView
        helpOption,
        registrationOption;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is the inherited field that the bind and state methods read, so it is
        // assigned before they run.
        contentView = inflater.inflate(R.layout.fragment_login_options, container, false);

        setupLoginMoreOptionsFragment();
        bindLoginMoreOptionsViews();
        bindLoginMoreOptionsListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setInitialStates();
    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in bindLoginMoreOptionsListeners reach this switch; any
        // other id throws.
        switch(view.getId()) {
            case R.id.ivLoginMoreOptionsHeaderClose: {
                this.dismiss();

                break;
            }
            case R.id.tvLoginMoreOptionsHelp: {
                onGoToHelpRequest();

                break;
            }
            case R.id.tvLoginMoreOptionsRegister: {
                // With no configuration loaded there is no link, and the tap does nothing.
                if(null != mConfiguration) {
                    Utils.openInBrowser(
                            parentActivity,
                            mConfiguration.getLoginRegisterLink()
                    );
                }

                break;
            }
            case R.id.rlLoginMoreOptionsBackOptionContainer: {
               goBackToLogin();

               break;
            }
            default: {
                throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }
    }

    @Override
    public void onCloseSelection() {
        this.dismiss();
    }

    private void setupLoginMoreOptionsFragment() {
        // The cast requires the host to be an AuthenticationActivity; the configuration may be
        // null, which the register click and setInitialStates both check.
        parentActivity = (AuthenticationActivity) getActivity();

        mParentApplication = parentActivity.getTvNetVoz();

        mConfiguration = parentActivity.getTvNetVoz().getConfiguration();

        return;
    }

    private void bindLoginMoreOptionsViews() {
        headerClose = contentView.findViewById(R.id.ivLoginMoreOptionsHeaderClose);

        backOptionContainer = contentView.findViewById(R.id.rlLoginMoreOptionsBackOptionContainer);

        helpOptionContainer = contentView.findViewById(R.id.rlLoginActionHelpContainer);

        helpOption = contentView.findViewById(R.id.tvLoginMoreOptionsHelp);

        registrationOption = contentView.findViewById(R.id.tvLoginMoreOptionsRegister);

        return;
    }

    private void bindLoginMoreOptionsListeners() {
        // The help container is not listed here; help is reached through the helpOption text view,
        // and the container only carries the content description.
        View[] clickableViews = new View[]{
                headerClose,
                backOptionContainer,
                helpOption,
                registrationOption
        };

        for(final View view : clickableViews) {
            view.setOnClickListener(this);
        }

        return;
    }

    private void setInitialStates() {
        // Runs after the views were bound in onCreateView; the registration label keeps its layout
        // text when there is no configuration.
        String helpTitle = getString(R.string.auth_tvnetvoz_option_help_label);

        String helpDescription = getString(R.string.auth_help_tv_vodafone_description);

        helpOption.setText(helpTitle);

        helpOptionContainer.setContentDescription(helpDescription);

        if(null != mConfiguration) {
            registrationOption.setText(mConfiguration.getLoginRegister());
        }

        return;
    }

    private void goBackToLogin() {
        // The panel is dismissed before the host switches its authentication fragment.
        onCloseSelection();

        parentActivity.toggleAuthFragment(true);

        return;
    }

    private void onGoToHelpRequest() {
        onCloseSelection();

        // 10 is the position value of the help screen
        if(10 != mParentApplication.getCurrentPosition()) {
            // Help opens only when the stored position differs, and the position is recorded right
            // after, so a repeated request while it stays 10 starts nothing.
            HelpActivity.start(parentActivity, -1);

            mParentApplication.setCurrentPosition(10);
        }

        return;
    }
}
