/*
 * Tests how MusicControlCenter turns player broadcasts into its currentInfo field, which info()
 * reads by reflection as "track/artist" or null. The action's prefix decides where the extras are
 * read from. For the stock actions and one prefix they are plain track and artist strings; for one
 * prefix, prefixed song and artist name extras; for others, a Bundle under "track" or under a
 * prefixed bundle.mediaitem key. Any other prefix yields no info.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicControlCenterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final MusicControlCenter center = new MusicControlCenter();
	/**
	 * Each prefix is used both in the action name and in the extra keys.
	 */
	private final String kk = "com.skysoft.kkbox.android.", tt = "com.sds.android.ttpod.";

	private static String info(MusicControlCenter c) {
		// The fields are read by name, so renaming currentInfo, track or artist breaks these tests
		// without a compile error.
		Object i = getField(c, "currentInfo");
		return i == null ? null : getField(i, "track") + "/" + getField(i, "artist");
	}

	/**
	 * All calls in one test share one center, since JUnit creates a fresh test instance per
	 * method. The last check in eachKnownPlayerLayoutIsParsedAndAnUnknownDropped shows that an
	 * unknown player clears info left by earlier broadcasts.
	 */
	private String receive(Intent it) {
		center.onReceive(app, it);
		return info(center);
	}

	/**
	 * Metadata as a Bundle with title and artist "Ann", the layout some players send.
	 */
	private static Bundle song(String title) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("artist", "Ann");
		return b;
	}

	@Test
	public void stockPlayerBroadcastGivesTrackAndArtist() {
		Intent it = new Intent("com.android.music.metachanged").putExtra("track", "Snow").putExtra("artist", "Ann");
		// Sent through the system so that the manifest registration is used; the receiver instance
		// that got it is then fetched from the shadow to read its state.
		app.sendBroadcast(it);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Snow/Ann", info((MusicControlCenter) shadowOf(app).getReceiversForIntent(it).get(0)));
	}

	@Test
	public void eachKnownPlayerLayoutIsParsedAndAnUnknownDropped() {
		assertEquals("Snow/Ann", receive(new Intent(kk + "X").putExtra(kk + "EXTRA_SONG_NAME", "Snow")
				.putExtra(kk + "EXTRA_ARTIST_NAME", "Ann")));
		// With no artist extra, string concatenation yields "Ice/null", so the info exists but its
		// artist is null.
		assertEquals("Ice/null", receive(new Intent("com.kugou.android.music.X").putExtra("track", "Ice")));
		assertEquals("Snow/Ann", receive(new Intent("com.maxmpz.audioplayer.X").putExtra("track", song("Snow"))));
		assertEquals("Ice/Ann", receive(new Intent(tt + "X").putExtra(tt + "bundle.mediaitem", song("Ice"))));
		assertNull(receive(new Intent("org.other.player.X").putExtra("track", "Snow")));
	}

	@Test
	public void missingTrackGivesNoInfo() {
		// Without a track, no info is set even when an artist is present.
		assertNull(receive(new Intent("com.maxmpz.audioplayer.X")));
		assertNull(receive(new Intent(tt + "X").putExtra(tt + "bundle.mediaitem", song(null))));
		assertNull(receive(new Intent("com.android.music.X").putExtra("artist", "Ann")));
	}
}
