/*
 * A serializable option with a key, display text and three untyped attribute maps, all nullable
 * and mutable.
 */
package com.zallavia.network.v3.dt.screen

import java.io.Serializable

data class ScreenOption(
    var key: String? = null,
    var text: String? = null,
    var properties: Map<String, Any>? = null,
    var result: Map<String, Any>? = null,
    var context: Map<String, Any>? = null
) : Serializable
