package com.zallavia.network.v3.events

/**
 * The attributes of one event scope, by property name.
 */
typealias Attrs = MutableMap<String, Any?>
