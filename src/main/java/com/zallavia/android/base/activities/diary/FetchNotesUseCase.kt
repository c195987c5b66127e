/*
 * Loads a user's notes from NoteDao and returns them newest first. The DAO is taken from the
 * application component when the use case is built.
 */
package com.zallavia.android.base.activities.diary

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.NoteDao
import com.zallavia.model.dataobject.Note
import com.zallavia.model.dataobject.User
import java.util.Collections
import java.util.Comparator

class FetchNotesUseCase(val user: User) : UseCase<Unit, List<Note>>() {

    private val noteDao: NoteDao = MyApplication.sInstance.appComponent.noteDao

    override fun execute(parameters: Unit): List<Note> {
        val notes = noteDao.getNoteListByUserId(user.id)
        Collections.sort(notes, NoteComparator())
        return notes ?: emptyList()
    }

    // Orders notes from newest to oldest
    private inner class NoteComparator : Comparator<Note> {

        override fun compare(note1: Note, note2: Note): Int {
            // Negating the ascending comparison reverses it, so a note with a later date sorts
            // ahead of an earlier one.
            return -note1.date.compareTo(note2.date)
        }
    }
}
