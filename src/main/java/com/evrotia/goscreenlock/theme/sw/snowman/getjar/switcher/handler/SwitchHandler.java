package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

/**
 * One quick switch: toggle() changes the setting, broadcastState() reports it on the switch's
 * "urban_*" action (int extra "STATUS"), release() drops what it registered. getSwitchId() is the
 * SwitchFactory id that creates it.
 */
public interface SwitchHandler {

  void toggle();

  void broadcastState();

  /**
   * Each shown handler guards this, so calling it a second time does nothing.
   */
  void release();

  int getSwitchId();
}
