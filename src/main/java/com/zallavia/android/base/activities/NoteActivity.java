package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.Note;

/**
 * Opens the diary note given by the "noteId" extra for editing; the note can also be deleted.
 */
public class NoteActivity extends AddNoteActivity implements ConfirmationDeleteDialogFragment.OnFragmentInteractionListener {

    private static final int MENU_DELETE = 2;
    private Note mNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNote = MyApplication.sInstance.getAppComponent().getNoteDao().getNoteById(getIntent().getStringExtra("noteId"));
        if (mNote == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            mNoteText.setText(mNote.getText());
            if (mNote.getNoteType() != null) {
                mNoteType = mNote.getNoteType();
            }
            showNoteType();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.label_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE) {
            ConfirmationDeleteDialogFragment.newInstance(null, getString(R.string.msg_sure))
                    .show(getFragmentManager(), "confirm_delete");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void saveNote(String text) {
        mNote.setText(text);
        mNote.setNoteType(mNoteType);
        mNote.setType(mNoteType.name());
        storeNote(mNote, AlarmService.ACTION_DIARY_EDIT_NOTE);
    }

    @Override
    public void onConfirmDeleteClicked() {
        storeNote(mNote, AlarmService.ACTION_DIARY_DELETE_NOTE);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConfirmCancelClicked() {
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.EDIT_NOTE;
    }
}
