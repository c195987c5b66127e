/*
 * Binds a selectable autocomplete row. Its text is filled in from the mustache context, and
 * tapping the row passes the bound item to the listener.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.recycler

import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteListItem
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteListItemBinding
import com.zallavia.room.helpers.BindingHelper

class ClickableItemViewHolder(
    val binding: TemplateAutocompleteListItemBinding,
    val listener: (AutocompleteListItem.Clickable) -> Unit
) : AutocompleteViewHolder(binding.root) {

    fun applyData(listItem: AutocompleteListItem.Clickable, mustacheContext: Map<String, Any?>?) {
        BindingHelper.setMustacheText(binding.textView, listItem.text, mustacheContext)
        // The click listener is replaced on every bind, so a recycled holder reports the item it
        // currently shows.
        binding.root.setOnClickListener {
            listener(listItem)
        }
    }

}
