package com.sun.pdasync.SyncUtils;

import java.util.EventObject;

/* This class is a source event, that is fired by a conduit.
 * Extends the EventObject class
 */

public final class ViewNotifierEvent extends EventObject {

/* Object returned in event handler */
  public Object message = null; // the object coming back from calling conduit
  /**
   * Not set by the constructor, so it starts false.
   */
  public boolean ignoreSuppliedMessage;     // Allow for ignoring of message which is valid.

  /**
   * Holds one of the constants below. They are compared as plain ints and are not contiguous
   * (LOG_MESSAGE is -1, WARNING_MESSAGE 34), so a new value must not reuse an existing one.
   */
  public int notificationType;  // the type of ctrlr msg filled out below
  public int errorType;         // the error type filled out below

/**
 * We can have different states in a state machine that
 * represents a meaningful synchronization: Sync/Cancelled.
 */
  public final static int
     INITIAL_STATE          = 0,  /* Default state */
     START_SYNC             = 1,
     END_SYNC               = 2,
     ABORT_SYNC             = 3,
     LOG_MESSAGE            = -1, /* Default message to the loggin window, could be errors and or normal messages */
     DEBUG_MESSAGE          = 5,  /* PDASync debugging information */
     LOG_DEBUG_MESSAGE      = 6,  /* PDASync secondary debugging information */
     WARNING_MESSAGE        = 34, /* Message when something does not match */
     PROGRESS_MESSAGE       = 7,  /* Message to the progress bar Label*/
     PROGRESS_UPDATE        = 8,  /* Message to the progress bar increment value*/
     PROGRESS_SETTICK       = 9,  /* Message to the progress bar tick value*/
     PROGRESS_END           = 10,
     CONDUIT_UPDATE         = 11,
     GET_PILOTNAME          = 12,
     GET_PILOTPASSWD        = 13,
     UPDATE_ASSOCIATION     = 14,
     ICONIFY                = 15;

/**
 * Constructor.
 * @param source Source of event object.
 */
  public ViewNotifierEvent(Object source, int type, Object msg, int error) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source); // storing this is done in parent

    // Type and error are stored without checking them against the constants.
    notificationType = type;
    message = msg;
    errorType = error;
  }

  public int getNotificationType() {
    return notificationType;
  }
}
