/*
 * Builds and refreshes a RecyclerView of AuthContentItemView rows, either contracts to pick from
 * (itemType 1, MultipleAccount) or managed devices (itemType 2, VdfDevice). setupContentList
 * installs a vertical LinearLayoutManager and a GenericMultipleLayoutAdapter; the
 * updateContentList overloads then clear the shared layouts list, rebuild it and swap it into that
 * adapter. Both build methods append each row to layouts and also return a fresh list of the same
 * rows, so setup hands the adapter the returned copy while updates swap in layouts itself. Calling
 * an update before setup does nothing visible, because no adapter is there to swap into.
 */
package pt.vodafone.tvnetvoz.helpers.auth;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfDevice;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.adapters.GenericMultipleLayoutAdapter;
import pt.vodafone.tvnetvoz.base.interfaces.IAuthHolderOptionSelectionListener;
import pt.vodafone.tvnetvoz.base.interfaces.IGenericRecyclerViewLayout;
import pt.vodafone.tvnetvoz.helpers.holders.AuthContentItemView;
import pt.vodafone.tvnetvoz.utils.Utils;

public class AuthListManager {

    public final RecyclerView content;

    /**
     * Shared accumulator: the build methods append to it and the updates clear it first, but
     * setupContentList does not clear it, so repeated setups stack rows.
     */
    public List<IGenericRecyclerViewLayout> layouts = new ArrayList<>();

    public final IAuthHolderOptionSelectionListener actionListener;

    public final Context context;

    // 1 = contract list item, 2 = device list item
    public final int itemType;


    /**
     * type follows itemType; any value other than 1 is treated as the device list by
     * setupContentList.
     */
    public AuthListManager(Context context, RecyclerView content, IAuthHolderOptionSelectionListener actionListener, int type) {
        this.context = context;
        this.content = content;
        this.actionListener = actionListener;
        this.itemType = type;
    }

    /**
     * Get layouts.
     *
     * @return value of layouts
     */
    public List<IGenericRecyclerViewLayout> getLayouts() {
        return layouts;
    }

    /**
     * Setter for layouts.
     *
     * @param layouts list to set
     * @return this manager
     */
    public AuthListManager setLayouts(List<IGenericRecyclerViewLayout> layouts) {
        this.layouts = layouts;
        return this;
    }

    /**
     * Unchecked casts: a list whose elements do not match itemType fails only when the build loop
     * reads them. Devices built here get null metadata, so no row is marked as the requester.
     */
    public void setupContentList(List<?> source) {

        content.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        if (itemType == 1) {
            content.setAdapter(new GenericMultipleLayoutAdapter<>(buildContractAssociationListContent((List<MultipleAccount>) source)));
        } else {
            content.setAdapter(new GenericMultipleLayoutAdapter<>(buildDeviceManagementListContent((List<VdfDevice>) source, null)));
        }

        Utils.setOptimalConfigurationForRecyclerView(content);
    }


    /**
     * Only rebuilds for itemType 2; for a contract manager layouts is left empty and the adapter
     * is swapped to an empty list.
     */
    public void updateContentList(List<?> source, VdfDevice.Metadata metadata, boolean isToGoToTop) {
        layouts.clear();
        if (itemType == 2) {
            buildDeviceManagementListContent((List<VdfDevice>) source, metadata);
        }
        updateContent(isToGoToTop);
    }

    /**
     * Only rebuilds for itemType 1; a device manager ends up swapping in an empty list.
     */
    public void updateContentList(List<?> source, boolean isToGoToTop) {

        layouts.clear();
        if (itemType == 1) {
            buildContractAssociationListContent((List<MultipleAccount>) source);
        }
        updateContent(isToGoToTop);
    }

    private void updateContent(boolean isToGoToTop) {
        GenericMultipleLayoutAdapter adapter = (GenericMultipleLayoutAdapter) content.getAdapter();
        if (adapter != null) {
            adapter.swap(layouts);

            if (isToGoToTop) {
                content.scrollToPosition(0);
            }
        }
    }


    /**
     * Only the first account is flagged, e.g. three accounts give true, false, false; an empty
     * list yields no rows.
     */
    private List<IGenericRecyclerViewLayout> buildContractAssociationListContent(List<MultipleAccount> visitorData) {

        AuthContentItemView childHolder;
        List<IGenericRecyclerViewLayout> childHolderList_tvNetVoz = new ArrayList<>();
        boolean first = true;

        for (MultipleAccount clientData : visitorData) {
            childHolder = new AuthContentItemView(clientData, clientData.getAccountName(), 1, first, actionListener);

            layouts.add(childHolder);
            childHolderList_tvNetVoz.add(childHolder);

            first = false;
        }

        return childHolderList_tvNetVoz;
    }

    /**
     * Devices failing checkDeviceIntegrity are dropped, so the row count can be smaller than
     * data.size().
     */
    private List<IGenericRecyclerViewLayout> buildDeviceManagementListContent(List<VdfDevice> data, VdfDevice.Metadata metadata) {

        AuthContentItemView deviceListLauout;
        List<IGenericRecyclerViewLayout> deviceListLayouts_tvNetVoz = new ArrayList<>();

        for (VdfDevice deviceData : data) {
            if (checkDeviceIntegrity(deviceData)) {
                deviceListLauout = new AuthContentItemView(deviceData, deviceData.getName(), 2, checkRequestedBy(deviceData, metadata), actionListener);
                layouts.add(deviceListLauout);
                deviceListLayouts_tvNetVoz.add(deviceListLauout);
            }
        }

        return deviceListLayouts_tvNetVoz;
    }

    /**
     * True only when metadata is given, its requestedBy is defined and equals the device id
     * ignoring case, e.g. id "ab12" and requestedBy "AB12".
     */
    private boolean checkRequestedBy(VdfDevice device, VdfDevice.Metadata metadata) {
        boolean requestedBy = false;

        Optional<VdfDevice.Metadata> oMetadata = Optional.nullIsNothing(metadata);
        if (oMetadata.isDefined()) {

            Optional<String> oRequestedBy = oMetadata.get().convertToOptionalProperty(oMetadata.get().getRequestedBy());

            if (checkDeviceIntegrity(device) && oRequestedBy.isDefined() && device.getId().equalsIgnoreCase(oRequestedBy.get())) {
                requestedBy = true;
            }
        }
        return requestedBy;
    }

    /**
     * Method that checks the integrity of the device data
     *
     * @param data that need to be checked
     * @return true if the data has integrity else false
     */
    private boolean checkDeviceIntegrity(VdfDevice data) {
        // All five properties must be defined; a device missing any one, say its provisioning
        // date, is excluded from the list.
        return data.convertToOptionalProperty(data.getId()).isDefined()
                && data.convertToOptionalProperty(data.getName()).isDefined()
                && data.convertToOptionalProperty(data.isMaster()).isDefined()
                && data.convertToOptionalProperty(data.isRemovable()).isDefined()
                && data.convertToOptionalProperty(data.getProvisioningDate()).isDefined();
    }
}
