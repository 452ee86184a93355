/*
 * Holds one process-wide SoundPool behind a lazily created instance. play loads an asset on its
 * first request and remembers its sample id. The load-complete callback records whether loading
 * succeeded and plays the sample, so the first request is heard once loading ends and later
 * requests play at once. releaseSoundPool frees the pool and forgets every id.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.elneria.common.utils.ElneriaLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Short voice cues of the balance test, played from the assets through a SoundPool. Each asset is
 * loaded once and played when loaded; while the voice switch is off nothing plays. After
 * releaseSoundPool the next getInstance builds a new pool.
 */
public class SoundPoolUtil {
    private static SoundPoolUtil instance;
    private final Context mContext;
    private SoundPool soundPool;
    private final Map<String, Integer> soundIds = new HashMap<>();
    private final Map<Integer, Boolean> loaded = new HashMap<>();
    private boolean voiceSwitch = true;

    private SoundPoolUtil(Context context) {
        // The application context is kept when there is one, so the long-lived instance does not
        // hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded. A failed sample is recorded as false and is
                // never played, because play skips any id not marked true.
                loaded.put(sampleId, status == 0);
                if (status == 0 && voiceSwitch) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public static synchronized SoundPoolUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtil(context);
        }
        return instance;
    }

    public void setVoiceSwitch(boolean on) {
        voiceSwitch = on;
    }

    /**
     * Plays the asset assetName (e.g. "balance/10.mp3"); the first time it is loaded and plays as
     * soon as loading ends.
     */
    public void play(String assetName) {
        if (!voiceSwitch || soundPool == null || assetName == null) {
            return;
        }
        // An asset already requested but still loading is skipped: its id is known but not yet
        // marked loaded, so repeated calls during loading play nothing extra.
        Integer soundId = soundIds.get(assetName);
        if (soundId != null) {
            if (Boolean.TRUE.equals(loaded.get(soundId))) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
            return;
        }
        try {
            AssetFileDescriptor fd = mContext.getAssets().openFd(assetName);
            int id = soundPool.load(fd, 1);
            fd.close();
            // The id is stored only after load returns, so an asset that fails to open is tried
            // again on the next call.
            soundIds.put(assetName, id);
        } catch (IOException | RuntimeException e) {
            ElneriaLog.e("SoundPoolUtil", "cannot load " + assetName + ": " + e.getMessage());
        }
    }

    public void releaseSoundPool() {
        // Locks the class, the same monitor that the static synchronized getInstance uses, so a
        // release cannot interleave with building a new instance.
        synchronized (SoundPoolUtil.class) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            soundIds.clear();
            loaded.clear();
            // Clears the static reference only if it still points here, so releasing an older
            // instance does not drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
