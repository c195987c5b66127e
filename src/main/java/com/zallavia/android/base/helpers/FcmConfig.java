/*
 * Holds the string keys and values used to build or read push messages: command names, payload
 * field keys, message type values, sync field keys, and two extra names tied to a push tap. Every
 * member is a public static final String, so callers compare incoming text against these constants
 * and no state is kept.
 */
package com.zallavia.android.base.helpers;

public class FcmConfig {
	public static final String C2DM_SENDER = "000000000000";
	/**
	 * The command names from here to MSG_FORCE_LOGOUT_USER mix camelCase and snake_case spellings,
	 * so each must be matched exactly as written against the incoming value.
	 */
	public static final String MSG_TERMS_GDPR = "termsGdpr";
	public static final String MSG_TIMELINE_PROMOTION = "timelinePromotion";
	public static final String MSG_CLEAN_QUEUE = "cleanQueue";
	public static final String MSG_PENDING_SURVEY = "pendingSurvey";
	public static final String MSG_REFRESH_FEED = "refreshFeed";
	public static final String MSG_RUN_CONTINUES = "run_continuous";
	public static final String MSG_REMOVE_PASSCODE ="remove_passcode";
	public static final String MSG_REMINDER_FALLBACK ="reminder_fallback";
	public static final String MSG_RUN_DATA_COLLECTION = "data_collection_loc_wf";
	public static final String MSG_SEND_USER_LOGS = "send_user_logs";
	public static final String MSG_RUN_NON_MATCHED_ITEMS_FIX = "run_non_matched_item_fix";
	public static final String MSG_START_GEO_FENCE = "start_geofence";
	public static final String MSG_DEEP_LINK = "deepLink";
	public static final String MSG_FIX_DUPLICATION = "fix_duplication";
	public static final String MSG_CLEAR_QUEUE_TABLE = "clear_queue_table";
	public static final String MSG_FSNS = "fsns";
	public static final String MSG_FORCE_LOGOUT_USER = "force_logout_user";

	//Tokens to notify Msgs
	public static final String PARAM_URI = "uri";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_MUSTACHE = "mustache";
	public static final String PARAM_MESSAGE = "message";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_TOKEN = "authToken";
	public static final String PARAM_USER_ID = "id";
	public static final String PARAM_ACCOUNT = "account";
	public static final String PARAM_AVATAR = "avatar";
	public static final String PARAM_FIRST_NAME = "firstname";
	public static final String PARAM__LAST_NAME = "lastname";
	public static final String PARAM_GROUP_SERVER_ID = "groupServerId";
	public static final String PARAM_GROUP_CLIENT_ID = "groupClientId";
	public static final String PARAM_INVITE_CODE = "inviteCode";
	/**
	 * This is the same key "id" as PARAM_USER_ID, so a payload carries a single "id" value that
	 * both names read.
	 */
	public static final String PARAM_SERVERID = "id";
	public static final String PARAM_SURVEY_DATA = "surveyData";

	//MSG_TYPES
	public static final String GCM_MESSAGE_TYPE = "type";
	public static final String MSG_TYPE_NEW_VERSION = "newVersion";
	public static final String MSG_TYPE_FREE_TEXT = "freeText";
	public static final String MSG_TYPE_MF_HAS_JOINED = "inviteUser";
	/**
	 * The values "add" and "remove" are short and generic, so they only carry meaning when read
	 * under the type key.
	 */
	public static final String MSG_TYPE_ADD_GROUP = "add";
	public static final String MSG_TYPE_REMOVE_GROUP = "remove";
	public static final String MSG_TYPE_CHECK_SURVEY = "checkSurvey";
	public static final String MSG_TYPE_CHECK_DUPLICATES = "checkDuplicates";
	public static final String MSG_TYPE_SET_NEXT_ALARM = "setNextAlarm";
	public static final String MSG_TYPE_CROSS_ALARM = "crossAlarm";
	public static final String MSG_TYPE_SELF_SYNC = "selfSync";
	public static final String MSG_TYPE_SYNC = "sync";
	public static final String MSG_TYPE_UPDATE_DEFAULT_USER = "updateUser";
	public static final String MSG_TYPE_GROUP_GREATED_FEEDBACK = "groupServerCreated";

	//gcm values
	public static final String GCM_MESSAGE_INTERVENTION = "intervention";
	/**
	 * The key text must match the sender's spelling character for character, so changing it on
	 * this side alone would stop lookups from finding the field.
	 */
	public static final String GCM_MESSAGE_RECIPIENT_ID = "reciepientId";

	//Tokens for sync message
	public static final String PARAM_ITEM_ACTUALTIME_FIELD_ID = "actualDateTime";
	public static final String PARAM_ITEM_STATUS_FIELD_ID = "status";
	public static final String PARAM_ITEM_SNOOZECOUNTER_FIELD_ID = "snoozeCounter";
	public static final String PARAM_SYNC_ITEM_FIELD_SERVER_ID = "serverId";

	/**
	 * Both values are upper-case names, unlike the payload keys above, and are used with data
	 * carried by a push tap rather than as fields inside the payload.
	 */
	public static final String IS_OPENED_BY_PUSH_TAP = "IS_OPENED_BY_PUSH_TAP";
	public static final String PUSH_EXTRA = "PUSH_DATA";
}
