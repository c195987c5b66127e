/*
 * Supplies a string map, which may be null, and a Mustache context.
 */
package com.zallavia.room.domain

interface ServerLocalizationProvider {
    fun getMap(): Map<String, String>?
    fun getMustacheContext(): Map<String, Any?>
}
