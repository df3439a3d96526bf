/*
 * Implemented by code that receives UserInteractionEvent replies from a viewer.
 */
package com.sun.pdasync.SyncUtils;

import java.util.EventListener;

public interface UserInteractionListener extends EventListener {
    public void answerViewerRequest(UserInteractionEvent e);
}
