/*
 * Wraps one NetworkRequestItem and sends it one of two ways. dispatchOnService hands it to
 * NetworkJobIntentService as background work. dispatch sends it at once through RequestDispatcher
 * and returns the response. In both cases the item's own request object builds the concrete
 * Request, targeted at the production or non-production server.
 */
package com.zallavia.network;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.android.maestrolink.requestdispatcher.RequestDispatcher;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkRequestTask {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {}

    public static final int HIGH_PRIORITY = 1;
    public static final int LOW_PRIORITY = 2;

    private static final String TAG = "NetworkRequestTask";

    private Context mContext;
    private NetworkRequestItem mNetworkRequestItem;
    private boolean mIsQueueBlocked;


    NetworkRequestTask(Context context, NetworkRequestItem networkRequestItem,
                       boolean isQueueBlocked) {
        mContext = context;
        mNetworkRequestItem = networkRequestItem;
        mIsQueueBlocked = isQueueBlocked;
    }

    /**
     * The item travels inside the Intent under the key EXTRA_NETWORK_REQUEST_ITEM, so it must be
     * storable as an Intent extra and the service has to read it back under that same key.
     */
    public void dispatchOnService() {
        Intent intent = new Intent(mContext, NetworkJobIntentService.class);
        intent.putExtra("EXTRA_NETWORK_REQUEST_ITEM", mNetworkRequestItem);

        NetworkJobIntentService.enqueueWork(mContext, intent);
    }

    /**
     * Returns RequestDispatcher's response directly on the calling thread; the item's request
     * builder is given the item itself plus Common.isProductionServer(), and debug behaviour
     * follows Mlog.isDebugMode().
     */
    public RequestResponse dispatch () {
        Request request =
                mNetworkRequestItem.getRequest().createRequest(mNetworkRequestItem, Common.isProductionServer());
        return RequestDispatcher.dispatch(mContext, request, Mlog.isDebugMode());
    }

    public String getName() { return mNetworkRequestItem.getName(); }
}
