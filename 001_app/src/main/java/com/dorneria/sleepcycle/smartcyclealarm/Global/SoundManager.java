package com.dorneria.sleepcycle.smartcyclealarm.Global;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import app.model.MediaItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SongLineView;

/**
 * The sounds to choose from and the one that plays. Alarm sounds (the app's own, then the
 * device's alarm ringtones) have ids below aidSoundIdLimit, sleep-aid sounds from it up. A choice
 * is kept in AppSettings as an id and a title: selectedSongId and alarmSound, selectedAidSongId and
 * sleepAidSound.
 */
public final class SoundManager {
	public static final int aidSoundIdLimit = 1000;

	public static ArrayList<MediaItem> alarmSounds = new ArrayList<MediaItem>();
	public static ArrayList<MediaItem> ringtoneSounds = new ArrayList<MediaItem>();
	public static ArrayList<MediaItem> aidSounds = new ArrayList<MediaItem>();

	/**
	 * Rows shown for alarm sounds and ringtones; each SongLineView adds itself.
	 */
	public static ArrayList<SongLineView> alarmViews = new ArrayList<SongLineView>();
	/**
	 * Rows shown for sleep-aid sounds; each SongLineView adds itself.
	 */
	public static ArrayList<SongLineView> aidViews = new ArrayList<SongLineView>();

	/**
	 * True while the alarm sound rings with its volume rising; clearing it stops the rise.
	 */
	public static boolean looping = false;
	/**
	 * What plays now, or null.
	 */
	public static MediaPlayer player;

	private static boolean aidPlaying = false;
	private static float fadeVolume = 1f;
	private static Handler handler;

	private static final String TAG = "SoundManager";
	private static final int VOLUME_STEP_MS = 5000;
	private static final int FADE_STEPS = 30;
	private static final int FADE_STEP_MS = 1000;

	
//	Lists
// **********************************************************
	/**
	 * Fills the three lists anew: the bundled sounds, whose first titles are the default choices,
	 * and the device's alarm ringtones.
	 */
	public static void loadSounds() {
		// New lists replace the old ones instead of clear(), so a list already handed out keeps
		// its old items.
		alarmSounds = new ArrayList<MediaItem>();
		alarmSounds.add(new MediaItem(0, AppSettings.defaultAlarmSound, R.raw.alarm_default, ""));
		alarmSounds.add(new MediaItem(1, "alarm-2", R.raw.alarm_2, ""));

		ringtoneSounds = new ArrayList<MediaItem>();
		try {
			RingtoneManager ringtoneManager = new RingtoneManager(AppSettings.appContext);
			ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
			Cursor cursor = ringtoneManager.getCursor();
			if (cursor != null) {
				int id = alarmSounds.size();
				// Ringtone ids carry on after the bundled ones (2, 3, ...) and stop short of
				// aidSoundIdLimit. Any further ringtones are left out rather than counted as
				// sleep-aid sounds.
				while (cursor.moveToNext() && id < aidSoundIdLimit) {
					ringtoneSounds.add(new MediaItem(id++, cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
							ringtoneManager.getRingtoneUri(cursor.getPosition()), ""));
				}
			}
		} catch (Exception e) {
			// Without ringtones the app's own sounds are still there.
			Log.e(TAG, "no alarm ringtones", e);
		}

		aidSounds = new ArrayList<MediaItem>();
		aidSounds.add(new MediaItem(aidSoundIdLimit, AppSettings.defaultSleepAidSound, R.raw.aid_krik_krik, ""));
		aidSounds.add(new MediaItem(aidSoundIdLimit + 1, "aid-2", R.raw.aid_2, ""));
	}

	public static boolean isAid(MediaItem item) {
		return item.id >= aidSoundIdLimit;
	}

	/**
	 * Whether the item is the chosen alarm or sleep-aid sound.
	 */
	public static boolean isSelected(MediaItem item) {
		// This compares identity, not equality. It holds only for items in the current lists,
		// since loadSounds builds new objects.
		return item == (isAid(item) ? selectedAidSound() : selectedAlarmSound());
	}

	/**
	 * The item with the saved id and title; else the first with the title, as ringtone ids can
	 * change between starts; else the first bundled sound.
	 */
	private static MediaItem findSelected(ArrayList<MediaItem> first, ArrayList<MediaItem> second,
			int id, String title) {
		// first comes before second, so a bundled sound wins a title tie against a ringtone.
		ArrayList<MediaItem> all = new ArrayList<MediaItem>(first);
		all.addAll(second);
		for (MediaItem item : all) {
			if (item.id == id && item.title != null && item.title.equals(title)) {
				return item;
			}
		}
		for (MediaItem item : all) {
			if (item.title != null && item.title.equals(title)) {
				return item;
			}
		}
		// The result is null only when first is empty, as aidSounds is before loadSounds runs.
		return first.isEmpty() ? null : first.get(0);
	}

	private static MediaItem selectedAlarmSound() {
		return findSelected(alarmSounds, ringtoneSounds, AppSettings.selectedSongId, AppSettings.alarmSound);
	}

	private static MediaItem selectedAidSound() {
		// Sleep-aid sounds have no second list, so an empty one is passed.
		return findSelected(aidSounds, new ArrayList<MediaItem>(), AppSettings.selectedAidSongId, AppSettings.sleepAidSound);
	}

	/**
	 * Re-marks the chosen one among the alarm sound rows.
	 */
	public static void refreshAlarmViews() {
		for (SongLineView view : alarmViews) {
			view.refresh();
		}
	}

	/**
	 * Re-marks the chosen one among the sleep-aid sound rows.
	 */
	public static void refreshAidViews() {
		for (SongLineView view : aidViews) {
			view.refresh();
		}
	}

	
//	Playing
// **********************************************************
	/**
	 * Plays the item once, as a preview of a choice.
	 */
	public static void playPreview(MediaItem item) {
		start(item, false);
	}

	/**
	 * Loops the chosen alarm sound, falling back to the first bundled one when it can't be played.
	 * With enhanceAlarmSound the music stream's volume rises a step every few seconds while
	 * looping stays true; the caller restores it with AppSettings.applyVolume().
	 */
	public static void playAlarmSound() {
		MediaItem item = selectedAlarmSound();
		boolean started = start(item, true);
		// The retry is skipped when the item that failed was already the first bundled sound, so
		// that sound is never tried twice.
		if (!started && !alarmSounds.isEmpty() && item != alarmSounds.get(0)) {
			started = start(alarmSounds.get(0), true);
		}
		if (started && AppSettings.enhanceAlarmSound) {
			// The rise starts only once a player runs. Its first step waits VOLUME_STEP_MS, which
			// is 5 s.
			looping = true;
			handler().postDelayed(volumeStep, VOLUME_STEP_MS);
		}
	}

	/**
	 * Loops the chosen sleep-aid sound when the sleep aid is on.
	 */
	public static void playAidSound() {
		if (!AppSettings.aidOn) {
			return;
		}
		aidPlaying = start(selectedAidSound(), true);
	}

	/**
	 * Fades the sleep-aid sound out over FADE_STEPS x FADE_STEP_MS and then stops it; does nothing
	 * when no sleep-aid sound plays.
	 */
	public static void fadeOut() {
		if (player == null || !aidPlaying) {
			return;
		}
		fadeVolume = 1f;
		// Any pending step is removed first, so two fades never run at once at double the rate.
		handler().removeCallbacks(fadeStep);
		handler().post(fadeStep);
	}

	/**
	 * Stops and releases what plays, and any volume rise or fade with it.
	 */
	public static void stopPlayback() {
		// Clearing both flags also ends any step already posted, since each step checks its flag
		// before acting.
		looping = false;
		aidPlaying = false;
		if (handler != null) {
			handler.removeCallbacks(volumeStep);
			handler.removeCallbacks(fadeStep);
		}
		if (player != null) {
			try {
				// stop() throws IllegalStateException in some player states. The catch lets
				// release() still run.
				player.stop();
			} catch (IllegalStateException e) {
				Log.e(TAG, "stop", e);
			}
			player.release();
			player = null;
		}
	}

	/**
	 * Stops what plays and starts the item; false when it can't be played.
	 */
	private static boolean start(MediaItem item, boolean loop) {
		// Stopping first means at most one player exists, and a failed start leaves nothing
		// playing.
		stopPlayback();
		if (item == null) {
			return false;
		}
		Context context = AppSettings.appContext;
		MediaPlayer mediaPlayer = null;
		try {
			if (item.uri != null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(context, item.uri);
				// prepare() blocks until the source is ready. The bundled branch uses create(),
				// which prepares by itself and returns null on failure.
				mediaPlayer.prepare();
			} else {
				mediaPlayer = MediaPlayer.create(context, item.resId);
			}
			if (mediaPlayer == null) {
				Log.e(TAG, "can't play " + item.title);
				return false;
			}
			mediaPlayer.setLooping(loop);
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "can't play " + item.title, e);
			// A player that failed part way is released here. player is only assigned after
			// start() has worked.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			return false;
		}
		player = mediaPlayer;
		return true;
	}

	private static Handler handler() {
		// The handler is rebuilt if it is bound to any other looper, so steps always run on the
		// main thread.
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private static final Runnable volumeStep = new Runnable() {
		@Override
		public void run() {
			if (!looping || player == null) {
				return;
			}
			AudioManager audioManager = (AudioManager) AppSettings.appContext.getSystemService(Context.AUDIO_SERVICE);
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Reposting stops at the stream's maximum, so the rise ends by itself.
			if (volume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				// This raises the music stream, not the player, which is why the caller has to
				// restore the volume afterwards.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
				handler().postDelayed(this, VOLUME_STEP_MS);
			}
		}
	};

	private static final Runnable fadeStep = new Runnable() {
		@Override
		public void run() {
			if (player == null || !aidPlaying) {
				return;
			}
			// Each step removes 1/30 once a second, so the fade takes about 30 s from full volume
			// to silence.
			fadeVolume -= 1f / FADE_STEPS;
			// The check is against 0.001 rather than 0, because thirty float subtractions of 1/30
			// need not land exactly on 0.
			if (fadeVolume <= 0.001f) {
				stopPlayback();
				return;
			}
			player.setVolume(fadeVolume, fadeVolume);
			handler().postDelayed(this, FADE_STEP_MS);
		}
	};
}
