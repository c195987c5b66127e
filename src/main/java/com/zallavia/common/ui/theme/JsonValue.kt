/*
 * The base link of a chain of responsibility. Each getValue either answers from the theme map or
 * passes the request to next.
 */
package com.zallavia.common.ui.theme

abstract class JsonValue {
    var next: JsonValue? = null

    /** Appends [nextValue] to the end of the chain and returns this head. */
    fun setNext(nextValue: JsonValue): JsonValue {
        // Walks to the last link, so a.setNext(b).setNext(c), where each call returns a, puts c
        // after b instead of replacing b.
        next?.apply {
            var next: JsonValue? = this
            while (next?.next != null) {
                next = next.next
            }
            next?.next = nextValue
        } ?: run {
            next = nextValue
        }
        return this
    }

    abstract fun getValue(themeValueRequest: ThemeValueRequest, theme: Map<String, Any>?): Any
}
