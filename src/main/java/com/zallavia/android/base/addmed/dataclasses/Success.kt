/*
 * Autocomplete result that pairs the returned MedAutoCompleteDto with the name that was searched.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.android.base.addmed.screens.medname.MedAutoCompleteDto

data class Success(val autoCompleteDto: MedAutoCompleteDto, val searchedName: String) :
    AutoCompleteResult()
