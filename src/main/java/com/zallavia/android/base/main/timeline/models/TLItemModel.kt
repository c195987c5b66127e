/*
 * Data for one timeline entry; each action casts itemData to the type it expects.
 */
package com.zallavia.android.base.main.timeline.models

import android.graphics.drawable.Drawable

data class TLItemModel(val key: String,
                       val type: TlType,
                       val title: String,
                       val icon: Drawable?,
                       val badgeStatusIconRes: Int? = null,
                       val timeStamp: Long,
                       val itemAction: TLItemAction?,
                       val itemData: Any) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var lastTakenText: String? = null
}
