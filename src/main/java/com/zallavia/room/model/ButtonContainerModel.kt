/*
 * Card holding a styled list of action buttons. The card's third argument is always a new empty
 * map.
 */
package com.zallavia.room.model

open class ButtonContainerModel(val key: String?, val style: String?, timestamp: Long?,
                                val buttonList: List<ActionButtonModel>?, title: String?,
                                category: String?, section: String?
) : CardModel(key, timestamp, HashMap(), section, category, title)
