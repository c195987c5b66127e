/*
 * Applies login responses to the stored authentication state. A successful response with a body
 * hands its token to AuthManager, and when the caller flags the user as unauthorised the app logs
 * out first. onResponse goes through handleLoginResponse without that flag, and both callbacks
 * return CONTINUE_PROCESSING.
 */
package com.zallavia.network.v3.handler;

import android.content.Context;

import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.auth.AuthManager;
import com.zallavia.network.v3.dt.LoginResponse;
import com.zallavia.network.v3.dt.UserTokenStateDto;
import com.zallavia.network.v3.interceptor.JwtInterceptor;

import retrofit2.Response;

public class LoginHandler implements ResponseHandler<LoginResponse> {

	static JwtInterceptor jwtInterceptor;

	@Override
	public ResponseHandlerResult onResponse(Response<LoginResponse> response, Context ctx) {
		handleLoginResponse(response, false);

		return ResponseHandlerResult.CONTINUE_PROCESSING;
	}

	@Override
	public ResponseHandlerResult onFailure(Throwable err, Context ctx) {
		return ResponseHandlerResult.CONTINUE_PROCESSING;
	}

	public static void setJwtInterceptor(JwtInterceptor jwtInterceptor) {
		LoginHandler.jwtInterceptor = jwtInterceptor;
	}

	/**
	 * The response comes back unchanged in every case. An unsuccessful response, or one with no
	 * body, leaves the tokens untouched.
	 */
	public static Response<LoginResponse> handleLoginResponse(Response<LoginResponse> retrofitResponse, boolean userUnAuthorised) {
		if (retrofitResponse.isSuccessful() && retrofitResponse.body() != null) {
			if (userUnAuthorised) {
				ZallaviaResources.getInstance().logout();
			}
			UserTokenStateDto token = retrofitResponse.body().getToken();
			AuthManager.INSTANCE.updateTokens(token);
		}

		return retrofitResponse;
	}
}
