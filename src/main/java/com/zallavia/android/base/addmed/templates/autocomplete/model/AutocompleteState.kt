/*
 * Lists the states an autocomplete search can be in; only Success carries rows to display.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.model

sealed class AutocompleteState{
    object Empty: AutocompleteState()
    object TYPING: AutocompleteState()
    object Error: AutocompleteState()
    object Loading: AutocompleteState()
    class Success(val items: List<AutocompleteListItem>): AutocompleteState()
}
