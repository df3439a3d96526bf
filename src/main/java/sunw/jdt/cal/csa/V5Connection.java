/*
 * Carries calendar operations over the version-5 calendar service reachable through mconn.svc5,
 * for the one calendar whose name is cached in calname. Most public methods first reject a missing
 * svc5 with code 10, then call a package-private helper that fills a cms_*_args record (calendar
 * name, pid 2, operation data), makes the RPC, calls registerCallback when the RPC returns true,
 * and turns a nonzero status into a CalendarException. open() stores the server and data versions
 * and the user's access rights, and later calls read mdataVersion to choose attribute formats.
 * Reminder lookups re-query entries to attach an Appointment to each reminder.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_create_args;
import sunw.jdt.cal.cmsd5.cms_delete_args;
import sunw.jdt.cal.cmsd5.cms_entries_res;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.cmsd5.cms_entry_res;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_res;
import sunw.jdt.cal.cmsd5.cms_insert_args;
import sunw.jdt.cal.cmsd5.cms_key;
import sunw.jdt.cal.cmsd5.cms_lookup_entries_args;
import sunw.jdt.cal.cmsd5.cms_open_args;
import sunw.jdt.cal.cmsd5.cms_open_res;
import sunw.jdt.cal.cmsd5.cms_reminder_args;
import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.cmsd5.cms_reminder_res;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.cms_set_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_update_args;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

/**
 * Keeps no connection state of its own beyond calname; the connection, calendar, versions and
 * access rights live in inherited fields.
 */
class V5Connection extends CalendarConnection {
    
    /**
     * States of the small parser in fixAccessList, which reads the info string as repeating id,
     * user, desc triples.
     */
    static final int _GETID = 0;
    static final int _GETUSER = 1;
    static final int _GETDESC = 2;

    // calendar name
    String calname;

    /**
     * Makes no RPC; it only binds the connection and calendar, and later calls reuse the name as
     * args.cal.
     */
    V5Connection(Connection conn, Calendar calendar) throws CalendarException {
	mconn = conn;
	mcal = calendar;	
	calname = calendar.getName();
    }

    /**
     * A status of 0 is success; any other value goes through CsaReturnCode, is narrowed to int and
     * thrown.
     */
    void checkReturnCode(cms_return_code stat) throws CalendarException {
	if (stat.data == 0L)
	    return;
	throw CsaReturnCode.toCalendarException((int) stat.data);
    }

    /**
     * Walks the server's singly linked list through next, wrapping each node as an Entry bound to
     * mcal and keeping server order. A null head gives null rather than an empty array, so callers
     * must allow for null.
     */
    Entry[] convertEntries(cms_entry cmsEntries) {
	if (cmsEntries == null) return null;

	Vector ve = new Vector(1);
	while (cmsEntries != null) {
	    Entry e = new Entry(mcal, cmsEntries);
	    ve.addElement(e);
	    cmsEntries = cmsEntries.next;
	}
	Entry[] entries = new Entry[ve.size()];
	ve.copyInto(entries);
	return entries;
    }

    /**
     * Sends the calendar name, the character set derived from the calendar's locale and an empty
     * attribute list.
     */
    public void createCalendar() throws CalendarException {
	cms_create_args args = new cms_create_args();
	cms_return_code res = new cms_return_code();
    
	args.cal = new Buffer(calname);
	args.char_set = new Buffer(LocaleXlateTable.getCDELocale(mcal.mLocale));
	args.pid = new int32(2);
	args.attrs = new cms_attribute[0];

	try {
	    // The RPC's boolean result only decides whether registerCallback runs; the status in res
	    // is checked afterwards either way.
	    if (mconn.svc5.CMS_CREATE_CALENDAR(args, res)) registerCallback();
	    checkReturnCode(res);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(10, "CMS_CREATE_CALENDAR failed");
	}
    }

    public void deleteEntry(Appointment a, Scope scope) throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);
	deleteEntry(a.mentry, scope);
    }

    /**
     * The server finds the entry by its key of mtime and mid; the scope value is sent unchanged.
     */
    void deleteEntry(Entry entry, Scope scope) throws CalendarException {
	cms_return_code res = new cms_return_code();
	cms_delete_args args = new cms_delete_args();
    
	args.cal = new Buffer(calname); 
	args.pid = new sunw.jdt.cal.cmsd5.int32(2);
	args.entry = new cms_key(entry.mtime, entry.mid);
	args.scope = new sunw.jdt.cal.cmsd5.int32(scope.getValue());

	try {
	    if (mconn.svc5.CMS_DELETE_ENTRY(args, res)) registerCallback();
	    checkReturnCode(res);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(10, "CMS_DELETE_ENTRY failed");
	}
    }

    /**
     * Attaches an id and description from the info string to access entries, changing the passed
     * array in place and returning it. With "42:ops:Team", every entry whose address yields user
     * "ops" gets id "42" and description "Team". StringTokenizer skips empty fields, so an empty
     * id or description shifts every later triple.
     */
    CsaAccessEntry[] fixAccessList(CsaAccessEntry[] entries, String userInfo) {
	// For data below version 4 the info string is ignored completely.
	if (mdataVersion < 4) {
	    // older data versions do not use the CSA access model
	    for (int i=0; i<entries.length; i++)
		entries[i].useCSAModel(false);
	    return entries;
	}

	// Null or empty info leaves the entries untouched.
	if (userInfo == null || userInfo.length() == 0) 
	    return entries;

	StringTokenizer st = new StringTokenizer(userInfo,":");
	String id=null, user=null, desc=null;
	int what = _GETID;

	if (Debug.on) System.out.println("** userinfo ="+userInfo);

	while (st.hasMoreElements()) {
	    String next = st.nextToken();
	    switch (what) {
	    case _GETID:
		id = next;
		what = _GETUSER;
		break;
	    case _GETUSER:
		user = next;
		what = _GETDESC;
		break;
	    case _GETDESC:
		desc = next;
		what = _GETID;
		// fill:
		for (int i=0; i<entries.length; i++) {
		    // Only the user part of the stored address is compared, which matches the user part
		    // that setAccessList writes into the info string.
		    if (user.equals(Util.getUserFromAddr(entries[i].getUser()))) {
			entries[i].setId(id);
			entries[i].setDesc(desc);
		    }
		}
		what = _GETID;
		break;
	    }
	}
	// A string that ends partway through a triple loses its trailing fields; this is only logged.
	if (what != _GETID) 
	    Debug.print("** userinfo has bad format");
	return entries;
    }

    /**
     * Asks for both access attributes in one call. Null comes back when the server returns no
     * attributes or no standard list, even if the info string came back.
     */
    public CsaAccessEntry[] getAccessList() throws CalendarException {
	CsaAccessEntry[] accessEntries = null;

	if (mconn.svc5 == null) 
	    throw new CalendarException(10);

	String[] names = new String[2];
	String userInfo = null;
	names[0] = "-//XAPIA/CSA/CALATTR//NONSGML Access List//EN";
	names[1] = "-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN";
	Attribute[] attrs = getCalAttrs(names);
	if (attrs == null || attrs.length == 0) return null;
	// Any attribute not named as the standard list is taken to be the info string and is cast to
	// StringValue.
	for (int i=0; i<attrs.length; i++) {
	    if (attrs[i].getName().equals("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN")) 
		accessEntries = ((AccessListValue)attrs[i].getValue()).getAccessEntries();
	    else
		userInfo = ((StringValue)attrs[i].getValue()).getString();
	}
	if (accessEntries == null) return null;
	return fixAccessList(accessEntries, userInfo);
    }

    /**
     * Every name is sent with num 0, so the server matches by name string. Unlike the write
     * operations, the generic catch does not call handleException, and there is no svc5 check
     * here.
     */
    public Attribute[] getCalAttrs(String[] names) throws CalendarException {
	cms_get_cal_attr_res res = new cms_get_cal_attr_res();
	cms_get_cal_attr_args args = new cms_get_cal_attr_args();
    
	args.cal = new Buffer(calname);
	args.names = new cms_attr_name[names.length];
	for (int i=0; i<names.length; i++) {
	    args.names[i] = new cms_attr_name();
	    args.names[i].num = 0;
	    args.names[i].name = new Buffer(names[i]);
	}

	try {
	    if (mconn.svc5.CMS_GET_CALENDAR_ATTR(args, res)) registerCallback();
	    checkReturnCode(res.stat);
	    return Attribute.toAttributes(res.attrs);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    throw new CalendarException(10, "CMS_GET_CALENDAR_ATTR failed");
	}
    }

    /**
     * Returns the server's raw reminder list, which may be null. Null names become an empty name
     * array rather than a null field.
     */
    cms_reminder_ref getCmsReminder(Date time, String[] names) throws CalendarException {
	cms_reminder_res res = new cms_reminder_res();
	cms_reminder_args args = new cms_reminder_args();

	args.cal = new Buffer(calname);
	// Milliseconds become whole seconds, then are cast to int: 1,000,000,999 ms gives tick
	// 1,000,000.
	long secs = time.getTime()/1000;
	args.tick = new int32((int)(secs));
	if (names != null) {
	    args.names = new cms_attr_name[names.length];
	    for (int i=0; i<names.length; i++) {
		args.names[i] = new cms_attr_name();
		args.names[i].num = 0;
		args.names[i].name = new Buffer(names[i]);
	    }
	}
	else {
	    args.names = new cms_attr_name[0];
	}

	if (Debug.on) {
	    System.out.println("\n(getReminder_v5):");
	    System.out.println("date = "+time+"("+time.getTime()/1000+")");
	    System.out.println("args.tick = "+secs);
	    System.out.println("names ("+args.names.length+")");
	    if (args.names.length > 0) {
		for (int i=0; i<args.names.length; i++)
		    System.out.println(args.names[i].name.val);
	    }
	}

	try {
	    if (mconn.svc5.CMS_LOOKUP_REMINDER(args, res)) registerCallback();
	    checkReturnCode(res.stat);
	    if (Debug.on) {
		if (res.rems != null) {
		    int i = 1;
		    cms_reminder_ref ptr = res.rems;
		    while (ptr != null) {
			System.out.println("Reminder #"+i);
			System.out.println("attr name = "+ptr.reminder_name.val);
			System.out.println("entryid = "+ptr.entryid.val);
			System.out.println("cms_key.time = "+ptr.key.time.data);
			System.out.println("cms_key.id = "+ptr.key.id.data);
			System.out.println("runtime = "+ptr.runtime.data);
			ptr = ptr.next;
			i++;
		    }
		}
		else 
		    System.out.println("no reminders returned from server");
	    }
	    return res.rems;
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    throw new CalendarException(10, "CMS_LOOKUP_REMINDER failed");
	}
    }

    /**
     * Repeats the lookup until some reminder resolves to an appointment. Null comes back only when
     * the server returns no reminders at all.
     */
    public ReminderRef[] getReminder(Date time, String[] names) throws CalendarException {
	ReminderRef[] rems = null;

	if (mconn.svc5 == null) 
	    throw new CalendarException(10);

	cms_reminder_ref remf;
	for (;;) {
	    remf = getCmsReminder(time, names);
	    if (remf == null) 
		return null;
	    // When reminders came back but none matched an appointment, the loop moves the query time
	    // to the first reminder's runtime (seconds times 1000) and asks again.
	    rems = toReminderRef(remf);
	    if (rems != null)
		return rems;
	    // advance 'time'
	    time = new Date(remf.runtime.data * 1000L);
	}
    }


    /**
     * prepareForInsert runs before the entry's attributes are read for the request. The result
     * wraps the entry the server returns, not the one passed in.
     */
    public Appointment insertEntry(Appointment appt) throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);
	appt.prepareForInsert();
	Entry e = insertEntry(appt.mentry);
	return e!= null ? new Appointment(e) : null;
    }

    Entry insertEntry(Entry entry) throws CalendarException {
	cms_entry_res res = new cms_entry_res();
	cms_insert_args args = new cms_insert_args();
    
	args.cal = new Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(2);
	// The attribute encoding depends on the data version recorded by open().
	args.attrs = entry.getCmsAttrsForInsert(mdataVersion);

	if (sunw.jdt.cal.util.Debug.on) {
	    System.out.println("\n(insertEntry)attributes to be inserted:");
	    for (int i=0; i<args.attrs.length; i++)
		args.attrs[i].print();
	}

	try {
	    if (mconn.svc5.CMS_INSERT_ENTRY(args, res)) registerCallback();
	    checkReturnCode(res.stat);
	    return new Entry(mcal, res.entry);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(10, "CMS_INSERT_ENTRY failed");
	}
    }

    /**
     * Pairs the i-th operator with the i-th attribute, so both enumerations must be the same
     * length as getSize(). A null criteria object sends zero criteria.
     */
    Appointment[] lookup(LookupCriteria lc) throws CalendarException {
	cms_entries_res res = new cms_entries_res();
	cms_lookup_entries_args args = new cms_lookup_entries_args();
    
	args.cal = new Buffer(calname); 
	// An empty character set is sent in place of the calendar locale used at creation.
	args.char_set = new Buffer(""); //default locale
	int size = lc != null ? lc.getSize() : 0;
	args.attrs = new sunw.jdt.cal.cmsd5.cms_attribute[size]; 
	args.ops = new int32[size];
	if (lc != null) {
	    Enumeration lcops = lc.getOps();
	    Enumeration lcattrs = lc.getAttrs();
	    int i=0;
	    while (lcops.hasMoreElements()) {
		args.ops[i] = new int32(((Integer)lcops.nextElement()).intValue());
		args.attrs[i] = ((Attribute)lcattrs.nextElement()).toCmsAttribute();
		i++;
	    }
	}

	if (Debug.on) {
	    System.out.println("cal="+args.cal.val);
	    System.out.println("charset="+args.char_set.val);
	    if (size > 0) {
		for (int i=0; i<args.ops.length; i++) {
		    System.out.println("op="+args.ops[i].data);
		    args.attrs[i].print();
		}
	    }
	}
	try {
	    if (mconn.svc5.CMS_LOOKUP_ENTRIES(args, res)) registerCallback();
	    checkReturnCode(res.stat);
	    // A null entry list from the server stays null when it reaches Appointment.toAppointments.
	    return Appointment.toAppointments(convertEntries(res.entries));
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    throw new CalendarException(10, "CMS_LOOKUP_ENTRIES failed");
	}
    }

    public Appointment[] lookupEntries(LookupCriteria lc) throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);
	return lookup(lc);
    }

    /**
     * Must succeed before version-dependent calls, because mserverVersion, mdataVersion and
     * maccess are assigned only here.
     */
    Attribute[] open() throws CalendarException {
	cms_open_res  res = new cms_open_res();
	cms_open_args args = new cms_open_args();
    
	args.cal = new Buffer(calname); 
	args.pid = new sunw.jdt.cal.cmsd5.int32(2);
	try {
	    if (mconn.svc5.CMS_OPEN_CALENDAR(args, res)) registerCallback();
	    checkReturnCode(res.stat);

	    // A zero access mask is refused with code 3 even when the status was success.
	    if (res.user_access.data == 0L)
		throw new CalendarException(3, "no authority");

	    mserverVersion = res.svr_vers;
	    mdataVersion = res.file_vers;
	    maccess = new AccessRights(res.user_access.data);
	    if (mdataVersion < 4)
		maccess.useCSAModel(false);
	    return Attribute.toAttributes(res.attrs);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    // Other failures are printed only in debug mode and, unlike writes, skip handleException.
	    if (Debug.on) System.out.println(e);
	    throw new CalendarException(10, "CMS_OPEN_CALENDAR failed");
	}
    }

    public Attribute[] openCalendar() throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);
	return open();
    }

    /**
     * Always writes the standard list attribute. For data version 4 or higher with a non-null
     * array it also writes the info string. Two entries with ids 1 and 2 for users a and b give
     * "1:a:DescA:2:b:DescB". Passing null sends a list value built from null.
     */
    public void setAccessList(CsaAccessEntry[] arr) throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);

	Attribute[] attrs;
	StringBuffer buf = null;
	if (arr == null || mdataVersion < 4) {
	    attrs = new Attribute[1];
	}
	else {
	    attrs = new Attribute[2];
	    buf = new StringBuffer(1);
	    Hashtable names = new Hashtable();
	    boolean first = true;
	    for (int i=0; i<arr.length; i++) {
		// Entries with a null or empty id get no triple.
		if (arr[i].getId() != null && arr[i].getId().length() > 0) {
		    String user = Util.getUserFromAddr(arr[i].getUser());
		    // The first entry for a given user wins; later entries for the same user are left out.
		    if (!names.containsKey(user)) {
			names.put(user,user);
			if (first)
			    first = false;
			else
			    buf.append(":");
			buf.append(arr[i].getId() + ":" + user + ":" + arr[i].getDesc());
		    }
		}
	    }
	    // When no entry has an id, an empty info string is still written.
	    attrs[1] = new Attribute("-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN",
				     new StringValue((buf.length() > 0 ? buf.toString() : "")));
	}
	attrs[0] = new Attribute("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN",
				     new AccessListValue(arr));

	if (Debug.on) {
            System.out.println("adding " + attrs.length + " attributes");
            if (attrs.length > 1)
                System.out.println("info:\"" + buf + "\"");
        }

	setCalAttrs(attrs);
    }

    /**
     * Converts every attribute and sends them all in one RPC, so they are applied as one request.
     */
    public void setCalAttrs(Attribute[] attrs) throws CalendarException {
	cms_return_code res = new cms_return_code();
	cms_set_cal_attr_args args = new cms_set_cal_attr_args();
    
	args.cal = new Buffer(calname); 
	args.pid = new sunw.jdt.cal.cmsd5.int32(2);
	args.attrs = new cms_attribute[attrs.length];
	for (int i=0; i<attrs.length; i++)
	    args.attrs[i] = attrs[i].toCmsAttribute();

	try {
	    if (mconn.svc5.CMS_SET_CALENDAR_ATTR(args, res)) registerCallback();
	    checkReturnCode(res);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(10, "CMS_SET_CALENDAR_ATTR failed");
	}
    }

    /**
     * Turns server reminders into ReminderRefs, keeping the order of the first reminder seen per
     * key id. Each reminder is matched by a lookup on reference identifier, start date (key time
     * in seconds times 1000) and type 0, and the first appointment found is used. Null is returned
     * when none match.
     */
    ReminderRef[] toReminderRef(cms_reminder_ref refs) throws CalendarException {
	Vector vf = new Vector(1);
	cms_reminder_ref ptr, other;

	for (ptr = refs; ptr != null; ptr = ptr.next) {
	    // do not allow duplicate reminds
	    for (other = refs; other != ptr; other = other.next) {
		if (ptr.key.id.data == other.key.id.data) break;
	    }
	    if (ptr == other) {
		// lookup the corresponding appt
		LookupCriteria lc = new LookupCriteria();
		// getBytes uses the platform default charset, and a zero byte is appended, so "abc"
		// becomes four bytes.
		byte[] barry = ptr.entryid.val.getBytes();
		int len = barry.length;
		byte newarry[] = new byte[len+1];
		for (int i=0; i<len; i++) newarry[i] = barry[i];
		newarry[len] = 0;
		lc.addCriterion(1,
				new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
					      new OpaqueDataValue(new OpaqueData(newarry))));
		lc.addCriterion(1,
				new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
					      new DateTimeValue(new Date(ptr.key.time.data*1000L))));
		lc.addCriterion(1,
				new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
					      new Uint32Value(0L)));
		// Each distinct reminder costs one more lookup RPC, and lookupEntries repeats the svc5
		// check.
		Appointment[] appts = lookupEntries(lc);

		if (Debug.on && appts == null) 
		    System.out.println("toReminderRef: no appt returned for id "+ptr.entryid.val);

		if (appts != null && appts.length > 0) {
		    // have a reminder
		    ReminderRef remRef = new ReminderRef(ptr.runtime.data*1000L);
		    remRef.setAppointment(appts[0]);		    
		    vf.addElement(remRef);
		    appts[0]= null;
		}
	    }
	}
	if (vf.size() > 0) {
	    ReminderRef[] array = new ReminderRef[vf.size()];
	    vf.copyInto(array);
	    return array;
	}
	return null;
    }

    /**
     * After the update, a repeating appointment sent with scope value 0 gets attribute 22 reset to
     * its own start date, and attribute 7, if present, moved so its distance from attribute 22 is
     * unchanged. With server values 9:00 and 10:30 and a start of 14:00, attribute 7 becomes 14:00
     * + 1:30 = 15:30. A null entry from the helper makes this return null.
     */
    public Appointment updateEntry(Appointment a, Scope scope) throws CalendarException {
	if (mconn.svc5 == null) 
	    throw new CalendarException(10);

	a.prepareForUpdate();
	Entry e = updateEntry(a.mentry, scope);
	if (e != null) {
	    // fix up start and end date of a repeating entry
	    if (a.getRepeat().repeats() && scope.getValue() == 0) {
		Attribute attr = e.getAttribute(22);
		Date sdate = ((DateTimeValue)attr.getValue()).getDate();
		Date newsdate = a.getStartDate();
		e.setAttribute(new EntryAttribute(22,new DateTimeValue(newsdate)), false);
		attr = e.getAttribute(7);
		if (attr != null) {
		    Date edate = ((DateTimeValue)attr.getValue()).getDate();
		    Date newedate = new Date(newsdate.getTime() + (edate.getTime() - sdate.getTime()));
		    e.setAttribute(new EntryAttribute(7,new DateTimeValue(newedate)), false);
		}
	    }
	    return new Appointment(e);
	}
	return null;
    }

    /**
     * No RPC is made when getCmsAttrsForUpdate yields null; that null goes back to the caller as
     * "nothing to update".
     */
    Entry updateEntry(Entry entry, Scope scope) throws CalendarException {
	cms_entry_res res = new cms_entry_res();
	cms_update_args args = new cms_update_args();
    
	args.cal = new Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(2);
	args.entry = new cms_key(entry.mtime, entry.mid);
	args.scope = new sunw.jdt.cal.cmsd5.int32(scope.getValue());
	args.attrs = entry.getCmsAttrsForUpdate(mdataVersion, scope);
	if (args.attrs == null) {
	    if (Debug.on)
		System.out.println("No attr to update");
	    return null;
	}

	if (sunw.jdt.cal.util.Debug.on) {
	    System.out.println("\n(updateEntry_v5)attributes to be updated:");
	    for (int i=0; i<args.attrs.length; i++)
		args.attrs[i].print();

	}
	try {
	    if (mconn.svc5.CMS_UPDATE_ENTRY(args, res)) registerCallback();
	    checkReturnCode(res.stat);
	    return new Entry(mcal, res.entry);
	} catch (CalendarException e) {
	    throw e;
	} catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(10, "CMS_UPDATE_ENTRY failed");
	}
    }
}
