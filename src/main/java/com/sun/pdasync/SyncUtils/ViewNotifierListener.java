/*
 * Implemented by viewers that take ViewNotifierEvent updates through updateViewer.
 */
package com.sun.pdasync.SyncUtils;

import java.util.EventListener;

public interface ViewNotifierListener extends EventListener {
    public void updateViewer(ViewNotifierEvent e);
}
