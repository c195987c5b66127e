package com.zallavia.model.dataobject;

import com.google.gson.annotations.SerializedName;
import com.zallavia.common.entities_helper.NoteType;

import java.io.Serializable;
import java.util.Date;

/**
 * A diary note of a user. The server's diary list is read into it with Gson: "id" is the note id,
 * "userId" the server user id, "type" the server type name, "notes" the text and "date" the Unix
 * time in seconds, which convertDateLong turns into the note's date.
 */
public class Note implements Serializable {

    /**
     * Local row id. The empty serialized name keeps it apart from the JSON "id", which is the
     * note id.
     */
    @SerializedName("")
    private int id;

    @SerializedName("id")
    private String noteId;

    private int userId;

    @SerializedName("notes")
    private String text;

    /**
     * The server's type name, mapped to noteType after a download.
     */
    private String type;

    private NoteType noteType;

    /**
     * The server date in Unix seconds, as downloaded.
     */
    @SerializedName("date")
    private long dateLong;

    /**
     * Its own JSON name keeps it apart from the downloaded "date" seconds.
     */
    @SerializedName("noteDate")
    private Date date;

    public Note() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NoteType getNoteType() {
        return noteType;
    }

    public void setNoteType(NoteType noteType) {
        this.noteType = noteType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets the date from epoch milliseconds.
     */
    public void setDate(long dateMillis) {
        this.date = new Date(dateMillis);
    }

    /**
     * Turns the downloaded Unix time (seconds) into the note's date.
     */
    public void convertDateLong() {
        this.date = new Date(dateLong * 1000);
    }
}
