/*
 * Holds the base URL prefixes for each backend server and environment, plus the path suffixes that
 * are appended to them. It also resolves a prefix from a Server value and environment flags.
 * Callers take a prefix from getServerUrl and concatenate a suffix. Most suffixes end in a
 * question mark so query parameters can follow directly, though a few bulk and group paths do not.
 * The production flag always outranks the unstable flag, and a warning banner is logged whenever
 * the local or unstable server is chosen. When the system property zallavia.server.url is set, every
 * server but EXTERNAL resolves to that server instead: FEED to its /feed, the others to its /api.
 */
package com.zallavia.network;

import com.zallavia.common.Mlog;
import com.zallavia.model.enums.Server;

public class Endpoints {
    /**
     * Log tag taken from the class name, used only for the local-dev and unstable server warnings.
     */
    private static final String TAG = Endpoints.class.getSimpleName();

    /**
     * Production prefixes for the async and sync servers carry an explicit port and end in the api
     * path, so suffixes start right after it.
     */
    private static final String ZALLAVIA_URL_PREFIX_ASYNC_PRD =
            "https://async.pillreminder.example:443/api";
    private static final String ZALLAVIA_URL_PREFIX_SYNC_PRD =
            "https://sync.pillreminder.example:443/api";
    /**
     * Feed prefixes end without an api path, unlike the others; some feed suffixes, such as the
     * get-feed one, add their own api segment.
     */
    public static final String ZALLAVIA_URL_PREFIX_FEED =
            "https://feed.pillreminder.example";
    private static final String ZALLAVIA_URL_PREFIX_WEB = "https://pillreminderweb.example/api";
    /**
     * Plain staging prefix used by both async and sync when neither production nor unstable is
     * requested. The unstable prefix below also serves the UNSTABLE case and the default branch.
     */
    private static final String ZALLAVIA_URL_PREFIX_STAGING_ALL =
            "https://stgsync.pillreminder.example/api";
    private static final String ZALLAVIA_URL_PREFIX_STAGING_ALL_UNSTABLE =
            "https://stgunstable.pillreminder.example/api";
    public static final String ZALLAVIA_URL_PREFIX_FEED_STG = "https://stgfeed.pillreminder.example";
    private static final String ZALLAVIA_URL_PREFIX_WEB_STG = "https://stgservices.pillreminder.example/api";
    /**
     * Feed prefix chosen when not in production and the unstable flag is set.
     */
    public static final String ZALLAVIA_FEED_UNSTABLE = "https://stgunstable.pillreminder.example:8888";
    /**
     * Local development prefix over plain HTTP with no api path; only the LOCAL_DEV case selects
     * it.
     */
    private static final String ZALLAVIA_URL_PREFIX_LOCAL_DEV = "http://10.0.2.2:8090";

    // HTTP endpoints
    public static final String SEND_INSALLATION_ACTIVITY_SUFFIX = "/1.0/installations/activity?";
    /**
     * Each suffix carries its own API version segment, so 1.0 and 1.1 paths can be mixed against
     * the same prefix.
     */
    public static final String ZALLAVIA_UPDATE_PASSWORD_SUFFIX = "/1.0/user/credentials/password?";
    public static final String ZALLAVIA_UPDATE_EMAIL_SUFFIX = "/1.1/user/credentials/email?";
    public static final String ZALLAVIA_SYNC_MULTIPLE_GROUPS_SUFFIX = "/1.0/group/medfriend/sync?";
    public static final String ZALLAVIA_UNSYNC_MULTIPLE_GROUPS_SUFFIX = "/1.0/group/medfriend/unsync?";
    public static final String ZALLAVIA_DOCTOR_INVITE_CODE_CONNECT_SUFFIX = "/1.0/doctor/invite/approve?";
    public static final String ZALLAVIA_DOCTOR_DETAILS_FROM_INVITE_CODE_SUFFIX = "/1.0/doctor/invite/find?";
    public static final String ZALLAVIA_GETUSER_SUFFIX = "/1.0/user/login?";
    public static final String ZALLAVIA_UPDATEITEM_SUFFIX = "/1.0/group/item/update?";
    public static final String ZALLAVIA_UPDATESCHEDULE_SUFFIX = "/1.1/group/update?";
    public static final String ZALLAVIA_DEBUG_QUEUE = "/1.0/user/debug/queue";
    public static final String ZALLAVIA_REGISTER_SUFFIX = "/1.0/user/new?";
    public static final String ZALLAVIA_GENERATE_TOKEN_SUFFIX = "/1.0/user/authtoken/new?";
    public static final String ZALLAVIA_SETSCHEDULEITEM_SUFFIX = "/1.0/group/item/new?";
    public static final String ZALLAVIA_FULLSYNC_SUFFIX = "/1.1/sync/full?";
    public static final String ZALLAVIA_FULLSYNCNOTSELF_SUFFIX = "/1.0/sync/medfriend?";
    public static final String ZALLAVIA_GROUPSYNC_SUFFIX = "/1.0/sync/medfriend/group?";
    public static final String MARK_DEBUG_USER = "/1.0/user/debug?";
    public static final String ZALLAVIA_INSTALLATIONS_SUFFIX = "/1.0/installations?";
    public static final String ZALLAVIA_USER_INSTALLATIONS_SUFFIX = "/1.0/users/installations?";
    public static final String ZALLAVIA_USERTOKEN_SUFFIX = "/1.0/user/pushtoken?";
    public static final String ZALLAVIA_ADD_MONITOR_SUFFIX = "/1.0/monitor?";
    public static final String ZALLAVIA_DIARY_GET_NOTES = "/1.0/diary/get?";
    public static final String ZALLAVIA_DIARY_ADD_NOTE = "/1.0/diary/new?";
    public static final String ZALLAVIA_DIARY_EDIT_NOTE = "/1.0/diary/update?";
    public static final String ZALLAVIA_DIARY_DELETE_NOTE = "/1.0/diary/delete?";
    public static final String ZALLAVIA_ADD_PURCHASE = "/1.0/user/purchases?";
    public static final String ZALLAVIA_DELETEUSER_SUFFIX = "/1.0/user/internal/delete?";
    public static final String ZALLAVIA_UPDATE_USER_SUFFIX = "/1.0/user/update?";
    public static final String ZALLAVIA_ADD_DOCTOR_SUFFIX = "/1.0/doctor/new?";
    public static final String ZALLAVIA_UPDATE_DOCTOR_SUFFIX = "/1.0/doctor/update?";
    public static final String MED_INDICATION_SUFFIX_URL= "/1.0/medicine/indication?";
    public static final String ZALLAVIA_MEDICINE_AUTOCOMPLETE_SUFFIX = "/1.0/medicine/autocomplete?";
    public static final String ZALLAVIA_MEDICINE_PARAMETERS_SUFFIX = "/1.0/medicine/params?";
    public static final String ZALLAVIA_UPLOAD_DEV_LOG = "/1.0/userDevLog?";
    public static final String ZALLAVIA_PWD_RESET_REQUEST = "/1.0/user/password/reset/request?";
    public static final String ZALLAVIA_PWD_RESET_NEWPASS = "/1.0/user/password/reset?";


    public static final String ZALLAVIA_ADD_INTERNAL_USER_SUFFIX = "/1.0/user/internal/new?";
    public static final String ZALLAVIA_UPDATE_INTERNAL_USER_SUFFIX = "/1.0/user/internal/update?";

    public static final String ZALLAVIA_ADD_APPOINTMENT_SUFFIX = "/1.0/appointment/new?";
    public static final String ZALLAVIA_UPDATE_APPOINTMENT_SUFFIX = "/1.0/appointment/update?";
    public static final String ZALLAVIA_DELETE_APPOINTMENT_SUFFIX = "/1.0/appointment/delete?";
    /**
     * Unlike most suffixes, these two bulk paths end without a question mark, as does the
     * group-new path below.
     */
    public static final String ZALLAVIA_BULK_ADD_GROUP_ITEMS_SUFFIX = "/1.0/group/item/bulk/new";
    public static final String ZALLAVIA_BULK_UPDATE_NEW_SUFFIX = "/1.0/group/item/bulk/update";

    public static final String ZALLAVIA_REFILL_ADD_SUFFIX = "/1.0/refill/new?";
    /**
     * The add-med paths use a v2 segment instead of a 1.x version.
     */
    public static final String ZALLAVIA_ADD_MED_SCREEN_JSON = "/v2/addmed/screen?";
    public static final String ZALLAVIA_ADD_MED_CONVERT_TO_GROUP_DTO = "/v2/addmed/convert_to_group_dto?";
    public static final String ZALLAVIA_ADD_MED_AUTO_COMPLETE = "/v2/autocomplete?";

    public static final String ZALLAVIA_GROUP_NEW = "/1.1/group/new";
    public static final String ZALLAVIA_S3_CREDENTIALS = "/1.0/user/s3credentials?";
    public static final String NEURA_USER_TOKEN = "/1.0/user/neura?";
    public static final String ZALLAVIA_RESTORE_PURCHASES = "/1.0/user/purchases/restore?";
    public static final String ZALLAVIA_ADD_VITAL_SUFFIX = "/1.0/measurement/new?";
    public static final String ZALLAVIA_DELETE_VITAL_SUFFIX = "/1.0/measurement/delete?";

    public static final String ZALLAVIA_UPDATE_VITAL_SUFFIX = "/1.0/measurement/update?";
    public static final String ZALLAVIA_CANCEL_SIGNED_UP = "/1.0/user/credentials/email/verification/cancel?";
    public static final String ZALLAVIA_EMAIL_CONFIRMATION_SUFFIX = "/1.0/user/credentials/email/verification?";

    public static final String ZALLAVIA_CONNECT_TO_USER_SUFFIX = "/1.0/medfriend/connect?";
    public static final String ZALLAVIA_DELETE_MEDFRIEND_SUFFIX = "/1.0/medfriend/delete?";
    public static final String ZALLAVIA_DELETE_PENDING_MEDFRIEND_SUFFIX = "/1.0/medfriend/pending/delete?";
    public static final String ZALLAVIA_DELETE_DOCTOR_SUFFIX = "/1.0/doctor/delete?";
    public static final String ZALLAVIA_PROJECT_INFO_SUFFIX = "/1.0/project/info?";
    public static final String ZALLAVIA_PROJECT_USER_CONNECT_SUFFIX = "/1.0/project/connect?";
    public static final String ZALLAVIA_PROJECT_TRIGGER = "/1.0/project/trigger?";
    public static final String ZALLAVIA_PROJECT_SYNC = "/1.0/project/sync?";
    public static final String ZALLAVIA_CO_BRANDING_DECLINE = "/1.0/project/decline?";
    public static final String ZALLAVIA_INVITEUSER_SUFFIX = "/1.0/medfriend/invite?";
    public static final String ZALLAVIA_VUCA_GET_VIDEO = "/1.0/medicine/videoUrl?";
    public static final String ZALLAVIA_FAQ = "/faq?";
    public static final String ZALLAVIA_SYNC_MISSING_DATA_SUFFIX = "/1.0/sync/UserFullSyncSelf?";
    public static final String ZALLAVIA_ADD_MISSING_ITEMS_SUFFIX = "/1.0/AddMissingGroupItems";
    /**
     * These four are element names for XML group data, not paths, and nothing here joins them to a
     * server prefix.
     */
    public static final String XML_NODE_GROUP_CONSUMPTION_HOURS_STRING = "consumptionHoursString";
    public static final String XML_NODE_GROUP_NEXT_STOCK_REMINDER = "rxRefill";
    public static final String XML_NODE_GROUP_WHAT_DAYS = "days";
    public static final String XML_NODE_GROUP_NEXT_STOCK_REMINDER_EVERY = "rxRefillEvery";

    public static final String ZALLAVIA_SKU = "/1.0/store_items?";
    public static final String ZALLAVIA_ALL_SKU = "/1.0/store_items/search?";

    public static final String ZALLAVIA_APPSFLYER_CAMPAIGN = "/1.0/user/campaign?";

    public static final String SUFFIX_FEED_OPENED = "/1.0/feed/enter?"; //tell the server that lastCardTS has changed
    public static final String SUFFIX_FEED_GETFEED = "/api/get/feed?"; //will request the feed for the user
    public static final String SUFFIX_FEED_GET_FEED_BY_ID = "/api/2.0/card/"; //will request the feed based on parameter
    public static final String ZALLAVIA_SETTINGS = "/1.0/user/settings?";

    /**
     * Partner paths end in a question mark or a slash, so either a query or a further path segment
     * follows.
     */
    public static final String COSENTYX_ROOM_BADGE_SUFFIX_URL = "/partners/acmepharma_us_cos/badge/?";
    public static final String PRADAXA_SUFFIX_URL = "/partners/pradaxa-us/";

    public static final String UPGRADE_PROJECT_SUFFIX_URL = "/1.0/project/upgrade?";

    public static final String ZALLAVIA_COUNTRY_PROPERTIES = "/1.0/countries/properties";

    public static final String ZALLAVIA_SEND_BRANCH_PARAMS = "/1.0/user/branch?";

    public static final String ZALLAVIA_USER_FEATURES_LIST = "/1.0/user/features?";

    public static final String SUFFIX_GET_PDF_REPORT = "/get/report?";
    public static final String ZALLAVIA_HUMANAPI_AUTH_SUFFIX ="/1.0/humanapi/sessionTokenJson?";
    public static final String ZALLAVIA_HUMANAPI_MEDICINE_SUFFIX ="/1.0/humanapi/medical/medications?";

    /**
     * A complete external URL with its own host, not a suffix for any prefix resolved here.
     */
    public static final String ZALLAVIA_GOOD_RX_URL ="https://api.goodrx.com/low-price?";

    /**
     * Also complete, over plain HTTP, with its query parameter already included.
     */
    public static final String ZALLAVIA_FAQ_URL = "http://www.pillreminder.example/api/?type=android";

    public static final String ZALLAVIA_MED_LEAFLET = "/1.0/medicine/leafletUrl?";

    public static final String ZALLAVIA_MED_BRANDS = "/1.0/medicine/brands?";

    /**
     * Format pattern whose single %s is filled in, for example with String.format, to produce the
     * address of a .png image.
     */
    public static final String ZALLAVIA_MF_DEEPVIEW_AVATAR_IMG_URL = "https://www.pillreminderweb.example/sharedimages/mf_deepview/%s.png";

    /**
     * Passes false for unstable, so this overload never selects an unstable variant; for example,
     * (FEED, false) yields the plain staging feed prefix.
     */
    public static String getServerUrl (Server server, boolean isProduction){
        return getServerUrl(server, isProduction, false);
    }
    /**
     * For ASYNC, SYNC and FEED the checks run in order: production, then unstable, then plain
     * staging. For example, (SYNC, false, true) gives the unstable staging prefix, while (SYNC,
     * true, true) still gives the production sync prefix. A null server throws a
     * NullPointerException from the switch.
     */
    public static String getServerUrl (Server server, boolean isProduction, boolean unstable){
        String stubServer = System.getProperty("zallavia.server.url");
        if (stubServer != null && server != Server.EXTERNAL) {
            return stubServer + (server == Server.FEED ? "/feed" : "/api");
        }
        String serverUrl;
        switch (server) {
            case ASYNC:
                if (isProduction){
                    serverUrl = ZALLAVIA_URL_PREFIX_ASYNC_PRD;
                }
                else if (unstable){
                    serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL_UNSTABLE;
                }
                else {
                    serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL;
                }
                break;
            case SYNC:
                if (isProduction){
                    serverUrl = ZALLAVIA_URL_PREFIX_SYNC_PRD;
                }
                else if (unstable){
                    serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL_UNSTABLE;
                }
                else {
                    serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL;
                }
                break;
            case FEED:
                if (isProduction){
                    serverUrl = ZALLAVIA_URL_PREFIX_FEED;
                }
                else if (unstable){
                    serverUrl = ZALLAVIA_FEED_UNSTABLE;
                }
                else {
                    serverUrl = ZALLAVIA_URL_PREFIX_FEED_STG;
                }
                break;

            // WEB has no unstable variant, so the unstable flag is ignored here.
            case WEB:
                if (isProduction){
                    serverUrl = ZALLAVIA_URL_PREFIX_WEB;
                }
                else {
                    serverUrl = ZALLAVIA_URL_PREFIX_WEB_STG;
                }
                break;
            // EXTERNAL gets no prefix at all, so the caller's suffix must already be a complete
            // URL.
            case EXTERNAL:
                serverUrl = "";
                break;
            // LOCAL_DEV and UNSTABLE ignore both flags and log the banner on every call, because
            // nothing here caches the result.
            case LOCAL_DEV:
                Mlog.w(TAG, "***********************************************************");
                Mlog.w(TAG, "One or more requests are referring to local dev server");
                Mlog.w(TAG, "***********************************************************");
                serverUrl = ZALLAVIA_URL_PREFIX_LOCAL_DEV;
                break;
            case UNSTABLE:
                Mlog.w(TAG, "***********************************************************");
                Mlog.w(TAG, "One or more requests are referring to unstable server");
                Mlog.w(TAG, "***********************************************************");
                serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL_UNSTABLE;
                break;
            // Any other Server value falls back to the unstable staging prefix instead of failing.
            default:
                serverUrl = ZALLAVIA_URL_PREFIX_STAGING_ALL_UNSTABLE;
                break;
        }
        return serverUrl;
    }

    /**
     * Uses the two-argument overload, so the unstable feed is never picked. For example, false
     * gives the plain staging feed prefix followed by the partner path.
     */
    public static String getPradaxaUrl(boolean isProductionServer) {
        return getServerUrl(Server.FEED, isProductionServer) + PRADAXA_SUFFIX_URL;
    }
}
