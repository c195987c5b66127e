/*
 * Contract for turning a request item and environment flag into a dispatchable Request.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.network.NetworkRequestItem;

public interface NetworkRequest  {

    Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv);

}
