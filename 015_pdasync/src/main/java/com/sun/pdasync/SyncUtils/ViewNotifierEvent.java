/*
 * Carries a notification type code, a message object and an error code from a source to each
 * ViewNotifierListener through updateViewer.
 */
package com.sun.pdasync.SyncUtils;

import java.util.EventObject;

public final class ViewNotifierEvent extends EventObject
{    
    /**
     * START_SYNC through ICONIFY are offsets 1 to 15 from INITIAL_STATE, but LOG_MESSAGE is -1 and
     * WARNING_MESSAGE is 34, so compare type codes by name rather than by range.
     */
    public static final int INITIAL_STATE	= 0;
    public static final int START_SYNC	  	= INITIAL_STATE + 1;
    public static final int END_SYNC		= INITIAL_STATE + 2;
    public static final int ABORT_SYNC		= INITIAL_STATE + 3;
    public static final int LOG_MESSAGE	  	= -1;
    public static final int DEBUG_MESSAGE	= INITIAL_STATE + 5;
    public static final int LOG_DEBUG_MESSAGE = INITIAL_STATE + 6;
    public static final int WARNING_MESSAGE = 34;
    public static final int PROGRESS_MESSAGE = INITIAL_STATE + 7;
    public static final int PROGRESS_UPDATE	= INITIAL_STATE + 8;
    public static final int PROGRESS_SETTICK	= INITIAL_STATE + 9;
    public static final int PROGRESS_END	= INITIAL_STATE + 10;
    public static final int CONDUIT_UPDATE	= INITIAL_STATE + 11;
    public static final int GET_PILOTNAME	= INITIAL_STATE + 12;
    public static final int GET_PILOTPASSWD	= INITIAL_STATE + 13;
    public static final int UPDATE_ASSOCIATION	= INITIAL_STATE + 14;
    public static final int ICONIFY		= INITIAL_STATE + 15;
	    
    public int notificationType;			// type of notification
    public Object message;					// message
    public int errorType;
    /**
     * The constructor does not set this flag, so it stays false unless a caller sets it directly.
     */
    public boolean ignoreSuppliedMessage;	// send old message to viewer (if any)

    public ViewNotifierEvent(Object source, int type,
    	Object msg, int error) {
    
    	super(source);

    	notificationType = type;
    	message = msg;
    	errorType = error;
    }

    public int getNotificationType() {
	return notificationType;
    }
}
