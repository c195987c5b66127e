package com.zallavia.network.v3.handler;

import android.content.Context;

import retrofit2.Response;

/**
 * Use this Interface (eg @{@link LoginHandler}) to add stuff that is executed after they hit the network( not cache), before reaching the resource code
 */

public interface ResponseHandler<T> {
	/**
	 * Called only for responses that reached the network, before resource code sees them.
	 */
	ResponseHandlerResult onResponse(Response<T> response, Context ctx);

	ResponseHandlerResult onFailure(Throwable err, Context ctx);
}
