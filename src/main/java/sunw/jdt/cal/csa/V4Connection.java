/*
 * Carries out calendar operations (create, open, insert, update, delete, lookup, reminders and
 * access lists) as version-4 RPC calls on mconn.svc4, each aimed at the calendar named by calname.
 * Each RPC wrapper fills a Table_Args or Access_Args with calname and calls the service. When the
 * call returns true it calls registerCallback, then turns the server status into a
 * CalendarException through checkAccessStatus or checkTableStatus. Every public method first
 * requires svc4 to be non-null, failing with error 10. Lookups return linked Appt chains that
 * matchAppts filters by relinking their next pointers. Reminders come from lookupReminder and are
 * paired with their appointments by toReminderRef.
 */
package sunw.jdt.cal.csa;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Access_Args;
import sunw.jdt.cal.cmsd4.Access_Entry;
import sunw.jdt.cal.cmsd4.Access_Status;
import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.Apptid;
import sunw.jdt.cal.cmsd4.Id;
import sunw.jdt.cal.cmsd4.Options;
import sunw.jdt.cal.cmsd4.Range;
import sunw.jdt.cal.cmsd4.Table_Args;
import sunw.jdt.cal.cmsd4.Table_Args_Type;
import sunw.jdt.cal.cmsd4.Table_Op_Args;
import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.cmsd4.Table_Status;
import sunw.jdt.cal.cmsd4.Uid;
import sunw.jdt.cal.cmsd4.Uidopt;
import sunw.jdt.cal.cmsd4.V4Reminder;
import sunw.jdt.cal.rpc.Buffer;

class V4Connection extends CalendarConnection
{
	/**
	 * Address of the calendar, copied once from the Calendar in the constructor and sent as the
	 * target of every RPC below.
	 */
	String calname;

	/**
	 * Only stores the connection and calendar in the inherited mconn and mcal fields; the server
	 * is not contacted until a method is called.
	 */
	V4Connection(Connection conn, Calendar calendar)
	throws CalendarException
	{
		mconn = conn;
		mcal = calendar;
		calname = calendar.getAddress();
	}

	/* strict = true means the "no data" status (3) is not acceptable */
	void checkAccessStatus(Access_Status stat, boolean strict)
	throws CalendarException
	{
		// Status 0 always passes; with strict false, status 3 also passes, so lookups that find
		// nothing return normally instead of throwing error 27.
		if (stat.enum_ == 0)
			return;
		if (strict == false && stat.enum_ == 3)
			return;
		// Codes 3, 4, 6 and 7 go through CsaReturnCode while 8 becomes error 23 directly; any code
		// not listed here becomes error 0.
		switch (stat.enum_) {
		case 3:
			throw CsaReturnCode.toCalendarException(27);

		case 4:
			throw CsaReturnCode.toCalendarException(2);

		case 6:
			throw CsaReturnCode.toCalendarException(22);

		case 7:
			throw CsaReturnCode.toCalendarException(3);

		case 8:
			throw new CalendarException(23);

		default:
			throw new CalendarException(0);
		}
	}

	/**
	 * Same pattern as checkAccessStatus but for table create replies: 1 and 7 both map to code 2,
	 * 4 and 6 both map to 27, and unlisted codes become error 0.
	 */
	void checkTableStatus(Table_Status stat)
	throws CalendarException
	{
		if (stat.value == 0) {
			return;
		}

		switch (stat.value) {
		case 1:
		case 7:
			throw CsaReturnCode.toCalendarException(2);

		case 3:
			throw CsaReturnCode.toCalendarException(3);

		case 4:
		case 6:
			throw CsaReturnCode.toCalendarException(27);

		case 8:
			throw new CalendarException(23);

		default:
			throw new CalendarException(0);
		}
	}

	// CreateCalendar operation.
	// @exception CalendarException
	public void createCalendar() throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		Table_Op_Args args = new Table_Op_Args();
		Table_Status res = new Table_Status();

		args.target = new Buffer(calname);
		try {
			// registerCallback runs before the status check, so it happens even when the server
			// then reports a failure status.
			boolean jud_result = mconn.svc4.rtable_create(args, res);
			if (jud_result == true) 
				registerCallback();
			checkTableStatus(res);
		} catch (CalendarException e) {
			// Rethrown as is so that status errors keep their code instead of being replaced by
			// the generic error 10 in the next handler.
			throw e;
		} catch (Exception e) {
			throw new CalendarException(10,
						    "rtable_create failed");
		}
	}

	/**
	 * Tag 6 selects the uid-with-option argument variant; the appointment is identified only by
	 * its tick and key, and the scope value is passed as the option.
	 */
	void deleteAppt(Appt appt, Scope scope)
	throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		args.args.tag = new Table_Args_Type(6);
		args.args.uidopt = new Uidopt();
		args.args.uidopt.appt_id.tick = appt.appt_id.tick;
		args.args.uidopt.appt_id.key = appt.appt_id.key;
		args.args.uidopt.option.enum_ = scope.getValue();
		args.pid = 2;

		try {
			boolean jud_result = mconn.svc4.rtable_delete(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, true);
			// A reply with the right status but no appointment is still treated as a failure, with
			// error 29.
			if (res.res.a == null)
				throw new CalendarException(29);
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			// The transport exception is passed to handleException before it is replaced by error
			// 10.
			handleException(e);
			throw new CalendarException(10,
						    "rtable_delete failed");
		}
	}

	// DeleteEntry operation.
	// @exception CalendarException
	public void deleteEntry(Appointment a, Scope scope)
	throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		// Only OWAppt wrappers carry the server Appt needed for the delete; any other Appointment
		// is rejected with error 0.
		if (a instanceof OWAppt)
			deleteAppt(((OWAppt)a).mappt, scope);
		else
			throw new CalendarException(0);
	}

	// GetAccessList operation.
	// @exception CalendarException
	public CsaAccessEntry[] getAccessList() throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		// v4 getAccessList
		return toAccessEntry(getV4AccessList());
	}

	/**
	 * Reads the attribute's opaque bytes as text in the platform charset and parses the part
	 * before the first colon, so "42:x" gives 42; text with no colon makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private int getEntryId(Attribute attr)
	{
		byte b[] = ((OpaqueDataValue)attr.getValue()).getOpaqueData().mbytes;
		String idstr = new String(b);
		int index = idstr.indexOf(":");
		return Integer.parseInt(idstr.substring(0, index));
	}

	// GetReminder operation.
	// @exception CalendarException
	public ReminderRef[] getReminder(Date time, String[] names)
	throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		// Milliseconds to whole seconds by integer division, so 1,000,000,999 ms gives tick
		// 1,000,000.
		int tick = (int)(time.getTime() / 1000);

		// The server returns the reminders due after tick; if none survive the name filter or have
		// a matching appointment, the search restarts from the returned reminder's tick.
		while (true) {
		    	V4Reminder r = lookupReminder(tick);
			if (r == null)
			    	return null;

			ReminderRef[] rems = toReminderRef(r, names);
			if (rems != null)
			    	return rems;

			// not found.  so search past our current position and retry
			tick = r.tick;
		}
	}

	/**
	 * Walks the whole access list: a "world" entry gives the fallback rights, and entries naming
	 * the local user override it, with a user@host entry preferred over a bare user name. With
	 * world=1, u=4 and u@host=6 for local user u, the result is 6; with duplicates the last entry
	 * wins.
	 */
	AccessRights getUserAccess(Access_Entry ae)
	throws CalendarException
	{
		int worldAccess = 0;
		int userAtAccess = 0;
		int userAccess = 0;
		boolean found = false;
		boolean foundAt = false;

		if (ae == null)
			throw new CalendarException(3);

		while (ae != null) {
			if (ae.who.val.equals("world")) {
				worldAccess = ae.access_type;
			} else if (isLocalUser(ae.who.val)) {
				found = true;
				if (ae.who.val.indexOf("@") > 0) {
					foundAt = true;
					userAtAccess = ae.access_type;
				} else {
					userAccess = ae.access_type;
				}
			}
			ae = ae.next;
		}

		long rights = (found ? foundAt ? userAtAccess : userAccess : worldAccess);

		// Both an empty list and rights that resolve to 0 give error 3.
		if (rights == 0)
			throw new CalendarException(3);

		AccessRights access = new AccessRights(rights);
		access.useCSAModel(false);
		return access;
	}

	// Get V4 Access list
	Access_Entry getV4AccessList() throws CalendarException
	{
		Access_Args res = new Access_Args();
		// The reply is read into a separate Access_Args; the request only carries the target name.
		Access_Args args = new Access_Args();

		args.target = new Buffer(calname);
		try {
			boolean jud_result = mconn.svc4.rtable_get_access(args, res);
			if (jud_result == true) registerCallback();
			// A reply with a missing or empty target is treated as a protocol error rather than as
			// an empty access list.
			if (res.target == null || res.target.val == null ||
			    res.target.val.length() == 0) {
				throw new CalendarException(0,
					"Calendar protocol (version 4) error.");
			}
			// May be null when the calendar has no access entries; toAccessEntry then returns
			// null.
			return res.access_list;
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			throw new CalendarException(10,
						    "rtable_get_access failed");
		}
	}

	Appt insertAppt(Appt appt) throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		// Tag 3 selects the appointment argument variant; the result is the Appt returned by the
		// server, not the one passed in.
		args.args.tag = new Table_Args_Type(3);
		args.args.appt = appt;
		args.pid = 2;

		try {
			boolean jud_result = mconn.svc4.rtable_insert(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, true);
			// The reply must carry the appointment variant (tag 0); any other variant is reported
			// as error 0.
			if (res.res.tag.enum_ != 0) {
				throw new CalendarException(0,
					"Unexpected data type returned");
			}
			return res.res.a;
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			handleException(e);
			throw new CalendarException(10,
						    "rtable_insert failed");
		}
	}

	// Insert operation.
	// @exception CalendarException
	public Appointment insertEntry(Appointment appt)
	throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);
		Appt newa;
		// OWAppt wrappers supply their server Appt directly; other appointments are first
		// converted with OWAppt.toAppt.
		if (appt instanceof OWAppt)
		    	newa = insertAppt(((OWAppt)appt).mappt);
		else {
			Appt owappt = OWAppt.toAppt(appt);
			newa = insertAppt(owappt);
		}

		return (Appointment) new OWAppt(newa, mcal);
	}

	/**
	 * The name part of guser must equal the user.name property, which defaults to "nobody". A bare
	 * name matches on name alone. With a host part, only the text up to its first dot is compared
	 * with the local host name, so for host part box.dept only box is compared, and it must equal
	 * the whole of getHostName's result.
	 */
	boolean isLocalUser(String guser)
	{
		String username;
		try {
			username = System.getProperty("user.name", "nobody");
		} catch (Exception e) {
			e.printStackTrace();
			username = "nobody";
		}

		// guser is now in form user@host or user
		String gname, ghost;
		int index1 = guser.indexOf("@");

		if (index1 == -1)
			gname = guser.substring(0);
		else
			gname = guser.substring(0, index1);

		if (!username.equals(gname))
			return false;

		if (index1 == -1)
			return true;

		String localhost;
		try {
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			e.printStackTrace();
			localhost = "localhost";
		}
		int index2 = guser.indexOf(".", index1+1);

		if (index2 == -1)
	    		ghost = guser.substring(index1+1);
		else
		    	ghost = guser.substring(index1+1, index2);

		return ghost.equals(localhost);
	}

	/**
	 * Builds a second-based time range from the start date criterion and collects type, reference
	 * id and summary filters to apply after the fetch. A start date is required; any other
	 * attribute, or a start date operator other than 1, 5 or 6, gives error 23.
	 */
	Appointment [] lookup(LookupCriteria lc)
	throws CalendarException
	{
		Vector strings = null;
		Attribute id = null;
		Attribute type = null;
		long startdate = -1;
		long start1 = -1;
		long start2 = -1;
		boolean needMatch = false;
		boolean matchExactDate = false;

		if (lc == null)
			throw new CalendarException(14,
						    "lookup criteria expected");

		Enumeration lcops = lc.getOps();
		Enumeration lcattrs = lc.getAttrs();

		// Iteration is driven by the operator enumeration; each operator consumes the attribute at
		// the same position in the attribute enumeration.
		for (int i = 0; lcops.hasMoreElements(); i++) {

			Attribute attr = (Attribute)lcattrs.nextElement();
			int op = ((Integer)lcops.nextElement()).intValue();

			String attrname = attr.getName();

			if (attrname.equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN")) {
				startdate = ((DateTimeValue)attr.getValue()).getDate().getTime()/1000;
				// For startdate 1000, operator 1 gives range 999 to 1001, operator 5 sets only the
				// low bound 999, and operator 6 sets only the high bound 1001; an unset bound
				// stays -1.
				switch (op) {
				case 1:
					matchExactDate = true;
					start1 = startdate - 1;
					start2 = startdate + 1;
					break;
				case 5:
					start1 = startdate - 1;
					break;
				case 6:
					start2 = startdate + 1;
					break;
				default:
					System.out.println("Operator "+op+
						" for START_DATE is not supported");
					throw new CalendarException(23,
						    "start date - operator not supported");
				}
			} else if (attrname.equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN")) {
				// A repeated type or id attribute replaces the earlier one, while summary
				// attributes accumulate and all of them must match.
				type = attr;
				needMatch = true;
			} else if (attrname.equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN")) {
				id = attr;
				needMatch = true;
			} else if (attrname.equals("-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN")) {
				needMatch = true;
				if (strings == null) 
					strings = new Vector(1);
				strings.addElement(attr);
			} else {
				System.out.println("lookup by "+attrname+
					" is not supported");
				throw new CalendarException(23,
						    "lookup by this attribute not supported");
			}
		}

		// -1 is the sentinel for "no start date criterion".
		if (startdate == -1)
			throw new CalendarException(23,
						    "lookup without time range not supported");

		Appt appts;
		// With a reference id and an exact date, the appointment is fetched directly by tick and
		// key instead of by a range scan.
		if (id != null && matchExactDate) {
			Uid uid = new Uid();
			uid.appt_id.tick = (int)startdate;
			uid.appt_id.key = getEntryId(id);
			appts = lookupApptsByIds(uid, type);
		} else {
			appts = lookupAppts(start1, start2, id, type, strings);
		}

		if (appts == null)
			System.out.println("V4Lookup: find no appts");
		else
			System.out.println("V4Lookup: find some appts");

		Appointment[] array = OWAppt.toAppointments(appts, mcal);

		return array;
	}

	/**
	 * Tag 4 selects a single range; the long bounds are cast to int. Non-strict status checking
	 * means "no data" yields null rather than an exception.
	 */
	private Appt lookupAppts(long start1, long start2,
				 Attribute id, Attribute type, Vector strings)
	throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		args.args.tag = new Table_Args_Type(4);
		args.args.range = new Range();
		args.args.range.key1 = (int)start1;
		args.args.range.key2 = (int)start2;
		args.args.range.next = null;

		try {
			boolean jud_result = mconn.svc4.rtable_lookup_range(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, false);
			if (res.res.tag.enum_ != 0) {
				throw new CalendarException(0,
					"Unexpected data type returned");
			}
			if (res.res.a == null)
				return null;

			// Only a non-empty result is filtered; the filters are applied on the client after the
			// range fetch.
			return matchAppts(res.res.a, id, type, strings);

		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			throw new CalendarException(10,
						    "rtable_lookup failed");
		}
	}

	/**
	 * uids may be a chain of several Uid nodes, as built by toReminderRef; the type filter, if
	 * given, is applied to the returned chain.
	 */
	Appt lookupApptsByIds(Uid uids, Attribute type)
	throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		args.args.tag = new Table_Args_Type(2);
		args.args.key = uids;

		try {
			boolean jud_result = mconn.svc4.rtable_lookup(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, false);
			if (res.res.tag.enum_ != 0) {
				throw new CalendarException(0,
					"Unexpected data type returned");
			}
			if (res.res.a == null)
				return null;
			return type != null ? matchAppts(res.res.a, null, type, null):
							res.res.a;
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			throw new CalendarException(10,
						    "rtable_lookup failed");
		}
	}

	// LookupEntries operation.
	// @exception CalendarException
	public Appointment[] lookupEntries(LookupCriteria lc)
	throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		return lookup(lc);
	}

	/**
	 * Tag 0 carries a tick; strict checking makes a status 3 reply throw, and the reply must carry
	 * the reminder variant (tag 1).
	 */
	V4Reminder lookupReminder(int tick) throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		args.args.tag = new Table_Args_Type(0);
		args.args.tick = tick;
		args.pid = 2;

		try {
			boolean jud_result = mconn.svc4.rtable_lookup_next_reminder(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, true);
			if (res.res.tag.enum_ != 1) {
				throw new CalendarException(0,
					"Unexpected data type returned");
			}

			return res.res.r;

		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			throw new CalendarException(10,
						    "rtable_lookup_next_reminder failed");
		}
	}

	/**
	 * Filters the chain in place by relinking next pointers, so the input chain is broken up and
	 * must not be reused. Matches keep their original order: for A (match), B (no) and C (match)
	 * the result is A then C, and B is pushed onto freelist, which is then dropped.
	 */
	Appt matchAppts(Appt appts, Attribute idAttr,
			Attribute typeAttr, Vector stringAttrs)
	{
		int type = -1;
		int id = -1;
		int size = 0;
		String strings[] = null;
		Appt aptr, nptr, head, freelist, tail;
		boolean match;

		head = freelist = tail = null;

		if (typeAttr != null)
			type = (int)((Uint32Value)typeAttr.getValue()).getLong();

		if (idAttr != null)
			id = getEntryId(idAttr);

		if (stringAttrs != null) {
			strings = new String[size = stringAttrs.size()];
			for (int i = 0; i < size; i++) {
				StringValue sv = (StringValue)((Attribute)stringAttrs.elementAt(i)).getValue();
				strings[i] = sv.getString();
			}

		}

		for (aptr = appts; aptr != null; aptr = nptr) {
			nptr = aptr.next;

			match = true;

			// The type filter compares the appointment's tag enum, and the id filter compares only
			// appt_id.key, not the tick.
			if ( (typeAttr != null && aptr.tag.tag.enum_ != type) ||
			      idAttr != null && aptr.appt_id.key != id )
				match = false;

			// Every summary string must occur as a substring of the appointment's what text; a
			// null what never matches.
			if (strings != null) {
				String what = aptr.what.val;
				for (int i = 0; i < size; i++) {
					if (what == null || 
					    what.indexOf(strings[i]) == -1) {
						match = false;
						break;
					}
        			}
			}

			if (match == true) {
				aptr.next = null;
				if (head == null)
					head = aptr;
				else
					tail.next = aptr;
				tail = aptr;
			} else {
				aptr.next = freelist;
				freelist = aptr;
			}
	    	}

		return head;
	}

	/**
	 * Maps a two-letter reminder code from the server to its CSA reminder attribute name, then
	 * reports whether that name is among the requested names.
	 */
	boolean matchNames(String val, String[] names)
	{
		String csaval = null;
		if (val.equals("bp")) {
			csaval =
	  "-//XAPIA/CSA/ENTRYATTR//NONSGML Audio Reminder//EN";

		} else if (val.equals("ml")) {
			csaval =
	  "-//XAPIA/CSA/ENTRYATTR//NONSGML Mail Reminder//EN";

		} else if (val.equals("fl")) {
			csaval =
	  "-//XAPIA/CSA/ENTRYATTR//NONSGML Flashing Reminder//EN";

		} else if (val.equals("op")) {
			csaval =
	  "-//XAPIA/CSA/ENTRYATTR//NONSGML Popup Reminder//EN";
		
		}

		for (int i = 0; i < names.length; i++) {
			if (csaval.equals(names[i]) && names[i].equals(csaval))
				return true;
		}

		return false;
	}

	/**
	 * Matches are pushed onto the front of a new chain, so their order is reversed: r1, r2, r3
	 * come back as r3, r2, r1.
	 */
	V4Reminder matchReminders(V4Reminder r4, String[] names)
	{
		V4Reminder head, ptr, nptr;
		head = null;
		for (ptr = r4; ptr != null; ptr = nptr) {
			nptr = ptr.next;
			if (matchNames(ptr.attr.attr.val, names) == true) {
				ptr.next = head;
				head = ptr;
			}
		}
		return head;
	}

	// Open operation.
	// @exception CalendarException
	public Attribute[] openCalendar() throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		// Versions are set before the probe so they are in place even if the later steps throw.
		mserverVersion = 4;
		mdataVersion = 3;

		// An empty range lookup serves as a probe, so any failing status other than "no data"
		// stops the open before access is checked.
		lookupAppts(0, 0, null, null, null);

		Access_Entry ae = getV4AccessList();

		// Writing the access list back succeeds only with owner rights
		try {
			setV4AccessList(ae);
			maccess = new AccessRights(32768L);
			maccess.useCSAModel(false);
		} catch (CalendarException e) {
			// Error 10 means the RPC itself failed and is rethrown; any status error instead falls
			// back to computing rights from the access list.
			if (e.getErrorCode() == 10)
				throw e;
			maccess = getUserAccess(ae);
		}

		// Returns no calendar attributes for this protocol version.
		return null;
	}

	public void setAccessList(CsaAccessEntry[] arr) throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);

		setV4AccessList(toAccess_Entry(arr));
	}

	// Set V4 Access list
	void setV4AccessList(Access_Entry ae) throws CalendarException
	{
		Access_Status res = new Access_Status();
		Access_Args args = new Access_Args();

		// The whole list is sent, replacing the server's list; an empty array from setAccessList
		// becomes a null list.
		args.target = new Buffer(calname);
		args.access_list = ae;
		try {
			boolean jud_result = mconn.svc4.rtable_set_access(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res, true);
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			handleException(e);
			throw new CalendarException(10,
						    "rtable_get_access failed");
		}
	}

	/**
	 * Preserves list order and marks each entry with useCSAModel(false); a null list gives null
	 * rather than an empty array.
	 */
	CsaAccessEntry[] toAccessEntry(Access_Entry e)
	{
		if (e == null) return null;

		Vector entries = new Vector(1);

		while (e != null) {
			CsaAccessEntry ae = new CsaAccessEntry(e.who.val,
						       (long)e.access_type);
			ae.useCSAModel(false);
			entries.addElement(ae);
			e = e.next;
		}

		CsaAccessEntry[] res = new CsaAccessEntry[entries.size()];
		entries.copyInto(res);
		return res;
	}

	/**
	 * Each new node is pushed onto the front, so the chain is in reverse array order: [a, b]
	 * becomes b then a.
	 */
	Access_Entry toAccess_Entry(CsaAccessEntry[] arr)
	{
	    	if (arr == null || arr.length == 0) return null;

	    	Access_Entry head, ptr;
	    	head = null;
	    	for (int i = 0; i < arr.length; i++) {
			ptr = new Access_Entry();
			ptr.who = new Buffer(arr[i].getUser());
			ptr.access_type = (int)arr[i].getRights(); 
			ptr.next = null;
			ptr.next = head;
			head = ptr;
	    	}
	    	return head;
	}

	/**
	 * Filters reminders by name, keeps one reminder per appointment key, and fetches those
	 * appointments by id, keeping only those whose type tag is 0. It then pairs each kept reminder
	 * with its appointment. It returns null when nothing is left to fetch or no appointment comes
	 * back, and an empty array when no fetched appointment pairs with a reminder.
	 */
	ReminderRef[] toReminderRef(V4Reminder r4, String[] names)
	throws CalendarException
	{
		ReminderRef[] array;
		V4Reminder ptr, nptr, save, ptr2;
		save = null;
		Uid uidList = null;

		if (names != null)
			r4 = matchReminders(r4, names);

		if (r4 == null)
			return null;

		for (ptr = r4; ptr != null; ptr = nptr) {
			nptr = ptr.next;
			// A reminder whose key is already in save is skipped, so for keys 5, 7, 5 only the
			// first reminder for key 5 is kept; save and uidList end up in reverse order.
			for (ptr2 = save; ptr2 != null; ptr2 = ptr2.next)
		    		if (ptr.appt_id.key == ptr2.appt_id.key)
					break;

			if (ptr2 == null) {
				ptr.next = save;
				save = ptr;
				Uid uid = new Uid();
				uid.appt_id.tick = ptr.appt_id.tick;
				uid.appt_id.key = ptr.appt_id.key;
				uid.next = uidList;
				uidList = uid;
			}
		}

		Attribute type = new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN", 
				new Uint32Value(0L));

		Appt v4appts = lookupApptsByIds(uidList, type);

		if (v4appts == null) return null;

		Vector refs = new Vector(1);
		while (save != null) {
			Appt a, prev;
			for (a = prev = v4appts; a != null; prev = a, a = a.next) {
				if (a.appt_id.key == save.appt_id.key) {
					// When a equals prev the match is the head of the chain; unlinking it means
					// each appointment can pair with at most one reminder.
					if (a == prev)
						v4appts = a.next;
					else
						prev.next = a.next;
					a.next = null;

					OWAppt owappt = new OWAppt(a, mcal);

					ReminderRef remRef = new ReminderRef(
							(long)save.tick * 1000);
					remRef.setAppointment(owappt);
					refs.addElement(remRef);
					break;
				}
			}

			nptr = save.next; save = nptr;
		}

		array = new ReminderRef[refs.size()];
		refs.copyInto(array);
	
		return array;
	}

	Appt updateAppt(Appt appt, Scope scope)
	throws CalendarException
	{
		Table_Res res = new Table_Res();
		Table_Args args = new Table_Args();

		args.target.val = calname;
		// Tag 1 selects the apptid variant, which carries the old id (tick and key), the
		// replacement appointment and the scope value as the option.
		args.args.tag = new Table_Args_Type(1);
		args.args.apptid = new Apptid();
		args.args.apptid.oid = new Id();
		args.args.apptid.oid.tick = appt.appt_id.tick;
		args.args.apptid.oid.key = appt.appt_id.key;
		args.args.apptid.new_appt = appt;
		args.args.apptid.option = new Options();
		args.args.apptid.option.enum_ = scope.getValue();
		args.pid = 2;

		try {
			boolean jud_result = mconn.svc4.rtable_change(args, res);
			if (jud_result == true) registerCallback();
			checkAccessStatus(res.status, true);
			if (res.res.tag.enum_ != 0) {
				throw new CalendarException(0,
					"Unexpected data type returned");
			}
			return res.res.a;
		} catch (CalendarException e) {
			throw e;
		} catch (Exception e) {
			handleException(e);
			throw new CalendarException(10,
						    "rtable_update failed");
		}
	}

	// UpdateEntry operation.
	// @exception CalendarException
	public Appointment updateEntry(Appointment a, Scope scope)
	throws CalendarException
	{
		if (mconn.svc4 == null)
			throw new CalendarException(10);
		if (a instanceof OWAppt) {
			// The appointment sent is the one getApptForUpdate builds for the chosen scope, not
			// necessarily the wrapper's stored Appt.
			Appt newa = updateAppt(((OWAppt)a).getApptForUpdate(scope), scope);
			if (newa != null ) {
				// For a repeating appointment with scope value 0, the returned id tick is replaced
				// with the tick of the wrapper's stored appointment before wrapping.
				if (a.getRepeat().repeats() && (scope.getValue()==0)) {
					System.out.println("*** MESSAGE NEEDED ****");
					OWAppt owa = (OWAppt) a;
					int sdate = newa.appt_id.tick;
					int newsdate = owa.mappt.appt_id.tick;
					newa.appt_id.tick =newsdate;
				}
				return new OWAppt(newa, mcal);
			} else {
				// A reply without an appointment gives null rather than an exception.
				return null;
			}
		} else {
			throw new CalendarException(0);
		}
	}
}
