/*
 * Activity delegate for the My TV screen that reacts to login and logout events by notifying the
 * activity and then finishing it. It also carries a flag that records whether alerts were opened
 * from this screen.
 */
package pt.vodafone.tvnetvoz.section.mytv.delegate;

import pt.vodafone.tvnetvoz.section.base.BaseActivityDelegate;
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvActivity;

public class MyTvLogicDelegate extends BaseActivityDelegate<MyTvActivity>
{
    /**
     * Starts false; its setter returns this, so calls can be chained.
     */
    public boolean     alertsOpenedFromMyTv;

    public MyTvLogicDelegate(MyTvActivity activity, int logLevel)
    {
        super(activity, logLevel);

        this.alertsOpenedFromMyTv = false;
    }

    //region - Getters and Setters ---------------------------------------------------------------

    public boolean isAlertsOpenedFromMyTv() {
        return this.alertsOpenedFromMyTv;
    }

    public MyTvLogicDelegate setAlertsOpenedFromMyTv(boolean alertsOpenedFromMyTv) {
        this.alertsOpenedFromMyTv = alertsOpenedFromMyTv;
        return this;
    }

    //endregion

    //region - Login/Logout Overrides ------------------------------------------------------------

    @Override
    public void onLoginEventReceived()
    {
        onLoginChange(true);
    }

    /**
     * A login error leaves the activity open and unchanged.
     */
    @Override
    public void onLoginErrorEventReceived()
    {

    }

    @Override
    public void onLogoutEventReceived()
    {
        onLoginChange(false);
    }

    /**
     * Login and logout both end here, with logged set to true or false; when the activity
     * reference is empty, neither step runs.
     */
    private void onLoginChange(boolean logged)
    {
        if(mActivity.isDefined())
        {
            MyTvActivity    activity = mActivity.get();

            // 1. Notify the activity for login change
            activity.onLoginChange(logged, false);

            // 2. Close the activity
            activity.finish();
        }
    }

    //endregion
}
