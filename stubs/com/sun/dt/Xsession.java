/*
 * Stand-in for com.sun.dt.Xsession (001_sun), the CDE X session helper,
 * which reached the frame's X window through Component.getPeer() and the
 * sun.awt X11DrawingSurface classes and called natives in libXsession to
 * (de)iconify it and set its WM_COMMAND for the session manager. None of
 * that exists on this JDK, so the frame is (de)iconified through AWT and
 * WMcommand does nothing (no session manager here).
 */
package com.sun.dt;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;

public class Xsession {

  public static void Deiconify(Object f) {
    final Frame frame = topFrame(f);
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        frame.setExtendedState(Frame.NORMAL);
        frame.toFront();
      }
    });
  }

  public static void Iconify(Object f) {
    final Frame frame = topFrame(f);
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        frame.setExtendedState(Frame.ICONIFIED);
      }
    });
  }

  public static void WMcommand(Object f, String res_cmd) {
  }

  private static Frame topFrame(Object f) {
    Component c = (Component)f;
    for (;c.getParent() != null; c = c.getParent());
    return (Frame)c;
  }
}
