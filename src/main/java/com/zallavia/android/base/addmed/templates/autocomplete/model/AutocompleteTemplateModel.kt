/*
 * Holds the settings for one autocomplete screen: header and keys, placeholder text, the
 * autocomplete key and tag, whether to fetch results up front, and optional preset rows.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.model

import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import java.io.Serializable

class AutocompleteTemplateModel(
    var screenKey: String? = null,
    var templateKey: String? = null,
    var templateHeader: TemplateHeaderModel? = null,

    val watermark: String?,
    val autocompleteKey: String,
    val autocompleteTag: String,
    val isFetchInitial: Boolean,
    val initialItems: List<AutocompleteListItem>?
) : Serializable {

    /**
     * Returns null when no header is set.
     */
    fun getContentTitle(): String? {
        return templateHeader?.title
    }

}
