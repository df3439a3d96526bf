package com.sun.pdasync.SyncUtils;

import java.util.EventObject;

/** An object that represents a change in a property for the sync commander.
 */
public final class PropertyChangeEvent extends EventObject
{
	/**
	 * Codes stored in notificationType; the constructors do not check that a value is one of
	 * these.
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

    /** The type of notification.
     */
	public int notificationType;

    /** The message.
     */
	public Object message;

	/** Constructor for PropertyChangeEvent.
	 *
	 * @param source the source of the event
	 * @param type the event's type
	 */
    public PropertyChangeEvent(Object source, int type)
    {
		this(source, type, null);
    }

	/** Constructor for PropertyChangeEvent.
	 *
	 * @param source the source of the event
	 * @param type the event's type
	 * @param obj the data within the event
	 */
    public PropertyChangeEvent(Object source, int type, Object obj)
    {
        super(source);

        this.notificationType  = type;
		this.message = obj;

    }

	/** Constructor for PropertyChangeEvent with type NO_OP and no data;
	 * the given message is ignored.
	 *
	 * @param source the source of the event
	 * @param message unused
	 */
    public PropertyChangeEvent(Object source, Object message )
    {
		// Overload resolution picks this constructor for any non-int second argument: new
		// PropertyChangeEvent(src, Integer.valueOf(3)) gives NO_OP, not CONDUIT_ACTIVATE.
		this(source, NO_OP, null);
    }

}
