package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

/**
 * Stands for an unknown switch id (or a switch asked for without a context): does nothing.
 */
final class NullSwitch implements SwitchHandler {

  @Override
  public final void toggle() {
  }

  @Override
  public final void broadcastState() {
  }

  @Override
  public final void release() {
  }

  @Override
  public final int getSwitchId() {
    return 0;
  }
}
