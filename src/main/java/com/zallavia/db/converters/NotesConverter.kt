/*
 * Converts notes between the stored entity and the model by copying each field, and encrypts only
 * the note text when a Cryptographer is supplied.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Note
import com.zallavia.orm.entities.NoteEntity

class NotesConverter : DataObjectConverter<NoteEntity, Note> {
    override fun toModel(source: NoteEntity, cryptographer: Cryptographer?) = Note().apply {
        id = source.id
        noteId = source.noteId
        date = source.date
        text = source.text
        type = source.type
        noteType = source.noteType
        userId = source.userId

        // encryptVersion 1: text is stored encrypted
        if(cryptographer != null && source.encryptVersion == 1){
            this.text = cryptographer.decrypt(source.text)
        }
    }

    override fun toEntity(source: Note, cryptographer: Cryptographer?) = NoteEntity().apply {
        id = source.id
        noteId = source.noteId
        date = source.date
        text = source.text
        type = source.type
        noteType = source.noteType
        userId = source.userId

        // Setting encryptVersion to 1 here is what lets toModel recognise the text as ciphertext.
        // The text is encrypted from source.text rather than from the copied field, so it is
        // encrypted only once.
        if(cryptographer != null){
            encryptVersion = 1
            this.text = cryptographer.encrypt(source.text)
        }
    }
}
