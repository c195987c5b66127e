package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.NoteTypeFragment;
import com.zallavia.android.base.utils.NoteUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.NoteType;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.Note;

import java.util.Date;
import java.util.UUID;

/**
 * Writes a new diary note of the chosen type for the current user. The note is stored locally and
 * sent to the server in the background.
 */
public class AddNoteActivity extends DefaultAppCompatActivity implements NoteTypeFragment.NoteTypeListener {

    private static final String STATE_NOTE_TYPE = "STATE_NOTE_TYPE";
    private static final int MENU_SAVE = 1;

    protected EditText mNoteText;
    protected NoteType mNoteType = NoteType.GENERAL;
    private TextView mTypeText;
    private ImageView mTypeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notes_title);

        mNoteText = (EditText) findViewById(R.id.add_note_text);
        mTypeText = (TextView) findViewById(R.id.add_note_type_text);
        mTypeIcon = (ImageView) findViewById(R.id.add_note_type_icon);
        findViewById(R.id.add_note_type_layout).setOnClickListener(v ->
                NoteTypeFragment.newInstance(mNoteType.ordinal()).show(getFragmentManager(), NoteTypeFragment.class.getSimpleName()));

        if (savedInstanceState != null) {
            mNoteType = (NoteType) savedInstanceState.getSerializable(STATE_NOTE_TYPE);
        }
        showNoteType();
    }

    protected void showNoteType() {
        NoteUtils.NoteMeta meta = NoteUtils.getNoteMeta(mNoteType);
        mTypeText.setText(meta.typeNameResId);
        mTypeIcon.setImageResource(meta.drawableResId);
    }

    @Override
    public void onNoteTypeClicked(NoteType pNoteType, int position) {
        mNoteType = pNoteType;
        showNoteType();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(STATE_NOTE_TYPE, mNoteType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.button_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            String text = mNoteText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                mNoteText.setError(getString(R.string.no_notes));
                return true;
            }
            saveNote(text);
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void saveNote(String text) {
        Note note = new Note();
        note.setNoteId(UUID.randomUUID().toString());
        note.setUserId(getCurrentUser().getId());
        note.setText(text);
        note.setNoteType(mNoteType);
        note.setType(mNoteType.name());
        note.setDate(new Date());
        storeNote(note, AlarmService.ACTION_DIARY_ADD_NOTE);
    }

    /**
     * Stores the note locally and queues the matching server request.
     */
    protected void storeNote(Note note, String action) {
        if (AlarmService.ACTION_DIARY_DELETE_NOTE.equals(action)) {
            MyApplication.sInstance.getAppComponent().getNoteDao().deleteNote(note);
        } else {
            MyApplication.sInstance.getAppComponent().getNoteDao().addOrUpdateNote(note);
        }
        Intent intent = new Intent(this, AlarmService.class);
        intent.setAction(action);
        intent.putExtra("note", note);
        AlarmService.enqueueWork(this, intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.ADD_NOTE;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
