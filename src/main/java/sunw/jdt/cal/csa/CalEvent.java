/*
 * Holds one calendar server notification: the sending host, protocol version, event type bits,
 * calendar and user, plus per-type data filled in through setters after construction. The
 * constructor derives a printable name from the type, and the type cannot be changed afterwards.
 * Getters for type-specific data throw CalendarException code 18 when the type does not carry that
 * field. getId tests bits, while getDate, getScope, getNames, getNewId and the name lookup test
 * exact equality, so a combined mask such as ENTRY_ADDED | ENTRY_DELETED | ENTRY_UPDATED yields an
 * id but no name, date or scope.
 */
package sunw.jdt.cal.csa;

import java.util.Date;

public class CalEvent implements CalEventType {
    String mhost;
    int mversion;
    /**
     * One CalEventType value or an OR of several of them.
     */
    int mtype;

    String mname;
    String mcalendar;
    String muser;

    /**
     * For an updated entry this holds the old id, and mnewid holds the replacement.
     */
    int mid;
    boolean mrepeats = false;
    int mnewid;

    String [] mattrs;

    int mscope;
    /**
     * Seconds, turned into a Date by multiplying by 1000.
     */
    int mtime;

    public CalEvent(String host, int version, int type,
                    String cal, String user)
    {
        mhost = host;
        mversion = version;
        mtype = type;
        mcalendar = cal;
        muser = user;
        // Must run after mtype is set; the name is fixed from here on.
        toEventName();
    }

    public CalEvent(CalEvent evt) {
        mhost = evt.mhost;
        mversion = evt.mversion;
        mtype = evt.mtype;
        mname = evt.mname;
        mcalendar = evt.mcalendar;
        muser = evt.muser;
        mid = evt.mid;
        mrepeats = evt.mrepeats;
        mnewid = evt.mnewid;
        mscope = evt.mscope;
        mtime = evt.mtime;
        // The copy gets its own array, so replacing a slot in one event does not change the other;
        // the strings themselves are shared.
        if (evt.mattrs != null) {
            mattrs = new String[evt.mattrs.length];
            for (int i = 0; i < evt.mattrs.length; i++) {
                mattrs[i] = evt.mattrs[i];
            }
        }
    }

    public String getCalendar() {
        return mcalendar;
    }

    public Date getDate() throws CalendarException {
        if (mtype == ENTRY_ADDED ||
            mtype == ENTRY_UPDATED ||
            mtype == ENTRY_DELETED) {
            // The cast to long comes before the multiply: 2,000,000,000 seconds times 1000 would
            // overflow int but fits in long.
            return new Date(((long)mtime*1000));
        } else {
            throw new CalendarException(18,
                    "data does not exist for the event");
        }
    }

    public int getEvent() {
        return mtype;
    }

    public String getEventName() {
        return mname;
    }

    public String getHost() {
        return mhost;
    }

    public int getId() throws CalendarException {
        // Passes if any entry bit is set, so the three-bit mask of a version 1 callback still
        // returns its id.
        if ((mtype & (ENTRY_ADDED | ENTRY_DELETED | ENTRY_UPDATED)) > 0) {
            return mid;
        } else {
            throw new CalendarException(18,
                    "data does not exist for the event");
        }
    }

    public String[] getNames() throws CalendarException {
        if (mtype == CALENDAR_ATTRIBUTE_UPDATED) {
            // Returns the stored array itself, the same reference setNames received.
            return mattrs;
        } else {
            throw new CalendarException(18,
                    "data does not exist for the event");
        }
    }

    public int getNewId() throws CalendarException {
        if (mtype == ENTRY_UPDATED) {
            return mnewid;
        } else {
            throw new CalendarException(18,
                    "data does not exist for the event");
        }
    }

    public boolean getRepeats() {
        return mrepeats;
    }

    public int getScope() throws CalendarException {
        if (mtype == ENTRY_UPDATED || mtype == ENTRY_DELETED) {
            return mscope;
        } else {
            throw new CalendarException(18,
                    "data does not exist for the event");
        }
    }

    public String getUser() {
        return muser;
    }

    public int getVersion() {
        return mversion;
    }

    public void print() {
        System.out.println("Calendar Event: " + mname + "(" + mtype + ")");
        System.out.println("calendar = " + mcalendar);
        System.out.println("user = " + muser);

        // Other types, combined masks included, print only the three header lines.
        switch (mtype) {
        case ENTRY_ADDED:
            System.out.println("id = " + mid);

            break;

        case ENTRY_DELETED:
            System.out.println("id = " + mid);
            System.out.println("scope = " + mscope);
            System.out.println("time = " + new Date((long)mtime*1000));

            break;

        case ENTRY_UPDATED:
            System.out.println("old id = " + mid);
            System.out.println("new id = " + mnewid);
            System.out.println("scope = " + mscope);
            System.out.println("time = " + new Date((long)mtime*1000));

            break;
        }
    }

    public void setId(int id) {
        mid = id;
    }

    public void setNames(String [] names) {
        mattrs = names;
    }

    public void setNewId(int id) {
        mnewid = id;
    }

    public void setRepeats(boolean r) {
        mrepeats = r;
    }

    public void setScope(int scope) {
        mscope = scope;
    }

    public void setTime(int time) {
        mtime = time;
    }

    /**
     * A type matching none of the cases, such as a combined mask, leaves mname null.
     */
    void toEventName() {
        switch (mtype) {
        case CALENDAR_LOGON:
            mname = "CALENDAR_LOGON";
            break;
        case CALENDAR_DELETED:
            mname = "CALENDAR_DELETED";
            break;
        case CALENDAR_ATTRIBUTE_UPDATED:
            mname = "CALENDAR_ATTRIBUTE_UPDATED";
            break;
        case ENTRY_ADDED:
            mname = "ENTRY_ADDED";
            break;
        case ENTRY_DELETED:
            mname = "ENTRY_DELETED";
            break;
        case ENTRY_UPDATED:
            mname = "ENTRY_UPDATED";
            break;
        default:
            break;
        }
    }
}
