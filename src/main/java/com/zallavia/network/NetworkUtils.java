/*
 * Static helpers shared by the request classes and the queue. Some judge a RequestResponse by its
 * HTTP status and by the resultCode or errorId in its JSON body. getAppendedParamsWithAuthToken
 * turns a JSONObject into a URL query string, and getQueryParamsAsMap parses one back into a map.
 * isOnline checks connectivity. Parse failures are logged or sent to Crashlytics rather than
 * thrown.
 */
package com.zallavia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.model.enums.WebRequestType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

    public static final String DATE_FORMAT = "MM-dd-yyyy HH:mm";

    /**
     * Server error id compared in isAppInActive, and only there, together with HTTP 400.
     */
    private static final int INACTIVE_APP_ERROR_ID = 44;

    /**
     * Joins the values with commas and drops the trailing one; for example {1.5f, 2f} gives
     * "1.5,2.0". A null or empty array gives "".
     */
    public static String intArrToString(float[] intArr) {
        String result = "";
        if (intArr != null && intArr.length > 0) {
            for (float value : intArr) {
                result += value + ",";
            }
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Only a body that parses as JSON with an integer resultCode of exactly 1 counts; a missing
     * field or a non-JSON body is logged and gives false.
     */
    public static boolean isResultCodeOk(RequestResponse response) {
        try {
            JSONObject result = new JSONObject(response.getResponseBody());
            int code = result.getInt("resultCode");
            if (code == 1) {
                return true;
            }
        } catch (JSONException e) {
            Mlog.e(TAG, "response does not contain resultCode");
        }
        return false;
    }

    /**
     * True only when the status is 400 and the JSON body's errorId equals INACTIVE_APP_ERROR_ID;
     * other statuses return before the body is parsed.
     */
    public static boolean isAppInActive(RequestResponse requestResponse) {
        int responseCode = requestResponse.getResponseCode();
        if (responseCode != 400) {
            return false;
        }

        try {
            JSONObject result = new JSONObject(requestResponse.getResponseBody());
            int errorId = result.getInt("errorId");
            if (errorId == INACTIVE_APP_ERROR_ID) {
                return true;
            }

        } catch (JSONException e) {
            Mlog.e(TAG, "response does not contain resultCode");
        }
        return false;
    }

    /**
     * Needs both HTTP success and a body whose resultCode is 1.
     */
    public static boolean isOk(RequestResponse response) {
        return response != null && response.isSuccessful() && isResultCodeOk(response);
    }

    public static boolean isOk(Response response) {
        return response != null && response.isSuccessful();
    }

    public static boolean isCode200(Response response) {
        return response != null && response.code() == 200;
    }

    /**
     * Returns null when the body is not JSON, and "" when it is JSON without a resultMessage
     * field.
     */
    public static String getResultMessage(RequestResponse response) {
        // try to parse the result as a json and get the "resultMessage" field.
        String resultMessage = null;
        try {
            JSONObject json = new JSONObject(response.getResponseBody());
            resultMessage = json.optString("resultMessage", "");
        } catch (Exception e) {
            Mlog.w(TAG, "Response.fromJson() parsing error - result may not be a json");
        }
        return resultMessage;
    }

    /**
     * Builds "key=value" pairs joined by '&' in the order params.keys() yields them, expanding
     * each array into repeated keys and appending the token last. For example {"a":"x
     * y","ids":[1,2]} with token "t" gives "a=x+y&ids=1&ids=2&authtoken=t". On a JSON or encoding
     * error, whatever was built so far is returned.
     */
    public static String getAppendedParamsWithAuthToken(JSONObject params,
                                                        @Nullable String authToken) {

        StringBuilder urlBuilder = new StringBuilder();

        try {
            Iterator<String> paramNames = params.keys();
            while (paramNames.hasNext()) {
                String paramKey = paramNames.next();

                String paramValue = null;
                Object valueObject = params.get(paramKey);

                if (valueObject instanceof JSONArray) {
                    addJsonArrayToUrlBuilder(urlBuilder, paramKey, (JSONArray)valueObject);
                    continue;
                }

                // Non-array values are converted to their string form; a JSON null gives "".
                paramValue = valueObject != null && valueObject != JSONObject.NULL ?
                        URLEncoder.encode(String.valueOf(valueObject), "utf-8") : "";

                // A separator is written only when something precedes this pair, so the result
                // never starts with '&'.
                if (urlBuilder.length() > 0)
                    urlBuilder.append("&");
                urlBuilder.append(paramKey);
                urlBuilder.append("=");
                urlBuilder.append(paramValue);
            }

             // A null or empty token adds nothing; the token itself goes in without URL encoding.
             if (!TextUtils.isEmpty(authToken)) {
                if (urlBuilder.length() > 0)
                    urlBuilder.append("&");
                urlBuilder.append(getAppendedAuthToken(authToken));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(NetworkUtils.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(NetworkUtils.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return urlBuilder.toString();
    }

    /**
     * Each element becomes its own paramKey=value pair, read as a string and UTF-8 encoded. An
     * element that fails is reported and skipped, and the loop continues with the next one.
     */
    private static void addJsonArrayToUrlBuilder(StringBuilder urlBuilder, String paramKey,
                                                 JSONArray value) {
        for (int i = 0; i < value.length(); i++) {
            try {
                if (urlBuilder.length() > 0)
                    urlBuilder.append("&");
                urlBuilder.append(paramKey);
                urlBuilder.append("=");
                urlBuilder.append(URLEncoder.encode(value.getString(i), "utf-8"));
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance()
                        .recordException(new Exception(NetworkUtils.class.getSimpleName(), e));
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance()
                        .recordException(new Exception(NetworkUtils.class.getSimpleName(), e));
            }
        }
    }

    public static String getAppendedAuthToken(String authToken) {
        return "authtoken=" + authToken;
    }

    public static String getAppendedLanguage(String lang){
        return "lang="+lang;
    }

    /**
     * Also reports true while a connection is still being set up; false when there is no active
     * network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Every request type needs HTTP success. The listed types skip the body check, and all others
     * also need resultCode 1. The item's name must match a WebRequestType constant exactly, or
     * valueOf throws IllegalArgumentException.
     */
    public static boolean isResponseSuccessful (NetworkRequestItem networkRequestItem, RequestResponse requestResponse) {
        boolean isSuccessful = true;
        WebRequestType requestType = WebRequestType.valueOf(networkRequestItem.getName());
        switch (requestType) {
            case CONNECT_TO_USER:
            case DECLINE_SURVEY_ID:
            case SEND_INSTALLATION_ACTIVITY:
            case MONITOR:
            case DDI_LIFESTYLE_INTERACTIONS:
            case DDI_INTERACTIONS:
            case PROJECT_UPGRADE:
            case PROJECT_SYNC:
                isSuccessful = true;
                break;
            default:
                isSuccessful = isResultCodeOk(requestResponse);
                break;
        }
        return requestResponse.isSuccessful() && isSuccessful;
    }

    /**
     * Names keep first-seen order, and each name collects all its values, so "a=1&a=2&flag&b="
     * gives {a:[1,2], flag:[null], b:[null]}. The URL must have a query part, since getQuery()
     * returns null without one.
     */
    public static Map<String, List<String>> getQueryParamsAsMap(URL url)
            throws UnsupportedEncodingException {
        final Map<String, List<String>> queryParams = new LinkedHashMap<>();
        final String[] pairs = url.getQuery().split("&");
        for (String pair : pairs) {
            String name;
            String value = null;
            int idx = pair.indexOf("=");
            // A pair with no '=' or with '=' at index 0 is kept whole and undecoded as the name.
            if (idx > 0) {
                name = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
            } else {
                name = pair;// Flag param
            }

            if (!queryParams.containsKey(name)) {
                queryParams.put(name, new LinkedList<String>());
            }

            // The pre-increment moves idx past '='; a value is decoded only if characters follow
            // it, otherwise null is added.
            if (idx > 0 && pair.length() > (++idx)) {
                value = URLDecoder.decode(pair.substring(idx), "UTF-8");
            }
            queryParams.get(name).add(value);
        }
        return queryParams;
    }


    public static class NoInternetConnectionException extends IOException {
        public NoInternetConnectionException() {
            super("No internet connection");
        }
    }
}
