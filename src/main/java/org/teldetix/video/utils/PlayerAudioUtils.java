/*
 * Keeps one process-wide audio-focus setup in static fields. setApplicationContext and
 * setOnAudioFocusChangeListener store the context and listener. requestAudioFocus and
 * abandonAudioFocus lazily obtain and cache the AudioManager, then request transient focus for
 * music or give it up. Until a context is set, both calls only log.
 */
package org.teldetix.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;

import org.velreren.android.corejar.debug.DebugLog;

public class PlayerAudioUtils {

	private static final String TAG = PlayerAudioUtils.class.getSimpleName();
	private static OnAudioFocusChangeListener mOnAudioFocusChangeListener = null;
	private static AudioManager mAudioManager = null;
	private static Context mApplicationContext = null;
	
	@SuppressLint("NewApi")
	public static void setOnAudioFocusChangeListener(OnAudioFocusChangeListener listener) {
		DebugLog.i(TAG, "setOnAudioFocusChangeListener to ", listener);
		mOnAudioFocusChangeListener = listener;
	}
	
	public static void setApplicationContext(Context c) {
		DebugLog.i(TAG, "setApplicationContext to ", c);
		// Stores the application context rather than c itself, so a passed Activity is not held by
		// the static field; c must not be null.
		mApplicationContext = c.getApplicationContext();
	}
	
	@SuppressLint("NewApi")
	public static void requestAudioFocus() {
		try {
			DebugLog.i(TAG, "requestAudioFocus with ", mApplicationContext, " and ", mOnAudioFocusChangeListener);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && null != mApplicationContext) {
				if (null == mAudioManager) {
					mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
				}
				// Focus is requested as a transient gain on STREAM_MUSIC. Any exception is
				// swallowed, and its stack trace is printed only when DebugLog is in debug mode.
				mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}
	
	public static void abandonAudioFocus() {
		abandonAudioFocus(true);
	}
	
	@SuppressLint("NewApi")
	public static void abandonAudioFocus(boolean release) {
		DebugLog.i(TAG, "abandonAudioFocus with ", mApplicationContext, " and ", mOnAudioFocusChangeListener, " release ", release);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && null != mApplicationContext) {
			if (null == mAudioManager) {
				mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
			}
			mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
		}
		// With release false the listener stays stored, so a later requestAudioFocus registers the
		// same one again. The no-argument overload always clears it.
		if (release) {
			mOnAudioFocusChangeListener = null;
		}
	}
}
