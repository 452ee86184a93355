/*
 * Keeps one app-wide text-to-speech engine. `initSpeech` creates the engine, and its asynchronous
 * callback records success only when the device locale's language is available. `speak` talks only
 * after `setIsPlay(true)`, and it drops new text while the engine is still speaking. `ttsSpeak`
 * ignores that flag and interrupts any speech in progress. `closeTTS` shuts the engine down, so
 * `initSpeech` must run again before anything is spoken.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class TextSpeech {

	private static final String TAG = "TextSpeech";
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static TextSpeech textSpeech = new TextSpeech();
	/**
	 * False by default, so speak stays silent until setIsPlay(true).
	 */
	private boolean play;

	private TextSpeech() {
		super();
	}

	private boolean initSuccess = false;

	public static TextSpeech getInstance() {
		return textSpeech;
	}

	private TextToSpeech tts;

	/**
	 * 初始化文本转语音
	 * 
	 * @param context
	 */
	public void initSpeech(final Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// Checking tts guards against closeTTS having cleared the field before this
				// asynchronous callback runs.
				if (tts != null && status == TextToSpeech.SUCCESS) {
					Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;
					int result = tts.setLanguage(locale);
					// Available results (LANG_AVAILABLE and the country variants) are zero or
					// higher; missing-data and unsupported results are negative and leave
					// initSuccess unchanged.
					if(result >= TextToSpeech.LANG_AVAILABLE){
						initSuccess = true;
					}
					Log.d(TAG, "initSpeech  getDefaultEngine = "
							+ tts.getDefaultEngine() + "   " + result);
				} else {
					initSuccess = false;
					Log.d(TAG, "初始化失败");
				}

			}
		});

	}

	// 判断语音是否初始化成功
	public boolean isInitSuccess() {
		return initSuccess;
	}

	public void setInitSuccess(boolean initSuccess) {
		this.initSuccess = initSuccess;
	}

	public void setSpeechRate(float rate) {
		if (tts != null ) {
			tts.setSpeechRate(rate);
		}
	}

	public void speak(String recipe) {
		if(!play){
            return;
		}

		if (tts != null && !TextUtils.isEmpty(recipe)) {
			// Text that arrives while the engine is speaking is dropped, not queued.
			if (!tts.isSpeaking()) {
				tts.speak(recipe, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	public void setIsPlay(boolean isPlay){
		this.play = isPlay;
	}

	public void ttsSpeak(String recipe) {
		if (tts != null && !TextUtils.isEmpty(recipe)) {
			// Flushing the queue cuts off any speech in progress.
			tts.speak(recipe, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void closeTTS() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();// 回收TTS服务资源
			// Clearing the field makes every later call a no-op until initSpeech builds a new
			// engine.
			tts = null;
		}
	}
}
