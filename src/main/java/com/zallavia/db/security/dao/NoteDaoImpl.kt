/*
 * Saves, deletes and reads notes. Each Note is converted to an entity with NotesConverter and the
 * injected Cryptographer before it reaches DatabaseManager, and each entity read back is converted
 * the other way. Adding or updating a note writes the entity's id back onto the caller's model.
 * Reading the notes of one user skips notes whose text is empty.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.NoteDao
import com.zallavia.db.converters.NotesConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Note
import com.zallavia.orm.db.DatabaseManager

class NoteDaoImpl constructor(private val cryptographer: Cryptographer?) : NoteDao {

    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    override fun addOrUpdateNote(note: Note) {
        val noteEntity = NotesConverter().toEntity(note, cryptographer)
        db.addOrUpdateNote(noteEntity)
        // The id held by the entity after the save is written back to the model.
        note.id = noteEntity.id
    }

    override fun deleteNote(note: Note) {
        // The model must become an entity because the database delete takes an entity.
        return db.deleteNote(NotesConverter().toEntity(note, cryptographer))
    }

    override fun saveNotes(notes: List<Note>): List<Note> {
        val converter = NotesConverter()
        val entityList = notes.map { note -> converter.toEntity(note, cryptographer) }
        db.saveNotes(entityList)
        // This returns models rebuilt from the entities after the save, not the input list, so
        // anything the save changed on the entities appears in the returned notes.
        return entityList.map { entity -> converter.toModel(entity, cryptographer) }
    }

    override fun getNoteListByUserId(userId: Int): List<Note>? {
        // Entities whose text is null or empty are dropped before conversion. For example, three
        // stored notes where one has empty text give two models. If the database returns null,
        // this returns null.
        val entities = db.getNoteListByUserId(userId)
            ?.filter { note -> !note.text.isNullOrEmpty() }
            ?: return null
        val converter = NotesConverter()
        return entities.map { entity -> converter.toModel(entity, cryptographer) }
    }

    override val all: List<Note>?
        get() {
        val converter = NotesConverter()
        return db
            .getAllNotes()
            ?.map { noteEntity -> converter.toModel(noteEntity, cryptographer) }
    }

    override fun getNoteById(noteId: String): Note? {
        val entity = db.getNoteById(noteId) ?: return null
        return NotesConverter().toModel(entity, cryptographer)
    }
}
