/*
 * A bound service that plays a single notification sound through MediaPlayer. Clients bind, get
 * the instance via MyBinder.getService, and call playSound with a URI. Playback stops, and the
 * service stops itself, when the sound completes, a seek completes, the client unbinds, or the
 * service is destroyed. Any path through stopSound ends with stopSelf.
 */
package com.zallavia.android.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;

public class SoundService extends Service {
    private static final String TAG = SoundService.class.getSimpleName();
    /**
     * Gives in-process clients a direct reference to this service instance instead of going
     * through an IPC interface.
     */
    private IBinder mBinder = new MyBinder();
    private MediaPlayer mMediaPlayer;

    public class MyBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }

    /**
     * Completion and seek-complete share the same outcome, ending playback and stopping the
     * service.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = mp -> stopSound();

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = mp -> stopSound();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        stopSound();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stopSound();
        super.onDestroy();
    }

    /**
     * Creates a new MediaPlayer on every call and stores it in mMediaPlayer, which stopSound
     * reads.
     */
    public void playSound(Uri uri) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        // Reads the current notification-stream volume before playback and passes it to setVolume
        // for both channels, as a fraction of the stream maximum.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        try {
            try {
                mMediaPlayer.setDataSource(this, uri);
            } catch (Exception e) {
                SoundServiceException ex = new SoundServiceException("uri parsing error: " + uri + ", reason: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(ex);
                mMediaPlayer.setDataSource(this, Settings.System.DEFAULT_NOTIFICATION_URI);
            }
            // Audio attributes must be set before prepare to apply to this playback, so this call
            // has to stay ahead of prepare.
            mMediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .build());


            mMediaPlayer.prepare();
            mMediaPlayer.setVolume(volume, volume);
            mMediaPlayer.start();
        } catch (Exception ex) {
            SoundServiceException ex2 = new SoundServiceException("can't play sound, uri: " + uri + ", reason: " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex2);
            Mlog.e("playSound", " can't play sound, uri: " + uri, ex);
        }
    }

    /**
     * Calling this with no active player is a no-op for the player but still stops the service.
     */
    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopSelf();
    }

    private static class SoundServiceException extends Exception {
        private SoundServiceException(String message) {
            super(message);
        }
    }
}
