/*
 * Stores notes by upsert and deletes them. Reads cover all notes, a single id or a user id. Only
 * saveNotes returns a non-null list.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Note

interface NoteDao {

    fun addOrUpdateNote(note: Note)

    fun deleteNote(note: Note)

    val all: List<Note>?

    fun getNoteById(noteId: String): Note?

    fun getNoteListByUserId(userId: Int): List<Note>?

    fun saveNotes(notes: List<Note>): List<Note>
}
