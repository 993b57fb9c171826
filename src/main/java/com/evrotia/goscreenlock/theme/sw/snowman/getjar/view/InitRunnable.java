/*
 * Runs once, posted by QuickSwitchBar after a short delay, to broadcast state code 0 and ignore
 * any exception.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

final class InitRunnable implements Runnable {
     final QuickSwitchBar host;

     InitRunnable(QuickSwitchBar host) {
          this.host = host;
     }

     @Override
     public final void run() {
          try {
               host.broadcastSwitchState(0);
          } catch (Exception e) {
          }
     }
}
