package sunw.jdt.cal.csa;

/**
 * This class is the abstract class for event handler
 *
 * The calendar server will provide events such as
 * entries being added, updated or deleted.  It will also
 * provide events when calendar attributes are changed.
 *
 * @see sunw.jdt.cal.csa.CalEvent
 */
public abstract class CalEventHandler {

    /**
     * Get the calendar events interested to be notified.
     * Any bitwise OR combination of the following:
     *
     * <br>
     * <dl>
     * <dt><b>CALENDAR_LOGON</b> <dd>Calendar logon is occurring.
     * <dt><b>CALENDAR_DELETED</b> <dd>Calendar is being deleted.
     * <dt><b>CALENDAR_ATTRIBUTE_UPDATED</b> <dd>Calendar attribute(s) is being updated.
     * <dt><b>ENTRY_ADDED</b> <dd>An entry is being added to the calendar.
     * <dt><b>ENTRY_DELETED</b> <dd>An entry is being deleted from the calendar.
     * <dt><b>ENTRY_UPDATED</b> <dd>An entry is being updated.
     * </dl>
     * <br>
     */

    public abstract int getEventsInterested();


    /**
     * Handle the callback events for calendar logon.
     * Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */

    public void calendarLoggedOn(CalEvent evt) {
    }

    /**
     * Handle the callback events for the deletion of calendar.
     * Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */

    public void calendarDeleted(CalEvent evt) {
    }

    /**
     * Handle the callback events for the update of calendar attribute
     * or attributes.  Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */
    public void calendarAttrsUpdated(CalEvent evt) {
    }

    /**
     * Handle the callback events for adding an entry.
     * Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */
    public void entryAdded(CalEvent evt) {
    }

    /**
     * Handle the callback events for entry deletion.
     * Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */
    public void entryDeleted(CalEvent evt) {
    }

    /**
     * Handle the callback events for entry update.
     * Does nothing by default.
     * @see sunw.jdt.cal.csa.CalEvent
     */
    public void entryUpdated(CalEvent evt) {
    }
}
