/*
 * Forwards lifecycle events to GbodyMyApplication: ON_START calls onMoveToForeground and ON_STOP
 * calls onAppBackgrounded. Every other event is ignored.
 */
package com.example.gbodysdk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GbodyMyApplication_LifecycleAdapter implements GeneratedAdapter {
  final GbodyMyApplication app;

  GbodyMyApplication_LifecycleAdapter(GbodyMyApplication app) {
    this.app = app;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled, MethodCallsLogger logger)
   {
    boolean hasLogger = logger != null;
    // When the ON_ANY pass has already run for this event, nothing is dispatched, so a callback is
    // not invoked twice.
    if(onAnyCalled) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, the callback runs only if logger.approveCall accepts its name; without one, it always
      // runs.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        app.onMoveToForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
        app.onAppBackgrounded();
      }
      return;
    }
  }
}
