/*
 * Declares fixed integer IDs for scheduled jobs and job services. Every value is distinct, so no
 * two names share an ID.
 */
package com.zallavia.common

/**
 * The 1001–1014 run skips 1005 and 1011.
 */
const val MONITOR_JOB_ID = 999
const val ONE_TIME_JOB_ID = 978467
const val PERIODIC_JOB_ID = 398674
const val ALARM_SERVICE_JOB_ID = 1001
const val BACKGROUND_SERVICE_JOB_ID = 1002
const val UPGRADE_SERVICE_JOB_ID = 1003
const val SCHEDULING_SERVICE_JOB_ID = 1004
const val TMZ_SERVICE_JOB_ID = 1006
const val ITEM_ALARM_JOB_ID = 1007
const val SEND_DATA_TO_WATCH_JOB_ID = 1008
const val NEW_NETWORK_JOB_ID = 1009
const val NETWORK_EVENTS_JOB_ID = 1010
const val WRONG_DATE_JOB_ID = 1012
const val DATA_COLLECTION_JOB_ID = 1013
const val UPLOAD_PHOTO_JOB_ID = 1014
