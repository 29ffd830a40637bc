/*
 * Plays short raw resources through a SoundPool, keyed by resource name. load maps each name to a
 * sound id once, and play looks up that id; names that were never loaded are ignored.
 */
package jp.co.tordafen;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/* SoundPool wrapper. */
public class SoundPoolWrapper {
	private SoundPool pool;
	private HashMap<String, Integer> nameToSoundId;

	public SoundPoolWrapper() {
		// Allows up to 32 simultaneous streams on the music stream.
		pool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		nameToSoundId = new HashMap<>(32);
	}

	public void load(String fileName) {
		if (nameToSoundId.containsKey(fileName))
			return;
		Context context = UnityPlayer.currentActivity;

		// getIdentifier returns 0 when no raw resource has this name.
		int resourceID = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
		int soundId = pool.load(context, resourceID, 1);
		nameToSoundId.put(fileName, soundId);
	}

	public void play(String fileName, float volume) {
		Integer soundId = nameToSoundId.get(fileName);
		if (soundId != null)
			pool.play(soundId, volume, volume, 0, 0, 1.0f);
	}
}
