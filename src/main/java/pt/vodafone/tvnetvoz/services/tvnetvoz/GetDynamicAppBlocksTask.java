/*
 * Collects the dynamic-app blocks for one app by walking the service's paginated endpoint and
 * merging the pages into one DynamicAppsBlock. doInBackground checks the service, tracking bundle
 * and activity, then calls getDynamicAppBlocks. That method makes all the page requests one after
 * another on the background thread. The start index, block size and app id are fixed at
 * construction and reused for every page and for the retry after a reconnect.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlock;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetDynamicAppBlocksTask extends AbstractApiCall<Void, Void, DynamicAppsBlock> {

    /**
     * Sent as the page size argument on every page request.
     */
    public static final int BLOCKS_PAGE_SIZE = 2;

    public final int startIndex;
    public final int blockSize;
    public final int appId;

    public GetDynamicAppBlocksTask(final ITvNetVozService service,
                                   final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                   final BaseActivity activity, final Bundle splunkParams,
                                   final int startIndex, final int blockSize, final int appId) {
        super(taskFinishedListener, activity, service, splunkParams);

        this.startIndex = startIndex;
        this.blockSize = blockSize;
        this.appId = appId;
    }

    @Override
    public DynamicAppsBlock doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return getDynamicAppBlocks();
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetDynamicAppBlocksTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetDynamicAppBlocksTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetDynamicAppBlocksTask.class.getSimpleName(), "handleAfterReconnect");
        if (this.activity != null && connectionErrorCase == 1) {
            new GetDynamicAppBlocksTask(this.service, this.taskFinishedListener, this.activity,
                    this.splunkParams, this.startIndex, this.blockSize, this.appId).execute();
        } else {
            String.format("::%s::%s", GetDynamicAppBlocksTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }

    /**
     * A RemoteException from any page request passes up to doInBackground, which then returns null
     * and discards the pages already gathered.
     */
    private DynamicAppsBlock getDynamicAppBlocks() throws RemoteException {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        DynamicAppsBlock dynamicAppsBlock = new DynamicAppsBlock();
        // Pages are numbered from 1. The first request passes true as its last argument and every
        // later request passes false.
        int page = 1;

        List dataList = new ArrayList<>();
        dataList.addAll(this.service.getPaginatedDynamicAppsBlocks(this.splunkParams,
                authenticationManager.getTvNetVozSessionKey(), startIndex, blockSize, this.appId, page, GetDynamicAppBlocksTask.BLOCKS_PAGE_SIZE, true));

        // Keep requesting pages until an empty one comes back
        do {
            // The counter is advanced before each request, so the loop starts at page 2.
            page++;
            List block = this.service.getPaginatedDynamicAppsBlocks(this.splunkParams,
                    authenticationManager.getTvNetVozSessionKey(), startIndex, blockSize, this.appId, page, GetDynamicAppBlocksTask.BLOCKS_PAGE_SIZE, false);
            // The first empty page ends the loop. For example, if pages 1 and 2 have entries and
            // page 3 is empty, the merged list holds the entries of pages 1 and 2.
            if (block.isEmpty()) {
                break;
            }
            dataList.addAll(this.service.getPaginatedDynamicAppsBlocks(this.splunkParams,
                    authenticationManager.getTvNetVozSessionKey(), startIndex, blockSize, this.appId, page, GetDynamicAppBlocksTask.BLOCKS_PAGE_SIZE, false));
        } while (true);

        dynamicAppsBlock.setDynamicAppsBlockData(dataList);

        // Status code "0" is set only when at least one entry was gathered. An empty merge leaves
        // the status as DynamicAppsBlock starts it.
        if (dynamicAppsBlock.getDynamicAppsBlockData() != null && !dynamicAppsBlock.getDynamicAppsBlockData().isEmpty()) {
            dynamicAppsBlock.setStatusCode("0");
        }

        return dynamicAppsBlock;
    }
}
