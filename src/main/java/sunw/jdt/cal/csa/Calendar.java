package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.util.Debug;

/**
 * Wraps one calendar on one connection. The inserted, deleted and updated id lists let server
 * callbacks caused by this object's own writes be recognised and dropped.
 */
public class Calendar implements CsaEventHandler {
    String mloc;			// the calendar host
    String mname;			// the calendar user name
    String maddr;			// the complete calendar address <calname>@<location>
    CalendarConnection mconn;
    AuthUser authenticatedUser = null;	

    boolean justCreated = false;
    boolean meditable = false;	// Can we write to this calendar?
    boolean mcbEnabled = false;	// Is callback for access list updated enabled?
    Vector mNonEditors = null;	// private list of usernames, i.e., non-editors.
    Vector mEditors = null;	// private list of usernames, i.e., editors.

    AccessObject maccess = null;
    Hashtable mattrs = null;	// CSA Attributes

    CalEventHandler mhandler = null;  // callback handler.
    int mevents = 0;		  // events interested.
    boolean mdoingInsert = false; // doing insert op?

    /* List of newly inserted/updated/deleted entries.  These events will be 
     * filtered from callback.
     */
    Vector mInsertedIds = null; // List of inserted appt; entry_added event for
                                // these ids will be filtered from callback
    Vector mDeletedIds = null;  // List of deleted appt; entry_deleted event for
                                // these ids will be filtered from callback
    Vector mUpdatedIds = null;  // List of updated appt; entry_updated event for
                                // these ids will be filtered from callback
    /* pass locale information to Appointment
     */
    Locale mLocale;		// The default java locale

    //arg: mcalLocale: Locale identifier for calendar
    //arg: mlang: language
    //arg: mcountry: country
    //arg: mencoding: encoding
    String mcalLocale = null;	
    String mlang = null;
    String mcountry = null;
    String mencoding = null;
    boolean msetEntryCharSet = false;

    /**
     * Constructor
     * Constructs a Calendar object for the specified address.
     * @param cal the user calendar@location
     * @exception the calendar address is incomplete etc.
     */

	public Calendar(String cal) throws CalendarException {
	if (cal == null)
	    throw new CalendarException(19, 
		"calendar address is null");

	// Splits at the first '@', so "a@b@c" gives name "a" and location "b@c". Empty parts, as in
	// "@host", are rejected by init.
	int index = cal.indexOf('@');
	if (index >= 0) {
	    // Separate out the location and calendar id
	    String loc = cal.substring(index+1);
	    String name = cal.substring(0, index);
	    init(loc, name, false, null);
	} 
	else 
	    throw new CalendarException(19, 
		"calendar address in incorrect format");
    }

    /**
     * Constructor
     * Constructs a Calendar object for the specified name and location.
     * @param name calendar name
     * @param host calendar host machine
     * @exception the calendar address is incomplete etc.
     */

	public Calendar(String name, String host) throws CalendarException {
	init(host, name, false, null);
    }


    /**
     * Constructor
     * Constructs a Calendar object for the specified name and location.
     * @param name calendar name
     * @param host calendar host machine
     * @exception the calendar address is incomplete etc.
     */

	public Calendar(String name, String host, AuthUser authUser) throws CalendarException {
	init(host, name, false, authUser);
    }

    /**
     * Constructor
     * Constructs a Calendar object for the specified name and location.
     * @param name calendar name
     * @param host calendar host machine
     * @exception the calendar address is incomplete etc.
     */

	public Calendar(String name, String host, boolean create) throws CalendarException {
	    init(host, name, create, null);
    }

    /* add id to deleted id list */
        synchronized void addDeletedId(int id) {
	    if (Debug.on)
		System.err.println("addDeletedId: add id " + id);
	    if (mDeletedIds == null)
		mDeletedIds = new Vector(1);
	    mDeletedIds.addElement(new Integer(id));
	}
    /* add id to inserted id list */
        synchronized void addInsertedId(int id) {
	    if (Debug.on) 
		System.err.println("addInsertedId: add id " + id);
	    if (mInsertedIds == null)
		mInsertedIds = new Vector(1);
	    mInsertedIds.addElement(new Integer(id));
	}
    /* add id to updated id list */
        synchronized void addUpdatedId(int id) {
	    if (Debug.on) 
		System.err.println("addUpdatedId: add id " + id);
	    if (mUpdatedIds == null)
		mUpdatedIds = new Vector(1);
	    mUpdatedIds.addElement(new Integer(id));
	}


    /* store attribute for faster lookup next time */
    private void cacheAttrs(Attribute[] attrs) {
	if (attrs == null)
	    return;

	if (mattrs == null)
	    mattrs = new Hashtable();
	else
	    mattrs.clear();

	if (Debug.on)
	    System.err.println("** cacheAttrs: " + attrs.length + " attributes");

	int i;
	for (i = 0; i < attrs.length; i++) {
	    if (Debug.on)
		attrs[i].print();
	    mattrs.put((Object)attrs[i].getName(), (Object)attrs[i]);
	}

	/* pass locale information to Appointment
	 */
	Attribute attr = (Attribute) mattrs.get("-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN");
	if (attr != null) {
	    // The character set attribute is expected to hold a StringValue.
	    mcalLocale = ((StringValue)attr.getValue()).getString();
        }

        if (mcalLocale != null) {
            mlang = LocaleXlateTable.getLang(mcalLocale);
            mcountry = LocaleXlateTable.getCountry(mcalLocale);
            mencoding = LocaleXlateTable.getEncoding(mcalLocale);

	    // Entries get the default locale attached when the calendar language differs, when the
	    // default locale has no country but the calendar locale requires one, or when the
	    // countries differ. Once true, the flag is never cleared here.
	    if (mlang == null || !mlang.equals(mLocale.getLanguage())) {
		msetEntryCharSet = true;
	    }
	    else {
		String myCountry = mLocale.getCountry();
		if (myCountry== null || myCountry.length()==0) {
		    if (!LocaleXlateTable.isCountryOptional(mcalLocale))
			msetEntryCharSet = true;
		}
		else if (!myCountry.equals(mcountry)) {
		    msetEntryCharSet = true;
		}
	    }
	    if (Debug.on)
		System.err.println("mcalLocale=" + mcalLocale + ",mLocale=" +
		    mLocale + ";msetEntryCharSet=" + msetEntryCharSet);
	}
    }

    /**
     * Can_Write returns true if the calendar can be written to, i.e. entries can be 
     * inserted, updated, or deleted.
     * @return can calendar be written
     */

	public boolean canWrite() {
	return meditable;
    }

   

    /* remove id from deleted id list; return true if a matching id is
     * found.
     */
	synchronized boolean delDeletedId(int id) {
	    boolean b;

	    if (mDeletedIds == null)
		return false;
	    
	    // Removes only one occurrence; true means the event came from this object's own change.
	    b = mDeletedIds.removeElement(new Integer(id));
	    if (Debug.on && b)
		System.err.println("delDeletedId: removed id " + id);
	    return b;
	}
    /* remove id from inserted id list: return true if a matching id is
     * found.
     */
	synchronized boolean delInsertedId(int id) {
	    boolean b;

	    if (mInsertedIds == null)
		return false;
	    
	    b = mInsertedIds.removeElement(new Integer(id));
	    if (Debug.on && b)
		System.err.println("delInsertedId: removed id " + id);
	    return b;
	}
    /* remove id from updated id list: return true if a matching id is
     * found.
     */
	synchronized boolean delUpdatedId(int id) {
	    boolean b;

	    if (mUpdatedIds == null)
		return false;
	    
	    b = mUpdatedIds.removeElement(new Integer(id));
	    if (Debug.on && b)
		System.err.println("delUpdatedId: removed id " + id);
	    return b;
	}

    /**
     * Deletes an appointment that had been previously retrieved from this Calendar.
     * @param app the Appointment to delete
     * @exception  the Appointment does not belong to this calendar or incomplete etc.
     */

	public void deleteAppt(Appointment appt) throws CalendarException {
	deleteAppt(appt, new Scope(0));
    }

    /**
     * Deletes an appointment that had been previously retrieved from this Calendar. Deletes the matching 
     * entries in the Appointment object based on scope.
     * @param app the Appointment to delete
     * @param scope scope for deletion
     * @exception  the Appointment does not belong to this calendar or incomplete etc.
     */

	public void deleteAppt(Appointment appt, Scope scope) 
	    throws CalendarException {
	if (!meditable)
	    throw new CalendarException(3,
	        "No write access");

	if (appt == null)
	    throw new CalendarException(19,
		"Appointment object cannot be null");

	// This is an identity check: an appointment read through another Calendar object for the same
	// address is still rejected.
	if (appt.getCookie() != (Object)this)
	    throw new CalendarException(19,
		"Appointment is not returned by this Calendar object.");

	if (scope == null)
	    scope = new Scope(0);

	// Record the id of the deleted Id.  This is needed to skip
	// the callback from setting forth again.

	addDeletedId(appt.getIdentifier());

	mconn.deleteEntry(appt, scope);
    }

    /**
     * done is a method that should be called when the object is no longer needed.
     * It unregisters the access list callback, if enabled.
     */

	public void done() {
	if (mcbEnabled) {
	    ProxyClient.unregister(this);
	    mcbEnabled = false;
	}
    }

    /**
     * Get the access entries for this calendar.
     * @return a list of AccessEntrys
     */

	public AccessEntry[] getAccessEntries() throws CalendarException{
	return getAccessObject().getAccessEntries();
    }

	synchronized AccessObject getAccessObject() throws CalendarException {
	CsaAccessEntry[] accessEntries = null;
	String info = null;

	// The list is fetched once and reused until resetAccessObject clears it.
	if (maccess == null) {
	    accessEntries = mconn.getAccessList();
	    maccess = new AccessObject(this, accessEntries);
	}

	// Registration is attempted only on server version 5 or later. If it fails, mcbEnabled stays
	// false, so the next call tries again.
	if (! mcbEnabled && mconn.mserverVersion >= 5) {
	    // listen for calendar attribute updates
	    try {
		ProxyClient.register(4, this);
		mcbEnabled = true;
	    } catch (CalendarException e) {
		// no callback: the access list is still good
	    }
	}

	return maccess;
    }

    /**
     * Get the calendar address, i.e. 'calendarname@host'.
     * @return calendar address
     */

	public String getAddress() {
	return maddr;
    }

    /**
     * Get the Authenticated user information
     * @return authenticated user name
     */

	public AuthUser getAuthenticatedUser() {
	return authenticatedUser;
    }

    /**
     * Get the calendar address, i.e. 'calendarname@host'.
     * @return calendar address
     */

	public String getCalendar() {
	return maddr;
    }

    /**
     * Get the data version from the server
     * @return data version 
     */

    public int getDataVersion() {
	return mconn.mdataVersion;
    }

    /**
     * Get the text encoding for entries in the calendar
     * @return the text encoding for entries in the calendar
     */

	public String getEncoding() {
	return mencoding;
    }

    /**
     * Get a list of all hosts that can be used in an access address to
     * specify an owner.
     * @return a list of hosts
     */

	public String[] getHostsForOwnerAccess() throws CalendarException {
	return getAccessObject().getHostsForOwnerAccess();
    }

    /**
     * Get the calendar location, i.e. host.
     * @return calendar location
     */

	public String getLocation() {
	return mloc;
    }

    /**
     * Get the calendar name
     * @return calendar name
     */

	public String getName() {
	return mname;
    }

    /**
     * Get list of reminders for a specified user for a time period before the specified time
     * @param time a java.util.Date object
     * @exception CalendarException is thrown if any errors occurred
     * @return list of reminders
     */

	public ReminderRef[] getReminder(Date time) throws CalendarException {
	// The owner check comes before the null check, so a non-owner gets code 3 even for a null
	// date.
	if (!isOwner())
	    throw new CalendarException(3,
		"Not owner");
	if (time == null)
	    throw new CalendarException(19,
		"the Date object cannot be null");
	    
	return mconn.getReminder(time, null);
    }

    /**
     * Get the server version
     * @return server version
     */

    public int getServerVersion() {
	return mconn.mserverVersion;
    }

        /* handle EVT_CALATTR_UPDATED event 
	 */
	void handleCalAttrUpdated(CalEvent evt) {
	    // Any failure here is swallowed, because it runs on the callback path. A matching name
	    // only drops the cached access list, which getAccessObject refetches on demand.
	    try {
		String[] names = evt.getNames();

		if (names == null)
		    return;

		for (int i = 0; i < names.length; i++) {
		    if (names[i].equals("-//XAPIA/CSA/CALATTR//NONSGML Access List//EN")) {
			// ACL changed; reset access object.

			resetAccessObject();
		    }
		}

	    } catch (Exception ex) {
		if (Debug.on)
		    ex.printStackTrace();
	    }
	}
	
	void handleEntryAddedEvent(CalEvent evt) {
	    try {
		LookupCriteria lc = new LookupCriteria();
		// The reference identifier goes out as the id's decimal digits plus a trailing zero byte,
		// the same form the other id lookups use.
		lc.addCriterion(1, new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		new OpaqueDataValue(new OpaqueData(
		toNullEndedByteArray(String.valueOf(evt.getId()).getBytes())))));

		Appointment[] appts = lookupAppointments(lc);

		if (appts == null) {
		    if (Debug.on)
			System.err.println("handleEntryAddedEvent:no appt " +
			    "returned for id " + evt.getId());

		    return;
		}

		CalEvent newevt = new CalEvent(evt);
		// Only the first match is used. The start time is converted to whole seconds, for example
		// 1000000000123 ms becomes 1000000000.
		newevt.setRepeats(appts[0].getRepeat().repeats());
		newevt.setTime((int)(appts[0].getStartDate().getTime()/1000L));

		mhandler.entryAdded(newevt);

	    }  catch (CalendarException e) {
		e.printStackTrace();
	    }
	}

    /** 
     * Callback handler
     * Receives a calendar event indicating something has occured.
     * @param evt CsaEvent
     */

	public void handleEvent(CalEvent evt) {
	    if (Debug.on)
		System.err.println(this + ":Calendar.handleEvent called for " +
		    maddr);

	    // Versions 4 and below use the older dispatch path; anything newer goes to the version 5
	    // path.
	    if (mconn.mserverVersion <= 4) {
		handleV4Callback(evt);
	    } else {
		handleV5Callback(evt);
	    }
	}

	void handleV4Callback(CalEvent evt) {
	    boolean done = false;

	    // entry added, deleted or updated
	    if ((mevents & 0x38) == 0)
		return;

	    // Waits, polling every 100 ms, until insertAppt has stored the new id, so the callback for
	    // our own insert is not passed on.
	    while (mdoingInsert) {
		System.err.println("doing insert, sleep");
		try {
		    Thread.sleep(100);
		} catch (Exception ex) {}
	    }

	    try {
		/* skip callback if event is
		 * triggered by our own operation.
		 */
		if (delInsertedId(evt.getId())) {
		    done = true;
		} else if (!done && delDeletedId(evt.getId())) {
		    done = true;
		} else if (!done && delUpdatedId(evt.getId())) {
		    done = true;
		}

		if (done) {
		    System.err.println("event triggered by us, ignored");
		    return;
		} else if ((mevents & 8) > 0) {
		    System.err.println("handle ENTRY_ADDED for " +
			evt.getId());

		    mhandler.entryAdded(evt);
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }

	    return;
	}

	void handleV5Callback(CalEvent evt) {
	    int event = evt.getEvent();

            // Access list tracking runs whatever mask the handler asked for, and before the
            // handler is called.
            if (mcbEnabled && (event & 4) > 0) {
		// we registered for callback on event
		// EVT_CALATTR_UPDATED; this request is made
		// after we retrieved the access list in
		// order to attain up-to-dateness for
		// access list i.e. updating when changes
		// are made to access list via another client.

		handleCalAttrUpdated(evt);		
	    }

	    if ((mevents & event) > 0) {
		try {
		    // Only single-bit event values match a case; a value that combines bits reaches no
		    // handler method.
		    switch (event) {
		    case 1:
			mhandler.calendarLoggedOn(evt);
			return;
		    case 2:
			mhandler.calendarDeleted(evt);
			return;
		    case 4:
			mhandler.calendarAttrsUpdated(evt);
			return;
		    case 8:
			while (mdoingInsert) {
			    System.err.println("doing insert, sleep");
			    try {
				Thread.sleep(100);
			    } catch (Exception ex) {}
			}

			/* skip callback if event is
			 * triggered by our own operation.
			 */
			if (!delInsertedId(evt.getId())) {

			    if (Debug.on)
				System.err.println("handle ENTRY_ADDED for " +
				    evt.getId());

			    /*
			     * fetch entry and set time and repeats
			     */
			    handleEntryAddedEvent(evt);
			}

			return;
		    case 16:
			if (!delDeletedId(evt.getId())) {
			    if (Debug.on)
				System.err.println("handle ENTRY_DELETED for " +
				    evt.getId());

			    mhandler.entryDeleted(evt);
			}
			return;
		    case 32:
			if (!delUpdatedId(evt.getId())) {
			    if (Debug.on)
				System.err.println("handle ENTRY_UPDATED for " +
				    evt.getId());

			    mhandler.entryUpdated(evt);
			}
			return;
		    }
		} catch (CalendarException e) {
		    e.printStackTrace();
		}
	    }

	    return;
	}

	void init(String host, String name, boolean create, AuthUser authUser)
	    throws CalendarException {

	    if ((host == null) || (host.equals("")))
		throw new CalendarException(19, 
		    "calendar address is null");

	    if ((name == null) || (name.equals("")))
		throw new CalendarException(19, 
		    "calendar address is null");

	    mloc = host;
	    mname = name;
	    // save the authenticated user information
	    authenticatedUser = authUser;
	    // Construct the address
	    maddr = mname + '@' + mloc;
	    /* pass locale information to Appointment
	     */
	    mLocale = Locale.getDefault();

	    if (Debug.on)
		System.err.println("Before getConnection in init");

	    // The connection is obtained before open(), which reads attributes and access rights
	    // through it.
	    mconn = CmsdConnection.getConnection(mloc, this);

	    if (Debug.on)
		System.err.println("After getConnection in init");

	    if (Debug.on)
		System.err.println("Before open in init");

	    open(create);


	    if (Debug.on)
		System.err.println("After open in init");

	    if (Debug.on)
		System.err.println("created Calendar object for " + mname +
		    "@" + mloc);
	}

    /**
     * Inserts an Appointment into the Calendar. The result is an Appointment holding the previous
     * one's data plus an id parameter.
     * @param Appointment Appointment to insert (cannot be null)
     * @exception if no write access or the Appointment is null,
     * return an appointment with the server assigned id
     */

    public Appointment insertAppt(Appointment appt) throws CalendarException {
	Appointment a = null;

	if (!meditable)
	    throw new CalendarException(3,
		"No write access");

	if (appt == null)
	    throw new CalendarException(19,
		"Appointment object cannot be null");

	// The locale is attached only when cacheAttrs found a calendar locale that differs from the
	// default one.
	if (msetEntryCharSet)
	    appt.setLocale(mLocale);
	try {

	    // need to match add delete entry pairs

	    mdoingInsert = true;

            a = mconn.insertEntry(appt);

	    if (a != null)
		addInsertedId(a.getIdentifier());
	} catch (Exception e) {
	    if (e instanceof CalendarException)
		throw (CalendarException)e;
	    else
		throw new CalendarException(0);
	} finally {
	    mdoingInsert = false;
	}

	return a;
    }

    /**
     * Check to see if the user is the owner of the calendar.
     * @return true if the user owns the calendar
     */

	public boolean isOwner() {
	return mconn.maccess.isOwner();
    }

    /**
     * Check to see if this calendar has just been created, that is, the
     * 'open' succeeded only if the create flag was set for the calendar constructor.
     * @return true if this calendar has justbeen created
     */

    public boolean justCreated() {
	return justCreated;
    }

    /**
     * lookup an specific id on a day
     * @param id appointment id
     * @param day day to look up the id
     * @exception  the Appointment does not belong to this calendar
     */

    public Appointment lookupAppointment(int id, Date day) throws CalendarException {
	if (id <= 0)
	    throw new CalendarException(19,
		"id<=0 specified as an argument");

	if (day == null)
	    throw new CalendarException(19,
		"day=null specified as argument");

	LookupCriteria lc = new LookupCriteria(2);

	lc.addCriterion(1,
	    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		new DateTimeValue(day)));
	lc.addCriterion(1,
	    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		new OpaqueDataValue(new OpaqueData(
		toNullEndedByteArray(Integer.toString(id).getBytes())))));

	// retry the lookup a few times until something is found
	Appointment[] appts = null;
	int attempts = 5;

	// Up to 5 lookups run back to back with no delay. If all of them come back empty, null is
	// returned.
	while ((appts == null  || appts.length == 0) && attempts > 0) {
	    appts = lookupAppointments(lc);
	    attempts--;
	}

	return (appts == null || appts.length == 0) ? null : appts[0];
    }

    /**
     * Looks up all appointments for the owning calendar for a specified day.
     * The Appointments are returned in the default timezone.
     * @param Date day
     * @return a collection of Appointment objects for that day
     */

    public Appointment[] lookupAppointments(Date day) throws CalendarException {
	return lookupAppointments(day, TimeZone.getDefault());
    }

    /**
     * Looks up all appointments for the owning calendar in the specified time range,
     * including right boundaries.
     * The Appointments are returned in the default timezone.
     * @param Date day
     * @return a collection of Appointment objects for that range
     */

    public Appointment[] lookupAppointments(Date start, Date end)
	throws CalendarException {

	return lookupAppointments(start, end, TimeZone.getDefault());
    }

    /**
     * Looks up all appointments for the owning calendar in the specified time range,
     * including right boundaries.
     * The Appointments are returned in the specified timezone.
     * @param Date day
     * @return a collection of Appointment objects for that range
     */

    public Appointment[] lookupAppointments(Date start, Date end, TimeZone tz)
	throws CalendarException {

	if (start == null || end == null)
	    throw new CalendarException(19,
		"null specified as arguments");

	// The start and end bounds both apply to the Start Date attribute, and both are built in tz.
	LookupCriteria lc = new LookupCriteria(3);

	    lc.addCriterion(5,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		    new DateTimeValue(start, tz)));
	    lc.addCriterion(6,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		    new DateTimeValue(end, tz)));

	return lookupAppointments(lc);
    }

    /**
     * Looks up all appointments for the owning calendar for a specified day.
     * The Appointments are returned in the specified timezone.
     * @param Date day
     * @return a collection of Appointment objects for that day
     */

    public Appointment[] lookupAppointments(Date day, TimeZone tz)
	throws CalendarException {

	java.util.Calendar cstart = java.util.Calendar.getInstance(tz);
	java.util.Calendar cend = java.util.Calendar.getInstance(tz);

	// Milliseconds are not cleared, so they carry over from day. For example, 10:15:30.250 gives a
	// range from 00:00:00.250 to 23:59:59.250.
	cstart.setTime(day);
	cstart.set(java.util.Calendar.HOUR_OF_DAY, 0);
	cstart.set(java.util.Calendar.MINUTE, 0);
	cstart.set(java.util.Calendar.SECOND, 0);


	cend.setTime(day);
	cend.set(java.util.Calendar.HOUR_OF_DAY, 23);
	cend.set(java.util.Calendar.MINUTE, 59);
	cend.set(java.util.Calendar.SECOND, 59);

	return lookupAppointments(cstart.getTime(), cend.getTime(), tz);
    }

    /**
     * Looks up appointments in the calendar according to the supplied criteria.
     * @param criteria LookupCriteria
     * @return Appointment[]
     */

    public Appointment[] lookupAppointments(LookupCriteria lc)
	throws CalendarException {

	if (lc == null || lc.getSize() == 0)
	    throw new CalendarException(19,
		"must specify at least one criterion.");

	// The type criterion is added to a new LookupCriteria built from lc, not to lc itself.
	LookupCriteria nlc = new LookupCriteria(lc);
	nlc.addCriterion(1,
	    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
		new Uint32Value((long)0))); // apps only

        return mconn.lookupEntries(nlc);
    }

    /**
     * lookup an appoinment by id only
     *@param id appointment id
     @return appt appointment found
     */

    public Appointment lookupApptById(int id) throws CalendarException {

	if (id <= 0)
	    throw new CalendarException(19,
		"null specified as arguments");

	// Unlike lookupAppointment(int, Date), this makes a single attempt with no retries.
	LookupCriteria lc = new LookupCriteria(2);

	lc.addCriterion(1,
	    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		new OpaqueDataValue(new OpaqueData(
		toNullEndedByteArray(Integer.toString(id).getBytes())))));

	Appointment[] appts = lookupAppointments(lc);
        
	return (appts == null || appts.length == 0) ? null : appts[0];
    }

    /* open calendar and get attributes 
     */
    void open() throws CalendarException {

	Attribute[] attrs = mconn.openCalendar();
	cacheAttrs(attrs);

	meditable = mconn.maccess.isEditor();

    }

    /* open calendar and create calendar if not existed. 
     */
    void open(boolean create) throws CalendarException {
        try {
	    open();
	} catch (CalendarException e) {
	    // Only error code 1, with create set, leads to creating the calendar. After that, open()
	    // is tried once more, and any failure there propagates.
	    if (e.mcode == 1 && create) {
		mconn.createCalendar();
		justCreated = true;
		open();
	    } else
		throw e;
	}
    }

    CsaAccessEntry removeEntry(Vector users, String name) {

	if (users == null || users.size() == 0)
	    return null;

	// Removes and returns only the first entry whose user equals name; null when none matches.
	for (int i = 0; i < users.size(); i++) {
	    CsaAccessEntry entry = (CsaAccessEntry)users.elementAt(i);
	    if (name.equals(entry.getUser())) {
		users.removeElement(entry);
		return entry;
	    }
	}

	return null;
    }

	synchronized void resetAccessObject() {
	    maccess = null;
	}

    /**
     * Set the complete list of access entries for the calendar. 
     * The specified entries will replace the entire access list for the calendar, 
     * so all users and their access rights need to be specified.
     */

    	public void setCalendarAccess(AccessEntry entries[], String[] hosts)
	    throws CalendarException {

	    // The cached list is dropped even when the set fails, so the next read goes back to the
	    // server.
	    try {
		// set the access list of this calendar
		mconn.setAccessList(getAccessObject().getCsaAccessEntries(
		    entries, hosts));

	    } finally {
		// invalidate access object
		resetAccessObject();
	    }
	}

    /**
     * Register for callback events for the calendar. Once the
     * CalEventHandler is registered, that CalEventHandler will receive all 
     * requested callback events. Therefore, a user should not call this method 
     * again (with a different CalEventHandler) until the original CalEventHandler
     * is unregistered (by putting in a null CalEventHandler).
     * Only one CalEventHandler can be registered per Calendar object at one time.
     * @param h a handler that will asynchronously receive events
     */

	public void setEventHandler(CalEventHandler h) throws CalendarException {
        int newevts = 0;

	    if (Debug.on)
	        System.err.println("Calendar.setEventHandler: mhandler=" +
		    (mhandler == null ? "null" : "not null")  +
		    ", mevents=" + mevents);

	    if (h == null) {

		if (Debug.on)
		    System.err.println("Calendar.setEventHandler: h = null");

		if (mhandler != null) {
		    if (!isOwner() || !mcbEnabled)
			ProxyClient.unregister(this);

		    mhandler = null;
		    mevents = 0;

		    if (Debug.on)
			System.err.println("Calendar: unregistered callback");
		}

	    } else {
		// map to eventmasks

		newevts = h.getEventsInterested();
		// Registers only when the new mask has bits the current one lacks. For example, current 24
		// (8|16) with new 8 gives (24|8)^24 = 0, so nothing is registered, although mevents still
		// becomes 8. New 32 gives 32, so it registers.
		if (((mevents | newevts) ^ mevents) != 0) {
		    // new events not covered yet
		    ProxyClient.register(newevts, this);

		    if (Debug.on)
			System.err.println("Calendar: registered events:" + 
			    newevts);
		}

		mhandler = h;
		mevents = newevts;

	    }
	}
    /**
     * Copies the bytes and appends one zero byte; for example, the bytes of "42" become '4', '2',
     * 0.
     */
    private byte[] toNullEndedByteArray(byte[] inarray) {

	int len = inarray.length;
	byte[] outarray = new byte[len+1];
	for (int i=0; i<len; i++)
	    outarray[i] = inarray[i];
	outarray[len] = 0;

	return outarray;
    }

    /* convert a list of cms_reminder_ref to
     * an array of ReminderRef
     */

    ReminderRef[] toReminderRef(cms_reminder_ref refs)
	throws CalendarException {

	Vector vf = new Vector(1);
        cms_reminder_ref ptr, ptr2;

	for (ptr = refs; ptr != null; ptr = ptr.next) {
	    // Skips ptr when an earlier node has the same key id, so each id gets one lookup, made
	    // with the first node that carries it.
	    for (ptr2 = refs; ptr2 != ptr &&
		    ptr.key.id.data != ptr2.key.id.data; ptr2 = ptr2.next);
	    if (ptr != ptr2)
		continue;

	    // refs do not contains any dup. now

	    LookupCriteria lc = new LookupCriteria();

	    lc.addCriterion(1,
	        new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN", 
		    new OpaqueDataValue(new OpaqueData(
			toNullEndedByteArray(ptr.entryid.val.getBytes())))));

	    lc.addCriterion(1,
	        new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN", 
		    new DateTimeValue(new Date(ptr.key.time.data*1000L))));
	    
	    Appointment[] appts = lookupAppointments(lc);

	    if (Debug.on && appts == null) {
		System.err.println("toReminderRef: no appt returned for id " +
		    ptr.entryid.val);
	    }

	    if (appts != null && appts.length > 0) {
		ReminderRef remRef = new ReminderRef(ptr.runtime.data*1000L);
		remRef.setAppointment(appts[0]);

		vf.addElement(remRef);
		 // null-ify ref for gc reason
		appts[0] = null;
	    }
	}

	if (vf.size() > 0) {
	    ReminderRef[] r = new ReminderRef[vf.size()];
	    vf.copyInto(r);

	    return r;
	}

	// Returns null rather than an empty array when no appointment was found.
	return null;
    }

    /**
     * Updates an Appointment in the Calendar.
     * This method will return the updated Appointment.
     * @param Appointment Appointment to update (cannot be null)
     * @return the updated appointment
     * @exception CalendarException
     */

public Appointment updateAppt(Appointment appt) throws CalendarException {
    return updateAppt(appt, new Scope(0));
}

/**
     * Updates an Appointment in the Calendar. Updates the matching 
     * entries in the Appointment object based on the scope.
     *@param Appointment Appointment to update (cannot be null)
     *@param scope scope for the update
     *@return Appointment the updated Appointment
     * @exception CalendarException
     */

public Appointment updateAppt(Appointment appt, Scope scope) throws CalendarException  {
   if (!meditable)
	    throw new CalendarException(3,
	        "No write access");

	if (appt == null)
	    throw new CalendarException(19,
		"Appointment object cannot be null");

    if (appt.getCookie() != this)
    throw new CalendarException(19,
        "Appointment is not returned by this Calendar object.");

    if (scope == null)
	    scope = new Scope(0);
    
	// Recorded before the server call so the update callback can be recognised as our own.
	addUpdatedId(appt.getIdentifier());

    return mconn.updateEntry(appt, scope);    
}
}
