/*
 * Carries a viewer's requested action and its priority to a UserInteractionListener through
 * answerViewerRequest.
 */
package com.sun.pdasync.SyncUtils;

import java.util.EventObject;

public final class UserInteractionEvent extends EventObject {

    public static final int		DO_NOTHING = 0;
    public static final int		CANCEL_SYNC = DO_NOTHING + 1;

    /**
     * A lower number means a higher priority: 0 is highest and 4 is lowest.
     */
    public static final int		HIGH_PRIORITY = 0;
    public static final int		MEDIUM_HIGH_PRIORITY = 1;
    public static final int		MEDIUM_PRIORITY = 2;
    public static final int		MEDIUM_LOW_PRIORITY = 3;
    public static final int		LOW_PRIORITY = 4;

    public int			actionType;		// action (cancel)
    public int			priority;
	
    /**
     * Neither value is checked against the constants above.
     */
    public UserInteractionEvent(Object source, int action, int p) {
	super(source);

	actionType = action;
	priority = p;
    }
}
