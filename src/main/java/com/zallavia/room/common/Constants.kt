/*
 * Banner strings that mark screen-fetch and fetch-response sections in log output.
 */
package com.zallavia.room.common

const val log_marker_get_screen = "************************************************************* GET SCREEN **********************************************"
const val log_marker_fetch_response = "************************************************************* FETCH RESPONSE ***********************************"
