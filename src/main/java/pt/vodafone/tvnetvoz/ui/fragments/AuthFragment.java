/*
 * Offers the sign-in choices (close, more info, account, SMS and QR code) in a dialog-style
 * fragment. onCreateView inflates the layout, takes the hosting AuthenticationActivity, binds the
 * five views and registers this fragment as their click listener, in that order. Every option
 * handler dismisses this fragment and then asks the activity to open the matching screen.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;

public class AuthFragment extends AuthenticationFragment implements View.OnClickListener
{
    public static final String TAG = "AUTHENTICATION";

    public ImageView mCloseOption;

    public ImageView mInfoOption;

    public RelativeLayout mViaMyVodafoneOption;

    public RelativeLayout mViaSmsOption;

    public RelativeLayout mViaQrCodeOption;

    public AuthFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_login, container, false);
        setupAuthFragment();
        bindAuthViews();
        bindAuthListeners();
        return contentView;
    }

    @Override
    public void onClick(View clickedView)
    {
        // Any id without a case throws, so a view added to the listener array needs a matching
        // case.
        switch (clickedView.getId())
        {
            case R.id.ivAuthCloseIcon: onCloseSelection(); break;
            case R.id.ivAuthMoreInfo: onInfoOptionSelection(); break;
            case R.id.rlAuthViaMyVodafoneOption: onViaMyVodafoneOptionSelection(); break;
            case R.id.rlAuthViaSmsOption: onViaSmsOptionSelection(); break;
            case R.id.rlAuthViaQrCodeOption: onViaQrCodeOptionSelection(); break;
            default: throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection()
    {
        dismiss();
    }

    private void onInfoOptionSelection()
    {
        // Each option dismisses this fragment before asking the activity for the next screen.
        onCloseSelection();
        parentActivity.toggleLoginMoreOptionsFragment(true);
    }

    private void onViaMyVodafoneOptionSelection()
    {
        onCloseSelection();
        parentActivity.toggleAuthMyVodafoneFragment(true);
    }

    private void onViaSmsOptionSelection()
    {
        onCloseSelection();
        parentActivity.toggleAuthViaSmsFragment(true);
    }

    private void onViaQrCodeOptionSelection()
    {
        onCloseSelection();
        // The QR code screen is opened with both string arguments empty.
        parentActivity.toggleAuthQrCodeFragment(true, "", "");
    }

    private void bindAuthListeners()
    {
        // Must follow bindAuthViews, because these fields are null until the lookups run.
        for (View option : new View[] {mCloseOption, mViaMyVodafoneOption, mViaSmsOption, mViaQrCodeOption, mInfoOption})
            option.setOnClickListener(this);
    }

    private void bindAuthViews()
    {
        mCloseOption = (ImageView)contentView.findViewById(R.id.ivAuthCloseIcon);
        mInfoOption = (ImageView)contentView.findViewById(R.id.ivAuthMoreInfo);
        mViaMyVodafoneOption = (RelativeLayout)contentView.findViewById(R.id.rlAuthViaMyVodafoneOption);
        mViaSmsOption = (RelativeLayout)contentView.findViewById(R.id.rlAuthViaSmsOption);
        mViaQrCodeOption = (RelativeLayout)contentView.findViewById(R.id.rlAuthViaQrCodeOption);
    }

    private void setupAuthFragment()
    {
        // The cast requires an AuthenticationActivity host, and every option handler uses
        // parentActivity.
        this.parentActivity = (AuthenticationActivity)getActivity();
    }
}
