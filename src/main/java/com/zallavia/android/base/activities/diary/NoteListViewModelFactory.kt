/*
 * Builds NoteListViewModel with a FetchNotesUseCase bound to the given user, because the view
 * model needs that constructor argument.
 */
package com.zallavia.android.base.activities.diary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.model.dataobject.User

class NoteListViewModelFactory(val user: User) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val fetchNotesUseCase = FetchNotesUseCase(user)
        return NoteListViewModel(fetchNotesUseCase) as T
    }
}
