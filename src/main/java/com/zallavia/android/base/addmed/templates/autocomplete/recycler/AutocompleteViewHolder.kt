/*
 * Common base type for the adapter's row holders; it adds nothing to RecyclerView.ViewHolder.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AutocompleteViewHolder(view: View): RecyclerView.ViewHolder(view) {
}
