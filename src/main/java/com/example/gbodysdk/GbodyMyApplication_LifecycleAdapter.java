package com.example.gbodysdk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import d1.d_2;
import d1.g_2;

/**
 * Lifecycle events are forwarded to the two GbodyMyApplication callbacks for ON_START and ON_STOP.
 */
public class GbodyMyApplication_LifecycleAdapter implements GeneratedAdapter {
  final GbodyMyApplication app;

  GbodyMyApplication_LifecycleAdapter(GbodyMyApplication app) {
    this.app = app;
  }

  @Override
  public void callMethods(d_2 owner, Lifecycle.Event event, boolean onAnyCalled, g_2 logger)
   {
    boolean hasLogger = logger != null;
    // Nothing is dispatched when onAnyCalled is true.
    if(onAnyCalled) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, the callback runs only if logger.a accepts its name; without one, it always
      // runs.
      if (!hasLogger || logger.a("onMoveToForeground", 1)) {
        app.onMoveToForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.a("onAppBackgrounded", 1)) {
        app.onAppBackgrounded();
      }
      return;
    }
  }
}
