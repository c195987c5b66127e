/*
 * Lets the user pick the notification sound for reminders from one list. The list holds a
 * custom-file row, a header with the allowed theme tones, and a header with the device's internal
 * notification, ringtone and alarm sounds. Tapping a row checks it and previews it through one
 * shared MediaPlayer, while the custom row instead opens the system document picker, whose result
 * fills that row. Saving writes the choice to preferences and rebuilds notification channels on
 * Android O and later, unless a theme tone needs premium. The list, the dirty flag and the
 * promotion-dialog flag survive recreation through the saved-state bundle, where Sound is parceled
 * field by field.
 */
package com.zallavia.android.base.activities;

import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.adapters.SoundAdapter;
import com.zallavia.android.base.client.fragments.ConfirmationExitDialogFragment;
import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.client.fragments.RingtonesPromotionDialog;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.NotificationChannelManager;
import com.zallavia.android.base.managerobjects.NotificationSoundManager;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.SoundThemesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;

import java.util.ArrayList;

public class RingtoneListActivity extends DefaultAppCompatActivity implements ConfirmationExitDialogFragment.DialogListener, RingtonesPromotionDialog.DialogListener {
    private static final String TAG = RingtoneListActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult; onActivityResult acts only when a result
     * carries this code together with RESULT_OK.
     */
    public static final int PICK_A_RINGTONE_REQUEST_CODE = 0;
    private static final String STATE_SOUND_LIST = "STATE_SOUND_LIST";
    private static final String STATE_SHARE_SHOWN = "STATE_SHARE_SHOWN";
    private static final String STATE_IS_DIRTY = "STATE_IS_DIRTY";
    public NotificationManager nm;
    private MediaPlayer mMediaPlayer;
    /**
     * Saved preference value: a theme name for theme tones, otherwise a URI string. initSoundList
     * compares it with each row to preselect one, and isMedToneAllowed compares it with theme
     * names.
     */
    private String mSavedUri;
    private ArrayList<Sound> mSoundsList;
    private SoundAdapter mSoundadapter;
    private SoundThemesManager mSoundThemesManager;
    /**
     * Currently checked row, shared by the click handler, the picker result and the Save menu
     * item; it stays null until something is checked.
     */
    private Sound mLastSelectionSound;
    private AudioManager mAudioManager;
    /**
     * Cleared by stopSound; the fade runnables read it on every tick and stop touching the player
     * once it is false.
     */
    private boolean mIsPlaying;
    private boolean mIsShareShown = false;
    /**
     * Set when a row is picked and cleared by saveSound; while it is set, back shows an exit
     * confirmation instead of closing.
     */
    private boolean mIsDirty;
    /**
     * Carries the fade-in ticks, the delayed fade-out start and the fade-out ticks, so stopSound
     * can drop all pending callbacks at once.
     */
    private final Handler mFadeHandler = new Handler();

    /**
     * Returns the player to the idle state after playback ends, so the next setDataSource call in
     * playSound is accepted.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            Mlog.v("Completion Listener", "Song Complete");
            mp.stop();
            mp.reset();
        }
    };

    /**
     * A finished seek also stops and resets the player, ending playback the same way completion
     * does.
     */
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            Mlog.v("seek Listener", "Song Complete");
            mp.stop();
            mp.reset();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.sound_layout);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.settings_ringtone));

        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mSoundThemesManager = new SoundThemesManager();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Loaded before the list is built because initSoundList and isMedToneAllowed both compare
        // against it.
        mSavedUri = Config.loadNotificationSoundPref(this);

        if (savedInstanceState != null) {
            // The restored list comes only from the parcel, and Sound writes its four flags with
            // its name, URI and resource name.
            mSoundsList = savedInstanceState.getParcelableArrayList(STATE_SOUND_LIST);
            mIsShareShown = savedInstanceState.getBoolean(STATE_SHARE_SHOWN, false);
            mIsDirty = savedInstanceState.getBoolean(STATE_IS_DIRTY, false);

            // Recovers the checked row from the restored copies, so mLastSelectionSound points at
            // an element of the new list and later unchecking shows in the adapter.
            for (Sound sound : mSoundsList) {
                if (sound.isChecked()) {
                    mLastSelectionSound = sound;
                    break;
                }
            }
        } else {
            initSoundList();
        }

        // Filled from mSoundsList, which onItemClicked indexes by the clicked position, so both
        // must keep the same order.
        mSoundadapter = new SoundAdapter(this);
        mSoundadapter.addAll(mSoundsList);

        ListView soundListView = (ListView) findViewById(R.id.listViewSoundThemes);
        soundListView.setOnItemClickListener((parent, v, position, id) -> onItemClicked(position));
        soundListView.setAdapter(mSoundadapter);

        // One player is reused for every preview; stopSound resets it before each new data source
        // and onDestroy releases it.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);

        // Reopens the promotion dialog if it was flagged as showing when the state was saved.
        if (mIsShareShown) {
            OpenShareDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the whole list, including a custom file's name and URI set from the picker, so
        // recreation does not query the media store again.
        outState.putParcelableArrayList(STATE_SOUND_LIST, mSoundsList);
        outState.putBoolean(STATE_SHARE_SHOWN, mIsShareShown);
        outState.putBoolean(STATE_IS_DIRTY, mIsDirty);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the preview and cancels fades so no sound keeps playing while the screen is
        // hidden.
        stopSound();
    }

    /**
     * Non-theme rows store their URI string. Theme rows store their theme name, but only when med
     * tones are allowed or the theme is the free one; otherwise a premium sheet opens and the
     * screen stays open. A successful save finishes the activity.
     */
    private void saveSound(final Sound sound) {
        // Cleared up front, so a back press after the premium sheet no longer asks for
        // confirmation.
        mIsDirty = false;
        stopSound();

        if (!sound.isTheme) {
            // Keep read access to the user-picked file for the system UI and across restarts
            if (sound.isUserFileSound()) {
                LocalyticsWrapper.sendEvent("custom sound saved");
                grantUriPermission("com.android.systemui", Uri.parse(mLastSelectionSound.URI), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(Uri.parse(mLastSelectionSound.URI), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Stores the picked file's display name so getUserFileSound can show it on the
                // next visit.
                Config.saveStringPref("PREF_KEY_CUSTOM_RINGTONE_DISPLAY_NAME", sound.name, getBaseContext());
            }
            // For non-theme rows the preference value is the URI string, matching what
            // initSoundList compares for such rows.
            Config.saveNotificationSoundPref(sound.URI, getBaseContext());
            setReminderChannels(sound.URI);
            finish();
            return;
        }

        // The theme named here can be saved without premium; every other theme needs
        // isMedTonesAllowed to pass.
        if ((PremiumFeaturesManager.isMedTonesAllowed(this)) || "Shaking Pillbox".equals(sound.name)) {
            // Theme rows save the theme name rather than a URI, which is why initSoundList
            // compares sound.name for themes.
            Config.saveNotificationSoundPref(sound.name, this);

            setReminderChannels(sound.name);

            finish();
        } else {
            PremiumBottomSheetDialogFragment.newInstance(getString(R.string.upgrade_to_premium_med_tones), "medtones screen")
                    .show(getFragmentManager(), "premiumBottomSheetDialog");
        }
    }

    private void setReminderChannels(String uri) {
        // Notification channels exist only from Android O (API 26), so earlier versions skip the
        // rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannelManager().createAll(false);
        }
    }

    /**
     * Resets the player, loads the row's URI, tags it as a notification event, prepares
     * synchronously and sets the gain to the notification stream's fraction. Custom files then
     * play with a fade in and out over at most 12 seconds, and other rows play once at that gain.
     * Any failure is logged and nothing plays.
     */
    private void playSound(Sound sound) {
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // A zero stream volume only warns the user; playback still runs, at gain 0.
        if (volume == 0) {
            Toast.makeText(this, R.string.custom_ringtone_volume_up_message, Toast.LENGTH_SHORT).show();
        }

        String soundUri = sound.URI;
        try {
            Uri mediaSoundUri = Uri.parse(soundUri);
            // Reset comes before setDataSource because the player accepts a new source only from
            // the idle state.
            stopSound();
            mMediaPlayer.setDataSource(this, mediaSoundUri);

            // Set before prepare, because audio attributes take effect only when set before the
            // player is prepared.
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());

            mMediaPlayer.prepare();
            // The stream volume is passed as a gain from 0 to 1. Custom files then fade to the
            // same level.
            float gain = getDeviceNotificationVolume();
            mMediaPlayer.setVolume(gain, gain);
            // Marks playback as live before starting, so the first fade tick sees it as true.
            mIsPlaying = true;

            if (sound.isUserFileSound) {
                playWithFade();
            } else {
                mMediaPlayer.start();
            }

        } catch (Exception e) {
            Mlog.e(TAG, soundUri + " can't play sound", e);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The flag goes false and pending fades are removed before the player is stopped, so no queued
     * tick sets the volume on a reset player.
     */
    private void stopSound() {
        mIsPlaying = false;
        mFadeHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
    }

    /**
     * The position indexes mSoundsList directly, so the list and the adapter must keep identical
     * order.
     */
    private void onItemClicked(int position) {
        Sound sound = mSoundsList.get(position);
        // The custom-file row is not checked here; it becomes checked only after the picker
        // returns a file, in onUserUriSoundSelected.
        if (!sound.isUserFileSound()) {
            if (mLastSelectionSound != null) {
                mLastSelectionSound.isChecked = false;
            }
            sound.isChecked = true;
            mLastSelectionSound = sound;
            mSoundadapter.notifyDataSetChanged();

            mIsDirty = true;
            playSound(sound);
        } else {
            stopSound();
            pickCustomRingtone();
        }
    }

    /**
     * Builds rows in a fixed order: the custom-file row at index 0 (onUserUriSoundSelected relies
     * on this), the med-tones header, allowed themes, the device header, then device sounds. It
     * then checks the first row whose key matches the saved preference: the name for themes and
     * the URI for everything else.
     */
    private void initSoundList() {
        mSoundsList = new ArrayList<>();

        mSoundsList.add(getUserFileSound());

        createHeader(getString(R.string.sound_activity_header_med_tones));
        ArrayList<Sound> medSounds = getSoundThemes();
        mSoundsList.addAll(medSounds);

        createHeader(getString(R.string.sound_activity_header_deafult_tones));
        ArrayList<Sound> deviceSounds = getSounds();
        mSoundsList.addAll(deviceSounds);

        for (Sound sound : mSoundsList) {
            String uri = sound.isTheme ? sound.name : sound.URI;
            if (mSavedUri.equals(uri)) {
                sound.isChecked = true;
                mLastSelectionSound = sound;
                break;
            }
        }
    }

    /**
     * If the saved URI still points at an existing file, the row shows the stored display name and
     * carries that URI, so initSoundList will check it. Otherwise it shows a prompt title and has
     * no URI.
     */
    private Sound getUserFileSound() {
        Sound sound = new Sound(true);
        boolean isUriExist = new NotificationSoundManager().isUriContentFileExist(this, mSavedUri);
        if (isUriExist) {
            sound.name = Config.loadStringPref("PREF_KEY_CUSTOM_RINGTONE_DISPLAY_NAME", this);
            sound.URI = mSavedUri;
        } else {
            sound.name = getString(R.string.custom_ringtone_sub_title);
        }

        return sound;
    }

    /**
     * Queries the internal media store for audio flagged as notification, ringtone or alarm,
     * sorted by display name, and maps each result to an unchecked non-theme row named by its
     * title.
     */
    private ArrayList<Sound> getSounds() {
        String[] proj = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, // Path.
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, // Size in bytes.
        };

        // Each flag column is compared with <>0, so a row matches when any one flag is set.
        String whereSounds = MediaStore.Audio.Media.IS_NOTIFICATION + "<>0 OR " + MediaStore.Audio.Media.IS_RINGTONE + "<>0 OR " + MediaStore.Audio.Media.IS_ALARM + "<>0";

        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, proj, whereSounds, null, MediaStore.Audio.Media.DISPLAY_NAME);

        ArrayList<Sound> mSounds = new ArrayList<>();

        // moveToNext from the position before the first row lands on row 0. On an empty result the
        // cursor is past the last row at once, and the loop body never runs.
        for (cur.moveToNext(); !cur.isAfterLast(); cur.moveToNext()) {
            Sound sound = new Sound();
            sound.name = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            // The URI field holds the DATA column, the file path, which playSound parses and
            // saveSound stores as the preference value.
            sound.URI = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            sound.isTheme = false;
            sound.isChecked = false;

            mSounds.add(sound);
        }
        cur.close();
        return mSounds;
    }

    /**
     * Header rows have an empty URI and resource name and are appended straight to mSoundsList, so
     * the call order in initSoundList sets their position.
     */
    private void createHeader(String name) {
        Sound header = new Sound();
        header.isHeader = true;
        header.name = name;
        header.URI = "";
        header.resourceName = "";
        mSoundsList.add(header);
    }

    private Sound getPillboxSound() {
        Sound pillbox = new Sound();
        pillbox.name = "Shaking Pillbox";
        pillbox.resourceName = "pillbox";
        pillbox.URI = Config.getZallaviaThemeSoundUri(this, pillbox.resourceName);
        return pillbox;
    }

    /**
     * Loads themes from the manager and wraps each allowed one as a theme row; each wrap picks one
     * random sound of its theme for the preview URI.
     */
    private ArrayList<Sound> getSoundThemes() {
        ArrayList<Sound> mSoundThemes = new ArrayList<>();
        mSoundThemesManager.loadThemes(this);
        for (SoundThemesManager.SoundTheme mSoundTheme : mSoundThemesManager.getSoundThemes()) {
            if (!isMedToneAllowed(mSoundTheme))
                continue;

            mSoundThemes.add(new Sound(mSoundTheme, true));
        }

        return mSoundThemes;
    }

    /**
     * Three themes are hidden unless the saved preference equals that theme's name, so a user who
     * already saved one still sees it; all other themes pass.
     */
    private boolean isMedToneAllowed(SoundThemesManager.SoundTheme mSoundTheme) {
        if ("Obama".equals(mSoundTheme.getName()) && !"Obama".equals(mSavedUri)) {
            return false;
        }
        if ("Hillary Clinton".equals(mSoundTheme.getName()) && !"Hillary Clinton".equals(mSavedUri)) {
            return false;
        }
        if ("Donald Trump".equals(mSoundTheme.getName()) && !"Donald Trump".equals(mSavedUri)) {
            return false;
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sound_activity_menu, menu);
        return true;
    }

    /**
     * Home goes through onBackPressed so the dirty check applies. Save needs a checked row and
     * otherwise shows a toast. Every item returns true, consuming it.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.save) {
            if (mLastSelectionSound != null) {
                saveSound(mLastSelectionSound);
            } else {
                showToast(getString(R.string.sound_activity_save_massage));
            }
        }
        return true;
    }

    private void pickCustomRingtone() {
        LocalyticsWrapper.sendEvent("tap on select custom sound");
        Intent intent = new Intent();
        intent.setType("audio/*");

        // ACTION_OPEN_DOCUMENT returns a URI whose read grant can be persisted, and saveSound
        // takes that grant when the file is saved.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, PICK_A_RINGTONE_REQUEST_CODE);
    }

    /**
     * Stops the preview first. With unsaved picks it shows the confirmation dialog, whose confirm
     * callback finishes the activity.
     */
    public void onBackPressed() {
        stopSound();

        if (mIsDirty) {
            DialogFragment dialog = ConfirmationExitDialogFragment.newInstance();
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfirmExitClicked() {
        finish();
    }

    /**
     * All three promotion dialog outcomes clear the flag and close the screen.
     */
    @Override
    public void onRingtonePositiveActionClicked() {
        mIsShareShown = false;
        finish();

    }

    @Override
    public void onRingtoneNegativeActionClicked() {
        mIsShareShown = false;
        finish();

    }

    @Override
    public void onRingtoneCancelActionClicked() {
        mIsShareShown = false;
        finish();
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.RINGTONE_LIST;
    }

    /**
     * Example: a 20000 ms file keeps 12000 ms of play and 3000 ms fades, so fade-out starts at
     * 9000 ms and stopSound ends playback near 12000 ms. An 8000 ms file gets 2000 ms fades, with
     * fade-out starting at 6000 ms.
     */
    public void playWithFade() {
        int DURATION = 12 * 1000;
        int FADE_DURATION = 3 * 1000;

        if (mMediaPlayer.getDuration() < DURATION) {
            DURATION = mMediaPlayer.getDuration();
        }

        if (DURATION < 12 * 1000) {
            FADE_DURATION = DURATION / 4;
        }

        // Start playing the music from the beginning
        mMediaPlayer.start();

        // A fade of zero would divide by zero in the tick math, so the file just plays at the gain
        // playSound set.
        if (FADE_DURATION == 0) {
            return;
        }

        float deviceVolume = getDeviceNotificationVolume();

        fadeIn(FADE_DURATION, deviceVolume);

        // When the fade out should start?
        //DURATION: 12000
        //FADE_DURATION: 3000
        int fadeOutStartTime = DURATION - FADE_DURATION;

        // Copied to an effectively final local because the lambda cannot capture the reassigned
        // FADE_DURATION.
        int finalFADE_DURATION = FADE_DURATION;
        mFadeHandler.postDelayed(() -> fadeOut(finalFADE_DURATION, deviceVolume), fadeOutStartTime);
    }

    /**
     * Every 100 ms the volume rises linearly: tick n sets deviceVolume × 100n / fadeInDuration.
     * With a 3000 ms fade and a device volume of 0.5, the first tick sets about 0.0167 and the
     * thirtieth reaches 0.5, after which no further tick is posted.
     */
    private void fadeIn(int fadeInDuration, float deviceVolume) {
        final Handler handler = mFadeHandler;
        handler.postDelayed(new Runnable() {
            // Set the initial time and volume for the fading to start from
            float time = 0f, volume = 0.0f;
                    /* The interval for changing the volume level. With the values below the
                       volume will be changed 10 times during one second. */
            int msTick = 100;

            public void run() {
                // Increase time tick (100ms) and set the new volume level
                time += msTick;
                volume = deviceVolume * time / fadeInDuration;
                // Checked after the math but before setVolume, so a stopped player is left alone
                // and the chain ends without reposting.
                if (!mIsPlaying)
                    return;
                mMediaPlayer.setVolume(volume, volume);

                // Fade in should go on untill the time is below towards the
                // specified fade in duration.
                if (time < fadeInDuration) {
                    handler.postDelayed(this, msTick);
                }
            }
        }, 100L);// subscribe the fadeIn task to a handler and start it
    }

    /**
     * Counts time down from the fade length. With 3000 ms and a volume of 0.5, the ticks set about
     * 0.483, then 0.467 and so on; the thirtieth sets 0 and calls stopSound, which also clears
     * mIsPlaying.
     */
    private void fadeOut(int duration, float deviceVolume) {
        final Handler handler = mFadeHandler;
        handler.postDelayed(new Runnable() {
            // Start the fade out from the specified duration
            float time = duration;
            float volume = 0.0f;
            // Tick is measured in ms. 100ms is 10 times a second.
            int msTick = 100;

            public void run() {
                time -= msTick; // Count backwards towards zero.
                volume = deviceVolume * time / duration;
                // if music is stopped there is no point in goind on.
                if (!mIsPlaying)
                    return;

                mMediaPlayer.setVolume(volume, volume);

                if (time > 0) {
                    // If fade out time is not zero we should repeat the
                    // sequence shortly.
                    handler.postDelayed(this, msTick);
                } else {
                    // If the fade out time is zero we should stop the music.
                    stopSound();
                }
            }
        }, 100L);// And of course schedule the fade out logic to take place.
    }

    /**
     * The current notification stream index over its maximum, for example 5 of 7 gives about
     * 0.714, and 0 when muted.
     */
    public float getDeviceNotificationVolume() {
        return (float) mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    }

    /**
     * Only a successful pick with this request code and a non-null data URI reaches
     * onUserUriSoundSelected; super is called exactly once on every path.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == PICK_A_RINGTONE_REQUEST_CODE) {
            Uri mNewCustomSoundUri = data.getData();
            if (mNewCustomSoundUri == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            onUserUriSoundSelected(mNewCustomSoundUri);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses row 0, the custom-file row that initSoundList builds first, and overwrites its name
     * and URI with the picked document. The row becomes checked and the screen dirty, but the
     * choice is persisted, with its permission grants, only when Save is tapped.
     */
    private void onUserUriSoundSelected(Uri uri) {
        if (mLastSelectionSound != null) {
            mLastSelectionSound.isChecked = false;
        }

        mLastSelectionSound = mSoundsList.get(0);
        mLastSelectionSound.name = getUriFileName(getContentResolver(), uri);
        mLastSelectionSound.URI = uri.toString();
        mLastSelectionSound.isChecked = true;

        mIsDirty = true;
        mSoundadapter.notifyDataSetChanged();
        playSound(mLastSelectionSound);
    }

    /**
     * Reads the DISPLAY_NAME column of the first row the provider returns for the document; any
     * exception while querying or reading yields the fixed fallback name.
     */
    private String getUriFileName(ContentResolver contentResolver, Uri selectedFile) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(selectedFile, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            String fileName = cursor.getString(nameIndex);
            cursor.close();
            return fileName;
        } catch (Exception e) {
            return "custom sound";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the flag that onSaveInstanceState stores, so the dialog reappears after recreation.
     */
    private void OpenShareDialog() {
        DialogFragment dialog = new RingtonesPromotionDialog();
        dialog.show(getFragmentManager(), RingtonesPromotionDialog.class.getSimpleName());
        mIsShareShown = true;
    }

    /**
     * Parcel state is these four flags plus the inherited name, URI and resourceName.
     */
    public static class Sound extends SoundThemesManager.Sound {
        /**
         * Marks a section title row rather than a playable sound.
         */
        private boolean isHeader;
        /**
         * Theme rows save by name instead of URI.
         */
        private boolean isTheme;
        private boolean isChecked;
        /**
         * Set only by the boolean constructor, for the custom-file row; onItemClicked sends such
         * rows to the picker.
         */
        private boolean isUserFileSound;

        private Sound() {
            isHeader = false;
            isTheme = false;
            isChecked = false;
        }

        /**
         * Name comes from the theme, while the resource name and URI come from one sound chosen by
         * getSoundRandom, so the preview sound can differ each time the list is built.
         */
        private Sound(SoundThemesManager.SoundTheme theme, boolean isTheme) {
            this.name = theme.getName();
            SoundThemesManager.Sound sound = theme.getSoundRandom();
            this.resourceName = sound.resourceName;
            this.URI = sound.URI;
            this.isTheme = isTheme;
            isHeader = false;
            isChecked = false;
        }

        private Sound(boolean isUserFileSound) {
            isHeader = false;
            isTheme = false;
            isChecked = false;
            this.isUserFileSound = isUserFileSound;
        }

        /**
         * The read order must match writeToParcel: theme, checked, header, custom, name, URI,
         * resource name.
         */
        protected Sound(Parcel in) {
            isTheme = in.readByte() != 0;
            isChecked = in.readByte() != 0;
            isHeader = in.readByte() != 0;
            isUserFileSound = in.readByte() != 0;
            name = in.readString();
            URI = in.readString();
            resourceName = in.readString();
        }

        /**
         * Needed by the Parcelable contract so getParcelableArrayList in onCreate can rebuild
         * Sound objects.
         */
        public static final Parcelable.Creator<Sound> CREATOR = new Parcelable.Creator<Sound>() {
            @Override
            public Sound createFromParcel(Parcel in) {
                return new Sound(in);
            }

            @Override
            public Sound[] newArray(int size) {
                return new Sound[size];
            }
        };

        public boolean isUserFileSound() {
            return isUserFileSound;
        }

        public boolean isTheme() {
            return isTheme;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isHeader() {
            return isHeader;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isTheme ? 1 : 0));
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeByte((byte) (isHeader ? 1 : 0));
            dest.writeByte((byte) (isUserFileSound ? 1 : 0));
            dest.writeString(name);
            dest.writeString(URI);
            dest.writeString(resourceName);
        }
    }
}
