package com.sun.pdasync.SyncUtils;

/**
 * Classifies notifications of property changes so they can be passed
 * to only the correct listeners of each type.
 *
*/
public final class PropertyChangeEvent 
	extends java.util.EventObject
{
	/**
	 * This class shares its simple name with java.beans.PropertyChangeEvent, so imports must pick
	 * this one.
	 */
	public static final int NO_OP = 0;
	public static final int CONDUIT_CONFIG = 1;
	public static final int PROPERTY_CHANGE = 2;
	public static final int CONDUIT_ACTIVATE = 3;
	public static final int CONDUIT_DELETE = 4;
	public static final int PILOT_NAME_CONFIG = 5;
	public static final int PILOT_PASSWORD = 6;
	public static final int ASSOC_CONFIG = 7;
	public static final int CONDUIT_ADD = 8;
	
	//arguments to pass to the state machine, this could be
	//anything
	public int notificationType;
	/**
	 * message is null when the type-only constructor is used.
	 */
	public Object message;

	public PropertyChangeEvent ( Object source, int notificationType, 
											Object message ) {
		super( source );	
		this.notificationType = notificationType;
		this.message = message;
	}
	
	public PropertyChangeEvent ( Object source,	int notificationType ) {
		this( source, notificationType, null );
	}
	
	public PropertyChangeEvent(
		Object source,	Object message ) {
		// An event built from a message alone is typed NO_OP, which is 0.
		this( source, NO_OP, message );
	}
}
