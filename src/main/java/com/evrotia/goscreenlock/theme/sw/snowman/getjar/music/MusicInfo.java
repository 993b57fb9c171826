/*
 * Mutable holder for a track title and artist name, which MusicControlCenter fills in after
 * parsing a music broadcast.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.music;

public final class MusicInfo {
  private String track = null;

  private String reserved = null;

  private String artist = null;

  /**
   * 设置歌曲名
   */
  public final void setTrack(String track) {
    this.track = track;
  }

  /**
   * 用来保存歌手名
   */
  public final void setArtist(String artist) {
    this.artist = artist;
  }

}
