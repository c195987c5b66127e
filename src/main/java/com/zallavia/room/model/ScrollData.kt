/*
 * Serializable scroll target naming a tab and card, with mutable index and consumed flag.
 */
package com.zallavia.room.model

import java.io.Serializable

data class ScrollData(val tabKey: String?, val cardKey: String?, var tabIndex: Int = 0, var isConsumed: Boolean = false): Serializable
