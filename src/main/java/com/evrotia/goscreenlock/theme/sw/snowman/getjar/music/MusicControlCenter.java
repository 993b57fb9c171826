/*
 * Turns music-player broadcasts into MusicInfo values. onReceive passes each intent that has an
 * action to parseMusicInfo. That method picks an extras layout by looking for known player package
 * names inside the action string, then reads a track and artist from either plain string extras or
 * a nested Bundle.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MusicControlCenter extends BroadcastReceiver {
  private MusicInfo currentInfo = null;
  private ArrayList listeners = null;

  public MusicControlCenter() {
    listeners = new ArrayList();
    currentInfo = new MusicInfo();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      // This field is overwritten on every broadcast that has an action, so an unrecognized action
      // sets currentInfo to null rather than keeping the previous song.
      currentInfo = parseMusicInfo(intent);
      if (currentInfo != null) {
        for (int i = 0; i < listeners.size(); i++) {
          listeners.get(i);
        }
      }
    }
  }

  /**
   * Returns null unless a track name was found, while the artist may still be null. Names are
   * matched by substring in branch order, so an action containing several of them takes the first
   * matching branch.
   */
  private static MusicInfo parseMusicInfo(Intent intent) {
    MusicInfo musicInfo = null;
    String action = intent.getAction();
    String track = null;
    String artist = null;
    try {
      if (action.contains("com.android.music")) {
        track = intent.getStringExtra("track");
        artist = intent.getStringExtra("artist");

      } else if (action.contains("com.skysoft.kkbox.android")) {
        track = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_SONG_NAME");
        artist = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_ARTIST_NAME");

      } else if (action.contains("com.kugou.android.music")) {
        track = intent.getStringExtra("track");
        artist = intent.getStringExtra("artist");

      } else if (action.contains("com.maxmpz.audioplayer")) {
        // Both fields come from a Bundle stored under the track extra. If that bundle is missing,
        // getString throws inside the try, and with track still null the method returns null.
        Bundle bundle = intent.getParcelableExtra("track");
        track = bundle.getString("title");
        artist = bundle.getString("artist");

      } else if (action.contains("com.sds.android.ttpod")) {
        Bundle bundle = intent.getParcelableExtra("com.sds.android.ttpod.bundle.mediaitem");
        // Here a missing bundle is checked, so track stays null and the method returns null
        // without going through the catch.
        if (bundle != null) {
          track = bundle.getString("title");
          artist = bundle.getString("artist");
        }
      }
    } catch (Exception e) {
      // Without a track there is nothing to report; otherwise drop the artist
      if (track == null) {
        return musicInfo;
      }
      artist = null;
    }

    if (track != null) {
      musicInfo = new MusicInfo();
      musicInfo.setTrack(track);
      musicInfo.setArtist(artist);
    }

    return musicInfo;
  }

}
