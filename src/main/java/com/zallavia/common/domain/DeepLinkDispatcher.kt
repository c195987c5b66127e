/*
 * Declares navigation by a link string from an Activity, with optional serializable extras that
 * default to null.
 */
package com.zallavia.common.domain

import android.app.Activity
import java.io.Serializable

interface DeepLinkDispatcher {
    fun goTo(link: String, from: Activity, extras: List<Serializable>? = null)

    companion object {
        const val EXTRA_IS_FROM_ROOM = "EXTRA_IS_FROM_ROOM"
    }
}
