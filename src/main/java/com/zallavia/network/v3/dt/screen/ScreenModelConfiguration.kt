/*
 * Holds the optional, serializable display settings for one screen, where every field except
 * endOfLoop and pillIcon may be absent, and showSkip works out whether skipping is offered.
 */
package com.zallavia.network.v3.dt.screen

import java.io.Serializable

data class ScreenModelConfiguration(
    var skip_allowed: Boolean? = null,
    val header: String? = null,
    val image: String? = null,
    val navigation: String? = null,
    val icon: String? = null,
    val title: String? = null,
    val header_style: String? = null,
    val subtitle: String? = null,
    val skip_key: String? = null,
    val collapsible_header: Boolean? = null,
    val endOfLoop: Boolean = false,
    val pillIcon: Boolean = false,
    val theme: String? = null,
    val navigation_key: String? = null,
    val show_above: String? = null,
    val buttons_above_keyboard: Boolean? = null
) : Serializable {

    /**
     * Gives true when skip_allowed is exactly true or skip_key has text, so a null skip_allowed
     * with a null or empty skip_key gives false.
     */
    fun showSkip() = skip_allowed == true || !skip_key.isNullOrEmpty()
}
