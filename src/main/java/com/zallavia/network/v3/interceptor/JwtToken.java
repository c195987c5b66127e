/*
 * Holds a raw JWT along with the expiry and user id read from its payload. Parsing requires
 * exactly three dot-separated parts, decodes the middle part and reads it with Jackson. Any
 * failure is logged and reported, and both fields are left null instead of throwing.
 */
package com.zallavia.network.v3.interceptor;

import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;

import java.util.Calendar;
import java.util.Date;

public class JwtToken {

    private final String token;
    private final Date exp;
    private final Long userId;

    private static ObjectMapper objectMapper = new ObjectMapper();

    private static JsonNode parseJwt(String jwt) {
        try {
            String[] split = jwt.split("\\.");
            if(split.length != 3) {
                return null;
            }

            // Decodes the payload as base64url, padded or not; a failure is logged and returns null.
            String body = new String(Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));

            return objectMapper.readTree(body);
        } catch (Exception e) {
            Mlog.e("JwtToken", "errorParsing", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public JwtToken() {
        this.token = null;
        this.exp = null;
        this.userId = null;
    }

    /**
     * findValue searches the whole JSON tree, so a nested exp or user_id also matches. A value of
     * zero, including the zero asLong gives for a non-numeric node, is stored as null.
     */
    public JwtToken(String token) {
        this.token = token;
        JsonNode json = JwtToken.parseJwt(token);
        if(json == null) {
            this.exp = null;
            this.userId = null;
        } else {
            JsonNode expNode = json.findValue("exp");
            if (expNode == null) {
                this.exp = null;
            } else {
                long exp = expNode.asLong();
                // exp counts seconds, so a value of 60 becomes a Date 60000 milliseconds after the
                // epoch.
                this.exp = exp == 0 ? null : new Date(exp * 1000);
            }
            JsonNode userIdNode = json.findValue("user_id");
            if (userIdNode == null) {
                this.userId = null;
            } else {
                long userId = userIdNode.asLong();
                this.userId = userId == 0 ? null : userId;
            }
        }
    }

    /**
     * A token counts as valid while its expiry is later than one minute ago, so a token that
     * expired 30 seconds ago still passes. A token with no expiry is never valid.
     */
    public boolean isValid() {
        if (this.exp == null) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -1);

        return this.exp.after(now.getTime());
    }

    public String getToken() { return this.token; }
    public Long getUserId() { return this.userId; }
}
