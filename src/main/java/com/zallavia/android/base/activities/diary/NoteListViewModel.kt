/*
 * Holds the note list LiveData shared by DiaryActivity and NoteListFragment. updateNoteList has
 * FetchNotesUseCase publish a new Result into it.
 */
package com.zallavia.android.base.activities.diary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.Note

class NoteListViewModel(private val fetchNoteUseCase: FetchNotesUseCase) : ViewModel() {

    val noteListResult = MutableLiveData<Result<List<Note>>>()

    fun updateNoteList() {
        fetchNoteUseCase.invoke(Unit, noteListResult)
    }
}
