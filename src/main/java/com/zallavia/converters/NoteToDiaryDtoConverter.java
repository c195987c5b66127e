/*
 * Converts diary notes between the local Note model and DiaryDto. toDto always marks the diary
 * active and stamps a fresh client version. Both directions carry the note text only when the
 * co-branding manager allows sending adverse events, and fromDto maps the server user id back to a
 * local user id.
 */
package com.zallavia.converters;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.entities_helper.NoteType;
import com.zallavia.model.dataobject.Note;
import com.zallavia.network.v3.dt.DiaryDto;

import java.util.Date;

public class NoteToDiaryDtoConverter {

    public static DiaryDto toDto(Note note, long userId) {
        DiaryDto diary = new DiaryDto();
        diary.setActive(true);
        diary.setId(note.getNoteId());
        diary.setUserId(userId);
        diary.setDate(note.getDate());

        if(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            diary.setNotes(note.getText());
        }
        diary.setType(note.getNoteType().name());
        diary.setClientEntityVersion(new Date().getTime());

        return diary;
    }


    public static Note fromDto(DiaryDto diaryDto) {
        Note note = new Note();

        note.setNoteId(diaryDto.getId());
        note.setUserId(getUserClientId(diaryDto.getUserId()));
        note.setDate(diaryDto.getDate().getTime());

        if(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            note.setText(diaryDto.getNotes());
        }
        // The type string must name a NoteType constant, otherwise valueOf throws
        // IllegalArgumentException.
        note.setNoteType(NoteType.valueOf(diaryDto.getType()));

        return note;
    }


    /**
     * Looks up the local user through the app component's UserDao on every call and returns that
     * user's local id.
     */
    private static int getUserClientId(Long userId) {
        return MyApplication.sInstance.getAppComponent().getUserDao().getUserByServerId(userId).getId();
    }
}
