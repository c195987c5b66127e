package com.zallavia.orm.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zallavia.common.entities_helper.NoteType;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the "notes" table: noteId, noteType, userId, text, date (epoch milliseconds), the
 * generated id and encryptVersion.
 */
@DatabaseTable(tableName = "notes")
public class NoteEntity implements Serializable {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField(index = true)
    private String noteId;

    @DatabaseField
    private NoteType noteType;

    @DatabaseField(index = true)
    private int userId;

    @DatabaseField
    private String text;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date date;

    /**
     * 1 when text is stored encrypted.
     */
    @DatabaseField(defaultValue = "0")
    public int encryptVersion;

    /**
     * The server's type name; not a database column, like the notes table of older versions.
     */
    private String type;

    public NoteEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public NoteType getNoteType() {
        return noteType;
    }

    public void setNoteType(NoteType noteType) {
        this.noteType = noteType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
