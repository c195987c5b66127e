/*
 * Imports diary notes from the server. The "diary" value of an OK body is read as a string, parsed
 * as a JSON array and mapped by Gson to Note objects. parseData then rewrites each note's user id,
 * note type and date in place, and the whole list is saved through the note DAO.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.utils.NoteUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.NoteType;
import com.zallavia.db.base.dao.NoteDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Note;
import com.zallavia.network.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteHandler extends BaseRequestListener {

    public static final String TAG = NoteHandler.class.getSimpleName();
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static NoteDao noteDao = MyApplication.sInstance.getAppComponent().getNoteDao();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, "onResponse()");
        try {
            Mlog.v(TAG, "response: " + response.toString());
            if (NetworkUtils.isOk(response)) {

                JSONObject jObj = new JSONObject(response.getResponseBody());
                // getString also returns a nested array as its JSON text, which the next line
                // parses back into an array.
                String diaryArray = jObj.getString("diary");
                JSONArray jArr = new JSONArray(diaryArray);

                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                Type listType = new TypeToken <ArrayList<Note>> (){}.getType();
                ArrayList<Note> retval = gson.fromJson(jArr.toString(), listType);

                parseData(retval);
                // Saving follows parseData, so stored notes carry local user ids and resolved
                // types. An exception inside parseData skips the save for the whole batch.
                noteDao.saveNotes(retval);
            }

        } catch (Exception e) {
            Mlog.e(TAG, "handleResponse error", e);
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".handleResponse() done");

        return true;
    }

    @Override
    public boolean onErrorResponse(Context context, RequestResponse response) {
        return super.onErrorResponse(context, response);
    }

    /**
     * Changes the given notes in place, so the list the caller then saves is the updated one; the
     * local list built here is not passed back.
     */
    private void parseData(List<Note> retval){

        List<Note> retVal = new ArrayList<>();
        for (Note note : retval){
            // the server sends its own user id; map it to the local one
            note.setUserId(userDao.getUserByServerId(note.getUserId()).getId());
            // A server type with no matching NoteType leaves the note's type set to null.
            note.setNoteType(getNoteTypes(note.getType()));
            note.convertDateLong();
            retVal.add(note);
        }
    }

    /**
     * Returns the first NoteType whose meta serverTypeValue equals the given string ignoring case,
     * so values that differ only in letter case still match; returns null when none matches.
     */
    public NoteType getNoteTypes(String type) {
        for (NoteType noteType : NoteType.values()) {
            String serverVal = NoteUtils.getNoteMeta(noteType).serverTypeValue;
            if (serverVal.equalsIgnoreCase(type)) {
                return noteType;
            }
        }
        return null;
    }
}
