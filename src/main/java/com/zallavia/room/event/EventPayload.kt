/*
 * Serializable pair of the clicked item's key and category, both nullable.
 */
package com.zallavia.room.event

import java.io.Serializable

data class EventPayload(val clickedItemKey: String?, val clickedItemCategory: String?) :
    Serializable
