/*
 * Substitutes the user's auth token for the placeholder in URL templates; URLs without the
 * placeholder come back unchanged.
 */
package com.zallavia.network;

import com.zallavia.model.dataobject.User;

public class EndpointsHelper {
    public static final String AUTHTOKEN_KEY = "{{authtoken}}";

    public static String replaceAuthTokenKeyWithUserToken(User user, String originalUrl) {
        String fixedUrl = originalUrl;
        if (originalUrl.contains(AUTHTOKEN_KEY)) {
            fixedUrl = originalUrl.replace(AUTHTOKEN_KEY, user.getAuthToken());
        }

        return fixedUrl;
    }
}
