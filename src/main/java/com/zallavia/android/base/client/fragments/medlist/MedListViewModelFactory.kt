/*
 * Builds MedListViewModel instances for the ViewModel provider, giving each one a new
 * FetchMedListUseCase bound to this factory's user.
 */
package com.zallavia.android.base.client.fragments.medlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.model.dataobject.User

class MedListViewModelFactory(val user: User): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The check passes for MedListViewModel or any supertype of it; any other requested class
        // throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(MedListViewModel::class.java)) {
            val fmluc = FetchMedListUseCase(user = user)
            MedListViewModel(fmluc) as T
        } else {
            throw IllegalArgumentException("MedListViewModel Not Found")
        }

    }

}
