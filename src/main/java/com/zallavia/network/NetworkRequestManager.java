/*
 * Builds NetworkRequestTasks from process-wide settings held in one eagerly created singleton: the
 * UserDao, installation id, default user id, app version and queue-blocked flag. Each factory
 * method in the nested classes first gathers base job parameters. These are the listener and
 * request class names, default user id, app version, optionally the serialized base headers, and a
 * userId when a User is given. It then builds the payload, wraps both in a NetworkRequestItem
 * named after a WebRequestType, and passes the current queue-blocked value to the task.
 * NetworkRequestItem later rebuilds the listener and request from those class names by reflection.
 */
package com.zallavia.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallavia.android.maestrolink.requestdispatcher.RequestListener;
import com.zallavia.common.helpers.BasicNameValuePair;
import com.zallavia.common.helpers.NameValuePair;
import com.zallavia.common.helpers.URLEncodeUtils;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.enums.WebRequestType;
import com.zallavia.network.requests.AddMedAutoCompleteRequest;
import com.zallavia.network.requests.AddMedConvertToGroupDtoRequest;
import com.zallavia.network.requests.AddMedGetScreenJsonGetRequest;
import com.zallavia.network.requests.AddMedGetScreenJsonPostRequest;
import com.zallavia.network.requests.AppsFlyerQueueRequest;
import com.zallavia.network.requests.CosentyxRoomOpenedRequest;
import com.zallavia.network.requests.CreatePdfReportRequest;
import com.zallavia.network.requests.GetDrugsInteractionsRequest;
import com.zallavia.network.requests.GetDrugsLifestyleInteractionsRequest;
import com.zallavia.network.requests.GetFaqRequest;
import com.zallavia.network.requests.GetFeedByIdRequest;
import com.zallavia.network.requests.GetFeedRequest;
import com.zallavia.network.requests.GoodRxRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestManager {

    private UserDao userDao;
    /**
     * Because this starts true, every task created before setQueueBlocked(false) receives true as
     * its third constructor argument.
     */
    private boolean mIsQueueBlocked = true; // the queue is blocked by default
    private String mInstallationId;
    private long mDefaultUserId;
    private String mAppVersion;

    /**
     * Guards every setting except userDao, which is read and written without it.
     */
    private final static Object LOCK = new Object();
    private final static NetworkRequestManager networkRequestManager = new NetworkRequestManager();

    private NetworkRequestManager()
    {
    }

    /**
     * Reads the field without LOCK. NetworkRequestItem.getUser calls this when resolving a stored
     * user id, so setUserDao must run before any item looks up a user.
     */
    public static UserDao getUserDao()
    {
        return networkRequestManager.userDao;
    }

    public static void setUserDao(UserDao newUserDao)
    {
        networkRequestManager.userDao = newUserDao;
    }

    public static void setInstallationId(String installationId)
    {
        synchronized (LOCK)
        {
            networkRequestManager.mInstallationId = installationId;
        }
    }

    private static String getInstallationId()
    {
        synchronized (LOCK)
        {
           return networkRequestManager.mInstallationId;
        }
    }

    public static void setDefaultUserId(long userId)
    {
        synchronized (LOCK)
        {
            networkRequestManager.mDefaultUserId = userId;
        }
    }

    private static long getDefaultUserId()
    {
        synchronized (LOCK)
        {
            return networkRequestManager.mDefaultUserId;
        }
    }

    public static void setAppVersion(String version)
    {
        synchronized (LOCK)
        {
            networkRequestManager.mAppVersion = version;
        }
    }

    private static String getAppVersion()
    {
        synchronized (LOCK)
        {
            return networkRequestManager.mAppVersion;
        }
    }

    /**
     * Tasks receive this flag as a boolean copied at creation, so changing it does not affect
     * tasks that already exist.
     */
    public static void setQueueBlocked(boolean isQueueBlocked)
    {
        synchronized (LOCK)
        {
            networkRequestManager.mIsQueueBlocked = isQueueBlocked;
        }
    }

    static boolean isQueueBlocked()
    {
        synchronized (LOCK)
        {
            return networkRequestManager.mIsQueueBlocked;
        }
    }

    /**
     * Overload chain: the User variants add "userId" after the common parameters, and the
     * two-argument variants always include the base headers.
     */
    private static  List<NameValuePair> getBaseJobParams(@NonNull User user, Class requestClass, RequestListener listener)
    {
        return getBaseJobParams(user, requestClass, listener, true);
    }

    private static  List<NameValuePair> getBaseJobParams(@NonNull User user, Class requestClass, RequestListener listener, boolean shouldAddHeaders)
    {
        // A null user fails here with this message before any parameter is gathered.
        Objects.requireNonNull(user, "User cannot be NULL");
        final List<NameValuePair> jobParams = getBaseJobParams(requestClass, listener, shouldAddHeaders);
        // Stores the local id as text. It is later parsed by NetworkRequestItem.getUserId and
        // passed to UserDao.getUserById.
        jobParams.add(new BasicNameValuePair("userId", String.valueOf(user.getId())));
        return jobParams;
    }

    private static  List<NameValuePair> getBaseJobParams(Class requestClass, RequestListener listener)
    {
        return getBaseJobParams(requestClass, listener, true);
    }

    /**
     * Builds the parameters in this order: listener (only when given), request, defaultUserId,
     * appVersion, then baseHeaders when requested. The list is returned mutable so that callers
     * can append more pairs.
     */
    private static  List<NameValuePair> getBaseJobParams(Class requestClass, RequestListener listener, boolean shouldAddHeaders)
    {
        final List<NameValuePair> jobParams = new LinkedList<>();

        if (listener != null)
        {
            // Only the class name is kept, so the receiving side gets a fresh instance made
            // through its no-argument constructor, not this listener object.
            jobParams.add(new BasicNameValuePair("listener", listener.getClass().getName()));
        }

        jobParams.add(new BasicNameValuePair("request", requestClass.getName()));
        // Captured as text when the request is built; it is "0" if setDefaultUserId was never
        // called, since the long field defaults to zero.
        jobParams.add(new BasicNameValuePair("defaultUserId", String.valueOf(getDefaultUserId())));
        jobParams.add(new BasicNameValuePair("appVersion", getAppVersion()));

        if (shouldAddHeaders)
        {
            // The headers are serialized now, so the timestamp header records when the request was
            // built, not when it is sent.
            jobParams.add(new BasicNameValuePair("baseHeaders", getBaseHeaders()));
        }

        return jobParams;
    }

    /**
     * Produces an array of one-entry objects, for example
     * [{"timeZone":"Europe/London"},{"Installation-Id":"abc"},{"X-Operation-Execution-Timestamp":"1700000000000"}].
     * The User-Agent entry follows when the app version is known.
     */
    private static String getBaseHeaders()
    {
        JSONArray headerArray = new JSONArray(); // Array of single-entry objects
        final String installationId = getInstallationId();

        if (!TextUtils.isEmpty(TimeZone.getDefault().getID()))
        {
            headerArray.put(getJSON("timeZone", TimeZone.getDefault().getID()));
        }

        // Omitted when no installation id has been set or it is empty.
        if (!TextUtils.isEmpty(installationId))
            headerArray.put(getJSON("Installation-Id", installationId));

        headerArray.put(getJSON("X-Operation-Execution-Timestamp", String.valueOf(System.currentTimeMillis())));

        final String appVersionString = getAppVersion();
        if (!TextUtils.isEmpty(appVersionString))
        {
            // The app version must have at least three dot-separated parts, and only the third is
            // used. For example, "5.12.345" produces "Zallavia/345 (Android <release>)".
            headerArray.put(getJSON("User-Agent", "Zallavia/" + appVersionString.split("\\.")[2] + " (Android " + android.os.Build.VERSION.RELEASE + ")"));
        }

        return headerArray.toString();
    }

    /**
     * Wraps one key and value in a new object; a JSONException is only printed, and the possibly
     * empty object is still returned.
     */
    private static JSONObject getJSON(String key, String value)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put(key, value);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return object;
    }

    public static final class GeneralNro
    {
        /**
         * The data string is parsed as a JSON object, because isTopLevelArray is false, so it must
         * hold object text.
         */
        public static NetworkRequestTask createCreatePdfReportRequest(Context context, User user, String data, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, CreatePdfReportRequest.class, requestListener);

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.GET_PDF_REPORT.name(), data, jobParams, false);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        /**
         * Has no user and no listener, so the job parameters carry neither "userId" nor
         * "listener".
         */
        public static NetworkRequestTask createGetFaqRequest(Context context, String lang, String promoCode) {
            final List<NameValuePair> jobParams = getBaseJobParams(GetFaqRequest.class, null);
            final List<NameValuePair> data = new LinkedList<>();
            data.add(new BasicNameValuePair("type", "android"));
            data.add(new BasicNameValuePair("lang", lang));
            data.add(new BasicNameValuePair("promoCode", promoCode));

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.GET_FAQ.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        /**
         * Signs the query: the four pairs are URL-encoded into one query string, which is run
         * through HMAC-SHA256 keyed with the UTF-8 bytes of secret. The digest is Base64-encoded
         * without line breaks, and its '+' and '/' characters become '_'. If any step throws, the
         * exception goes to Crashlytics and the request is still built with whatever pairs were
         * added before the failure, which may lack "sig".
         */
        public static NetworkRequestTask createGoodRxRequest(Context context, String drugName, String apiKey, String secret, RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(GoodRxRequest.class, requestListener);
            final List<NameValuePair> data = new LinkedList<>();
            try
            {
                data.add(new BasicNameValuePair("name", drugName));
                data.add(new BasicNameValuePair("c", "medisafeandroid"));
                data.add(new BasicNameValuePair("wrapped", "1"));
                data.add(new BasicNameValuePair("api_key", apiKey));

                // The signature covers exactly these four pairs in this order; adding, removing or
                // reordering pairs before this line changes the signed text.
                final String dataQueryNoSignature = URLEncodeUtils.format(data, "utf-8");

                final SecretKeySpec key = new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA256");
                final Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(key);

                final byte[] bytes = mac.doFinal(dataQueryNoSignature.getBytes("utf-8"));
                String signature = Base64.encodeToString(bytes, Base64.NO_WRAP);

                // encode to base64 and then replace '+' and '/' with '_'
                signature = signature.replace("+", "_").replace("/", "_");

                // Appended after signing, so the signature is not part of the string it signs.
                data.add(new BasicNameValuePair("sig", signature));
            }
            catch (Exception e)
            {
                FirebaseCrashlytics.getInstance().recordException(new Exception("createGoodRxRequest()", e));
            }

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.GOOD_RX.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        public static NetworkRequestTask createAddMedGetScreenJsonGETRequest(Context context, User user, String nextScreen, String nodeId, Integer modelId, Integer modelVersion, Integer minModelVersion, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, AddMedGetScreenJsonGetRequest.class, requestListener);
            // String.valueOf turns a null Integer into the text "null", so both model-version
            // entries are always present.
            jobParams.add(new BasicNameValuePair("Model-Version", String.valueOf(modelVersion)));
            jobParams.add(new BasicNameValuePair("Min-Model-Version", String.valueOf(minModelVersion)));

            final List<NameValuePair> data = createGetScreenJobParam(nextScreen, nodeId, modelId);

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.ADD_MED_GET_NEXT_SCREEN_GET.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        public static NetworkRequestTask createAddMedGetScreenJsonPOSTRequest(Context context, User user, String nextScreen, String nodeId, Integer modelId, String result, Integer modelVersion, Integer minModelVersion, @Nullable String requestedModule, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, AddMedGetScreenJsonPostRequest.class, requestListener);
            jobParams.add(new BasicNameValuePair("Model-Version", String.valueOf(modelVersion)));
            jobParams.add(new BasicNameValuePair("Min-Model-Version", String.valueOf(minModelVersion)));

            final List<NameValuePair> data = createGetScreenJobParam(nextScreen, nodeId, modelId);

            // "result" is sent only when it is non-empty, while "requested_module" is sent
            // whenever it is non-null, even when empty.
            if (!TextUtils.isEmpty(result))
            {
                data.add(new BasicNameValuePair("result", result));
            }

            if (requestedModule != null)
            {
                data.add(new BasicNameValuePair("requested_module", requestedModule));
            }

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.ADD_MED_GET_NEXT_SCREEN_POST.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        /**
         * Sends the nextScreen argument under the "country" key and the lower-cased default-locale
         * language under "lang". node_id and model_id are left out when null.
         */
        private static List<NameValuePair> createGetScreenJobParam(String nextScreen, String nodeId, Integer modelId)
        {
            final List<NameValuePair> data = new LinkedList<>();

            data.add(new BasicNameValuePair("country", nextScreen));

            data.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage().toLowerCase()));

            if (nodeId != null)
            {
                data.add(new BasicNameValuePair("node_id", nodeId));
            }

            if (modelId != null)
            {
                data.add(new BasicNameValuePair("model_id", String.valueOf(modelId)));
            }

            return data;
        }

        public static NetworkRequestTask createConvertToGroupDtoRequest(Context context, User user, JSONObject dtoJson, Integer modelVersion, Integer minModelVersion, @NonNull RequestListener requestListener) {

            final List<NameValuePair> jobParams = getBaseJobParams(user, AddMedConvertToGroupDtoRequest.class, requestListener);
            jobParams.add(new BasicNameValuePair("Model-Version", String.valueOf(modelVersion)));
            jobParams.add(new BasicNameValuePair("Min-Model-Version", String.valueOf(minModelVersion)));

            // The given JSON object becomes "params" unchanged.
            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.ADD_MED_CONVERT_TO_GROUP_DTO.name(), dtoJson, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        public static NetworkRequestTask createAddMedAutoCompleteRequest(Context context, String prefix, String country, @NonNull RequestListener requestListener) {

            final List<NameValuePair> jobParams = getBaseJobParams(AddMedAutoCompleteRequest.class, requestListener);

            // Built as a JSONObject; put errors are printed and the request is still created with
            // whatever keys succeeded.
            final JSONObject data = new JSONObject();
            try {
                data.put("prefix", prefix);
                data.put("country", country);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.ADD_MED_AUTO_COMPLETE.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        /**
         * The listener is not marked non-null here; when it is null the "listener" key is omitted
         * and the item's getListener returns null.
         */
        public static NetworkRequestTask createAppsFlyerRequest(Context context, User user, JSONObject params, RequestListener requestListener) {
            final List<NameValuePair> jobParams = getBaseJobParams(user, AppsFlyerQueueRequest.class, requestListener);

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.APPSFLYER.name(), params, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }
    }

    public static final class ScheduleGroupNro
    {
        /**
         * Builds a Gson tree of the form
         * {"currentDrugId":"d1","otherDrugIds":[{"drugId":"d2"},{"drugId":"d3"}]} and serializes
         * it to text. The NetworkRequestItem string constructor then re-parses that text into
         * org.json. An empty interactions list gives an empty array.
         */
        public static NetworkRequestTask createGetDrugInteractions(Context context, String drugId, List<String> interactions, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(GetDrugsInteractionsRequest.class, requestListener);

            final JsonArray otherDrugIdsJsonArray = new JsonArray();
            for (String otherDrugId : interactions)
            {
                final JsonObject otherDrugIdJsonObj = new JsonObject();
                otherDrugIdJsonObj.addProperty("drugId", otherDrugId);
                otherDrugIdsJsonArray.add(otherDrugIdJsonObj);
            }

            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("currentDrugId", drugId);
            jsonObject.add("otherDrugIds", otherDrugIdsJsonArray);

            final Gson gson = new Gson();
            final String data = gson.toJson(jsonObject);
            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.DDI_INTERACTIONS.name(), data, jobParams, false);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        /**
         * Same path as createGetDrugInteractions, with only "currentDrugId" in the payload.
         */
        public static NetworkRequestTask createGetDrugLifestyleInteractions(Context context, String drugId, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(GetDrugsLifestyleInteractionsRequest.class, requestListener);

            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("currentDrugId", drugId);

            final Gson gson = new Gson();
            final String data = gson.toJson(jsonObject);
            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.DDI_LIFESTYLE_INTERACTIONS.name(), data, jobParams, false);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }
    }

    public static final class FeedNro
    {
        public static NetworkRequestTask createGetFeedRequest(Context context, User user, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, GetFeedRequest.class, requestListener);
            final List<NameValuePair> data = new LinkedList<>();
            String lang = Locale.getDefault().getLanguage();

            // Locale reports Hebrew with the old ISO code "iw"; it is sent as "he".
            if ("iw".equals(lang)) {
                lang = "he";
            }

            lang = lang != null ? lang : "en";
            lang = lang.toLowerCase();
            data.add(new BasicNameValuePair("lang", lang));

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.FEED_GETDATA.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }


        /**
         * The user must be non-null: getBaseJobParams rejects null before user.getServerId() is
         * reached. The timestamp is taken when the request is built.
         */
        public static NetworkRequestTask createCosentyxRoomOpenedRequest(Context context, User user, String projectCode, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, CosentyxRoomOpenedRequest.class, requestListener);
            final List<NameValuePair> data = new LinkedList<>();
            data.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
            data.add(new BasicNameValuePair("serverId", String.valueOf(user.getServerId())));
            data.add(new BasicNameValuePair("PROJECT_CODE", projectCode));

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.FEED_SEND_OPENED.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }

        public static NetworkRequestTask createGetFeedByIdRequest(Context context, User user, String feedId, @NonNull RequestListener requestListener)
        {
            final List<NameValuePair> jobParams = getBaseJobParams(user, GetFeedByIdRequest.class, requestListener);
            final List<NameValuePair> data = new LinkedList<>();
            // The feed id is sent under the "KEY_CARD_ID" key, and the base job parameters add the
            // user's id.
            data.add(new BasicNameValuePair("KEY_CARD_ID", feedId));

            final NetworkRequestItem networkRequestItem = new NetworkRequestItem(WebRequestType.GET_FEED_BY_ID.name(), data, jobParams);

            return new NetworkRequestTask(context, networkRequestItem, isQueueBlocked());
        }
    }
}
