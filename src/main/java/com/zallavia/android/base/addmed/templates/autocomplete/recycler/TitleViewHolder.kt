/*
 * Binds a heading row by rendering its text as HTML through setClickableHtml with the mustache
 * context. This holder attaches no click listener of its own.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.recycler

import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteListItem
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteListItemBinding
import com.zallavia.onboarding.helpers.BindingAdapters.setClickableHtml

class TitleViewHolder(val binding: TemplateAutocompleteListItemBinding) : AutocompleteViewHolder(binding.root) {

    fun applyData(listItem: AutocompleteListItem.Title, mustacheContext: Map<String, Any?>?) {
        binding.textView.setClickableHtml(listItem.text, null, mustacheContext = mustacheContext)
    }

}
