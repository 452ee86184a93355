/*
 * Plays short asset sounds through one shared instance that keeps at most one MediaPlayer in its
 * field. play calls stop first, so any sound still playing is halted and released before the next
 * player is built, prepared synchronously and started. A finished sound releases itself. A failure
 * is logged and the half-built player released.
 */
package com.elneria.international.utils.network;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.elneria.common.utils.ElneriaLog;

import java.io.IOException;

/**
 * Plays one sound from the assets (e.g. "balance/s_ding.mp3") on the music stream, one at a
 * time: a new sound stops the one playing.
 */
public class PlayVoiceUtil {
    /**
     * Made by the first getInstance; the context passed to later calls is ignored.
     */
    private static PlayVoiceUtil instance;
    private final Context mContext;
    private MediaPlayer mediaPlayer;

    private PlayVoiceUtil(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PlayVoiceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PlayVoiceUtil(context);
        }
        return instance;
    }

    /**
     * Plays assetName when isOpen is true; does nothing otherwise.
     */
    public void play(boolean isOpen, String assetName) {
        if (!isOpen || assetName == null) {
            return;
        }
        stop();
        try {
            AssetFileDescriptor fd = mContext.getAssets().openFd(assetName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Clears the field only while it still holds this finished player, so a player
                    // set by a later play is kept.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            ElneriaLog.e("PlayVoiceUtil", "cannot play " + assetName + ": " + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException on a player that was never prepared, as
                // after a failed prepare; release runs either way.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
