/*
 * Abstract server link that Calendar uses for entry, access-list, reminder and calendar-creation
 * calls; subclasses implement these, while this class re-registers callbacks after a dropped
 * connection. Calendar reads maccess for owner and editor checks after opening.
 */
package sunw.jdt.cal.csa;

import java.io.EOFException;
import java.net.SocketException;
import java.util.Date;

/* 
 * A class to encapsulate connection between the server.
 */
abstract class CalendarConnection {
    static final int PID = 2;

    Connection mconn;	// the CMSD connection
    Calendar mcal;	// the calendar

    /**
     * Calendar handles callbacks the older way when this is 4 or below, and registers for
     * access-list updates only when it is 5 or above.
     */
    int mserverVersion;	// server version
    int mdataVersion;	// data version

    AccessRights maccess;

    public abstract void createCalendar() throws CalendarException;
    public abstract void deleteEntry(Appointment appt, Scope scope) throws CalendarException;
    public abstract CsaAccessEntry[] getAccessList() throws CalendarException;
    public abstract ReminderRef[] getReminder(Date time, String users[]) throws CalendarException;

    /* if the connection was lost, register the callback again.
     */

    void handleException(Exception e) {

	// Only end-of-stream and socket errors count as a lost connection; other exceptions are
	// ignored here.
	if (e instanceof EOFException || e instanceof SocketException)
	    registerCallback();

	return;
    }

    public abstract Appointment insertEntry(Appointment appt) throws CalendarException;
    public abstract Appointment[] lookupEntries(LookupCriteria key)
	throws CalendarException;
    public abstract Attribute[] openCalendar() throws CalendarException;

    void registerCallback() {
	// Registration runs on a new thread, so handleException returns without waiting for it.
	RegisterThread t = new RegisterThread(mconn.mhost);
	t.start();
    }

    public abstract void setAccessList(CsaAccessEntry entries[]) throws CalendarException;
    public abstract Appointment updateEntry(Appointment appt, Scope scope) throws CalendarException;
}
