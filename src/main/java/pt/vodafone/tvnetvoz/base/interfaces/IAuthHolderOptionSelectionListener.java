package pt.vodafone.tvnetvoz.base.interfaces;

import pt.vodafone.tvnetvoz.helpers.holders.AuthContentItemView;

/**
 * This interface is responsible for handling devices holder options, such as main devices selection
 * or device deletion operations
 */
public interface IAuthHolderOptionSelectionListener
{
    /**
     * This method will be executed when one of the family devices is selected to be the main device and this decision is acknowledged
     *
     * @param authContentItemView main item view that the user has touched
     */
    void onAuthHolderMainDeviceSelected(AuthContentItemView.AuthContentViewHolder authContentItemView);

    /**
     * This method will be executed when a family device is to be deleted and it is asking for confirmation
     *
     * @param authItemContentViewHolder - UI holder view for the select item
     */
    void onAuthHolderDeleteSelected(AuthContentItemView.AuthContentViewHolder authItemContentViewHolder);

    /**
     * This method will be executed when the user acknowledges the fact that he wants to remove one of the devices from the family devices list
     *
     * @param authItemContentViewHolder - UI holder view for the select item
     */
    void onAuthHolderDeleteOptionSelected(AuthContentItemView.AuthContentViewHolder authItemContentViewHolder);

    /**
     * This method will be executed when certain device is selected, in order to check the desired devices to be deleted
     *
     * @param authItemContentViewHolder - UI holder view for the select item
     * @param deviceId                  - String with the device to be added or removed from the deletion list
     */
    void onAuthHolderCheckSelected(AuthContentItemView.AuthContentViewHolder authItemContentViewHolder, String deviceId, boolean isChecked);
}
