/*
 * Sorts an HTTP outcome into a handling result for response handlers.
 */
package com.zallavia.network.v3.handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public enum ResponseHandlerResult {
	SUCCESS,
	CONTINUE_PROCESSING,
	BLOCKING_ERROR,
	RECOVERABLE_ERROR,
	FATAL_ERROR;

	private final static List<Integer> blockingErrorCodes = new ArrayList<Integer>() {{
		add(404);
		add(503);
		add(502);
		add(504);
	}};

	public final static List<Integer> fatalErrorCodes = new ArrayList<Integer>() {{
		add(400);
		add(413);
		add(403);
		add(401);
		add(414);
		add(415);
	}};

	/**
	 * A response, when present, decides the result: 2xx gives SUCCESS, 404 or 502-504 give
	 * BLOCKING_ERROR, 400, 401, 403 or 413-415 give FATAL_ERROR, and any other code, such as 500,
	 * gives RECOVERABLE_ERROR. With no response, an IOException gives BLOCKING_ERROR, and any
	 * other error, null included, gives FATAL_ERROR.
	 */
	public static ResponseHandlerResult fallbackResult(Response response, Throwable err){
		if(response != null) {
			if (response.isSuccessful()) {
				return ResponseHandlerResult.SUCCESS;
			}
			if (blockingErrorCodes.contains(response.code())) {
				return ResponseHandlerResult.BLOCKING_ERROR;
			}
			if (fatalErrorCodes.contains(response.code())) {
				return ResponseHandlerResult.FATAL_ERROR;
			}
			return ResponseHandlerResult.RECOVERABLE_ERROR;
		}

		return  (err instanceof IOException) ? ResponseHandlerResult.BLOCKING_ERROR : ResponseHandlerResult.FATAL_ERROR;
	}
}
