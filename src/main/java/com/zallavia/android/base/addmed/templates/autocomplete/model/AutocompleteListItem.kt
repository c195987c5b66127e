/*
 * Models each autocomplete list row as either a selectable entry with a key and payload maps, or a
 * plain heading.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.model

import java.io.Serializable

sealed class AutocompleteListItem: Serializable{

    class Clickable(
        val key: String,
        val text: String,
        val result: Map<String, Any?>?,
        val context: Map<String, Any?>?
    ) : AutocompleteListItem()

    class Title(
        val text: String
    ) : AutocompleteListItem()

}
