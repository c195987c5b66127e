/*
 * Supplies a RefillViewModel to a ViewModelProvider, building its refill-list fetch use case from
 * the user id given at construction. A request for any other view model class throws an
 * IllegalArgumentException.
 */
package com.zallavia.android.base.activities.refill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RefillListViewModelFactory(val userId: Int) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RefillViewModel::class.java)) {
            val fetchRefillsListUC = FetchRefillListUseCase(userId)

            return RefillViewModel(fetchRefillsListUC) as T
        }
        throw IllegalArgumentException("RefillViewModel Not Found")
    }
}
