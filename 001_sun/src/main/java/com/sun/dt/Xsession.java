/*
 * Three static calls each climb from the given component to its outermost container, take that
 * container's peer as an AWT drawing surface, and pass the peer, the X11 drawable and the display
 * to a native routine. The routines iconify or deiconify the window, or send a command string for
 * the window manager. The native library must load before any of these calls can run.
 */
package com.sun.dt;

import java.awt.Component;
import java.awt.peer.ComponentPeer;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.X11DrawingSurface;

public class Xsession {

  static {
    // Runs once when the class initializes, so the native methods below are bound before any
    // public method can call them.
    System.loadLibrary("Xsession");
  }

  public static void Deiconify(Object f) {
    Component c = (Component)f;
    // Walks up getParent() until it returns null, so the top-level window is used even when a
    // nested child component is passed in.
    for (;c.getParent() != null; c = c.getParent());
    DrawingSurface ds = (DrawingSurface)(c.getPeer());
    DrawingSurfaceInfo dsi = ds.getDrawingSurfaceInfo();
    X11DrawingSurface x11 = (X11DrawingSurface)dsi.getSurface();
    XsessionDeiconify(c.getPeer(),x11.getDrawable(),x11.getDisplay());
  }

  public static void Iconify(Object f) {
    Component c = (Component)f;
    for (;c.getParent() != null; c = c.getParent());
    DrawingSurface ds = (DrawingSurface)(c.getPeer());
    DrawingSurfaceInfo dsi = ds.getDrawingSurfaceInfo();
    X11DrawingSurface x11 = (X11DrawingSurface)dsi.getSurface();
    XsessionIconify(c.getPeer(),x11.getDrawable(),x11.getDisplay());
  }

  public static void WMcommand(Object f, String res_cmd) {
    Component c = (Component)f;
    for (;c.getParent() != null; c = c.getParent());
    DrawingSurface ds = (DrawingSurface)(c.getPeer());
    DrawingSurfaceInfo dsi = ds.getDrawingSurfaceInfo();
    X11DrawingSurface x11 = (X11DrawingSurface)dsi.getSurface();
    XsessionWMcommand(c.getPeer(),x11.getDrawable(),x11.getDisplay(),res_cmd);
  }

  /**
   * Drawable and display are X11 handles taken from the X11DrawingSurface of the top-level peer,
   * which is passed along with them.
   */
  private static native void XsessionDeiconify(ComponentPeer peer, int drawable, int display);
  private static native void XsessionIconify(ComponentPeer peer, int drawable, int display);
  private static native void XsessionWMcommand(ComponentPeer peer, int drawable, int display, String resCmd);
}
