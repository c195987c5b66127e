/*
 * Adds a JWT access token to outgoing OkHttp requests and recovers from 401 or 403 replies. A
 * request goes out only when the current token is valid; otherwise a synthetic 401 takes its
 * place, so the refresh path runs. On an unauthorised reply the interceptor clears the access
 * token, refreshes, and retries once. If the retry is still refused, it tries legacy logins with
 * related user tokens, one at a time. The listener holds the unauthorised flag, which is set when
 * recovery fails and cleared when a request passes.
 */
package com.zallavia.network.v3.interceptor;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;
import com.zallavia.network.v3.ZallaviaResourcesListener;
import com.zallavia.network.v3.OkHttpHelper;
import com.zallavia.network.v3.auth.AuthManager;
import com.zallavia.network.v3.resource.RetryPolicy;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JwtInterceptor implements Interceptor {
    private static final String TAG = JwtInterceptor.class.getSimpleName();

    private static final List<Integer> unauthorizedStatuses = Arrays.asList(401, 403);

    private ZallaviaResourcesListener listener;
    private OkHttpHelper okHttpHelper = OkHttpHelper.INSTANCE;
    private AuthManager authManager = AuthManager.INSTANCE;

    public JwtInterceptor(ZallaviaResourcesListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response networkResponse = null;
        JwtToken defaultToken = authManager.getTokens().getAccessToken();
        RetryPolicy customRetryPolicy = RetryInterceptor.getCustomRetryPolicy(chain);

        // Before any intercepting remove redundant headers
        Request originalRequest = RetryInterceptor.removeRedundantHeadersIfNedded(chain);

        // The synthetic 401 is built up front, so an expired token, or a request that cannot get a
        // user id, still reaches the refresh branch below.
        Response fakeOrigResponse = okHttpHelper.generateFakeResponse(originalRequest, 401);

        if(defaultToken.isValid()) {
            Request injectedRequest = injectAccessToken(originalRequest, defaultToken);
            if(injectedRequest != null) {
                networkResponse = chain.proceed(injectedRequest);
            }
        }

        if(networkResponse == null) {
            networkResponse = fakeOrigResponse;
        }

        if(isNotAuthorized(networkResponse.code())) {
            Mlog.d(TAG, "accessToken is not valid");
            authManager.clearAccessToken(defaultToken);
            // Any refresh result other than 200 ends the call with a synthetic response carrying
            // that code and flags the user as unauthorised. For example, a refresh result of 500
            // returns a fake 500.
            final int refreshCode = authManager.refreshTokens(customRetryPolicy);
            if (refreshCode != 200) {
                Mlog.d(TAG, "response for refreshTokens not OK");
                listener.putPrefsUserUnauthorized(true);
                return okHttpHelper.generateFakeResponse(originalRequest, refreshCode);
            } else {
                Mlog.d(TAG, "refreshing token success");
                JwtToken newToken = authManager.getTokens().getAccessToken();
                Request injectedRequest = injectAccessToken(originalRequest, newToken);
                if(injectedRequest != null) {
                    // The earlier response is closed before a new one replaces it, so its body is
                    // not left open.
                    if(networkResponse.body() != null) networkResponse.close();
                    networkResponse = chain.proceed(injectedRequest);
                }

                if(isNotAuthorized(networkResponse.code())) {

                    // Legacy logins hold the AuthManager instance lock, so only one thread at a
                    // time swaps tokens this way. The loop stops at the first token whose retried
                    // request is neither 401 nor 403.
                    synchronized (AuthManager.INSTANCE) {
                        List<String> relatedUserAuthTokens = listener.getRelatedDefaultUserAuthTokens(
                            newToken.getUserId(),
                            okHttpHelper.getUserIdFromRequest(originalRequest)
                        );
                        for (String userAuthToken : relatedUserAuthTokens) {
                            boolean loginStatus = authManager.legacyLogin(userAuthToken);

                            // A failed login, or one that leaves an invalid token, moves on to the
                            // next related token without sending anything.
                            if(loginStatus) {
                                JwtToken logintoken = authManager.getTokens().getAccessToken();
                                boolean validToken = logintoken.isValid();

                                if(validToken) {
                                    Request legacyRequest = injectAccessToken(originalRequest, logintoken);
                                    if(legacyRequest != null) {
                                        if(networkResponse.body() != null) networkResponse.close();
                                        networkResponse = chain.proceed(legacyRequest);
                                    }

                                    if(!isNotAuthorized(networkResponse.code())) {
                                        break;
                                    }

                                }
                            }

                        }
                    }
                    // The user is flagged unauthorised only when no legacy login authorised the request.
                    if(isNotAuthorized(networkResponse.code())) {
                        listener.putPrefsUserUnauthorized(true);
                    }
                    return networkResponse;
                }
            }
        }

        // Reached for every authorised response, including one after a successful refresh and
        // retry, so any stale unauthorised flag is cleared here.
        if(listener.isUserNotAuthorized()){
            listener.clearPrefsUserNotAuthorized();
        }
        return networkResponse;
    }

    /**
     * A request whose user id is zero first gets the token's user id filled in. If the token has
     * no user id, this returns null, and callers skip sending that request.
     */
    private Request injectAccessToken(Request request, JwtToken accessToken) {
        if(okHttpHelper.requestHasUserIdZero(request)) {
            if(accessToken.getUserId() != null) {
                request = okHttpHelper.insertUserIdIntoRequest(request, accessToken.getUserId());
            } else {
                return null;
            }
        }

        request = okHttpHelper.authorizeRequest(request, accessToken);

        return request;
    }

    private boolean isNotAuthorized(int statusCode) {
        return unauthorizedStatuses.contains(statusCode);
    }
}
