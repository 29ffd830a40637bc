/*
 * Checks that SoundPoolWrapper plays a loaded raw sound at the requested volume and skips names it
 * never loaded, using the playbacks that Robolectric's SoundPool shadow records.
 */
package jp.co.tordafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolWrapperTest {
	@Test
	public void playsTheLoadedRawSoundAtTheGivenVolumeAndIgnoresUnknownNames() {
		Activity game = UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SoundPoolWrapper sounds = new SoundPoolWrapper();
		sounds.load("beep");
		sounds.play("beep", 0.5f);
		sounds.play("unknown", 1.0f);
		int beep = game.getResources().getIdentifier("beep", "raw", game.getPackageName());
		SoundPool pool = ReflectionHelpers.getField(sounds, "pool");
		// The single entry is sound 1 at 0.5 on both channels, with priority 0, loop 0 and rate
		// 1.0; "unknown" added nothing.
		assertEquals("[[1, 0.5, 0.5, 0, 0, 1.0]]", shadowOf(pool).getResourcePlaybacks(beep).toString());
	}
}
