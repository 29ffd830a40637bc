/* The start: a game's part, under Robolectric. */
package jp.co.tordafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import com.google.android.gms.cast.CastDevice;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void game() {
		// The same activity goes into UnityPlayer.currentActivity and into game, which is used
		// below to look up the raw resource.
		Activity game = UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SoundPoolWrapper sounds = new SoundPoolWrapper();
		sounds.load("beep");
		sounds.play("beep", 0.8f);
		// getIdentifier gives 0 when res/raw/beep is missing.
		int beep = game.getResources().getIdentifier("beep", "raw", game.getPackageName());
		// The private field "pool" is read by reflection, so the SoundPool shadow can list what
		// was played.
		System.out.println("Played beep: " + shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "pool")).getResourcePlaybacks(beep));

		GoogleCast cast = new GoogleCast("APP", "ns");
		cast.startDiscovery();
		CastDevice tv = new CastDevice("tv-1", "Living room TV", "APP");
		CastDevice stick = new CastDevice("stick-2", "Bedroom stick", "APP");
		// Each appear marks the device online and publishes its route to the MediaRouter
		// callbacks.
		tv.appear();
		stick.appear();
		System.out.println("Devices: " + cast.getDevicesAsJSON());
		// No app is launched yet, so tv.received ends up holding only "Hello TV".
		cast.send("Too early");
		cast.connect("tv-1");
		cast.send("Hello TV");
		System.out.println("The TV got: " + tv.received);
		// Reaches Unity as OnReceiveTextMessage only because connect registered a callback for
		// "ns" on the device.
		tv.reply("ns", "Hello Unity");
		stick.leave();
		cast.disconnect();
	}
}
