package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 *  
 * Representation of an appointment
 *  
 */  

public class Appointment implements X_sun_ae_file_const
{
    Entry mentry;

    Repeat mrepeat;
    Date mstart;
    Date mend = null;
    boolean mrepeatChanged = false;
    Locale _locale = null;

    Appointment()
    {
	mentry = null;
    }

    /**
     * Creates a new appointment with the given start date and no end date.
     * 
     * @param start     A Date instance representing the start date.
     *
     * @exception CalendarException if start is null
     */  
    public Appointment(Date start) throws CalendarException
    {
	this(start, null);
    }

    /**
     * Creates a new appointment.
     * 
     * @param start A Date instance representing the start date.
     * @param end A Date instance representing the end date, may be null.
     *
     * @exception CalendarException if start is null or end is before start
     */
    public Appointment(Date start, Date end) throws CalendarException
    {
	// A null start is logged with a stack trace before the exception is thrown.
	if (start == null) {
	    System.out.println("Appointment() - null start date!");
	    Thread.currentThread().dumpStack();
	    throw new CalendarException(19,
					"start date cannot take null value");
	}

	// Seeds attributes that the getters read without null checks: 22 (getStartDate), 25
	// (getSummary), 28 (getShowTime), 29 (the repeat type read when rebuilding from an Entry) and
	// 2 (getClassification).
	mentry = new Entry();
	mentry.setAttribute(new EntryAttribute(27,
					       new Uint32Value((long)0)));
	mentry.setAttribute(new EntryAttribute(24,
					       new StringValue(
						   "-//XAPIA/CSA/SUBTYPE//NONSGML Subtype Appointment//EN")));
	mentry.setAttribute(new EntryAttribute(22, 
					       new DateTimeValue(start)));
	mentry.setAttribute(new EntryAttribute(2, 
					       new Uint32Value((long)0)));
	mentry.setAttribute(new EntryAttribute(25, 
					       new StringValue("")));
	// Time is shown by default (1), and repeat type 0 makes Appointment(Entry) build a plain
	// Repeat.
	mentry.setAttribute(new EntryAttribute(28,
					       new Sint32Value(1)));
	mentry.setAttribute(new EntryAttribute(29,
					       new Sint32Value(0)));

	mrepeat = new Repeat();
	// Copied, because setStartDate and setStartAndEndDate change mstart in place and must not
	// touch the caller's Date.
	mstart = new Date(start.getTime());

	// Runs after mstart is set, since setEndDate compares the end against it. With show-time on by
	// default, an end before the start throws.
	if (end != null) {
	    setEndDate(end);
	}
    }

    /**
     * Rebuilds state from a stored Entry. The entry must carry attributes 22 and 29, which are
     * read without null checks.
     */
    Appointment(Entry entry)
    {
	AttributeValue vtimes = null;
	mentry = entry;
	mstart = getStartDate();
	
	EntryAttribute attr = mentry.getAttribute(7);
	if (attr != null) {
	    mend = ((DateTimeValue)attr.getValue()).getDate();
	}
	int type = ((Sint32Value)mentry.getAttribute(
					 29).getValue()).getInt();
	if (type == 0) {
	    mrepeat = new Repeat();
		return;
	}
	// Attribute 30 is read only when 13 is absent or the type is 10 to 12, and is used whenever it
	// is present. Otherwise 13 gives the count.
	AttributeValue vnum = mentry.getAttributeValue(13);
	if ((vnum == null) || ((type >= 10) && (type <= 12))) {
	    // use the repeat count attribute instead
	    vtimes = mentry.getAttributeValue(30);
	}

	
	int times;
	if (vtimes != null)
	    times = (int)((Uint32Value)vtimes).getLong();
	else
	    times = (int)((Uint32Value)vnum).getLong();
	// A CalendarException from building the repeat is printed and not passed on.
	try {
	    mrepeat = new Repeat(type, times);

	    // optional repeat interval
	    vnum = mentry.getAttributeValue("-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Interval//EN");
	    if (vnum != null) {
		mrepeat.setFrequency((int)((Uint32Value)vnum).getLong());
	    }

	    // For type 4, a rule string containing "1-" sets the last-week flag.
	    if (type == 4) {
		StringValue rr = (StringValue)mentry.getAttributeValue(17);
		if (rr != null) {
	            String rrString = rr.getString();
	            // check for last week of month
	            if (rrString != null && rrString.indexOf("1-") != -1)
	                mrepeat.setLastWeek(true);
		}
	    }
	} catch (CalendarException e) {
	    System.out.println(e.toString());
	    System.out.println("invalid repeat info from back end");
	}
    }

    /**
     * Clones your Appointment
     *
     * @return your appointment
     */
    public Object clone(){
	// The copy rebuilds its Repeat from entry attributes. A repeat set by setRepeat but not yet
	// written by prepareYourself is therefore copied over explicitly.
	Appointment appt = new Appointment(
		  new Entry(mentry));
	if (mrepeatChanged) {
	    try {
		appt.setRepeat(new Repeat(mrepeat));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return appt;
    }

    /**
     * Formats on a 12-hour clock: 0:00 gives "12:00am", 12:15 gives "12:15pm", and 13:30 gives
     * "1:30pm".
     */
    String formatTime(java.util.Calendar cal)
    {
	String time;
	int hr = cal.get(java.util.Calendar.HOUR_OF_DAY);
	if (hr == 0) {
	    time = new StringBuffer("12:").append(
			toMinString(cal.get(
			    java.util.Calendar.MINUTE))).append("am").toString();
	}
	else {
	    if (hr < 12) {
		time = new StringBuffer(String.valueOf(hr)).append(
			":").append(toMinString(cal.get(
				    java.util.Calendar.MINUTE))).append("am").toString();
	    }
	    else {
		if (hr == 12) {
		    time = new StringBuffer(String.valueOf(hr)).append(
			    ":").append(toMinString(cal.get(
				    java.util.Calendar.MINUTE))).append("pm").toString();
		} else {
		    time = new StringBuffer(String.valueOf(hr - 12)).append(
			    ":").append(toMinString(cal.get(
				    java.util.Calendar.MINUTE))).append("pm").toString();
		}

	    }
	}
	return time;
    }


    /**
     * return the repeat end date as a Date
     *
     * @return the end date, null if non specified
     */
    public Date getApptEndDate()
    {
	StringValue rr = (StringValue)mentry.getAttributeValue(17);
	if (rr == null)
	    return null;
	
	String rrString = rr.getString();
	int sIndex;

	// Takes the last 16 characters when the rule string ends in "Z" and they start with "19" or
	// "20". This is a UTC stamp of the form yyyyMMddTHHmmssZ, with "T" at offset 8.
	if (rrString.endsWith("Z") && 
	    ((sIndex = rrString.length() - 16) >= 0) 
	    && (rrString.startsWith("19", sIndex) || rrString.startsWith("20", sIndex)) ) {	

	    // UTC
	    String dateStr = rrString.substring(sIndex);
	    if (dateStr != null && dateStr.length() == 16 && dateStr.indexOf("T") == 8) {

		Date date = null;
		try {
		    date = Iso8601.toDate(dateStr);
		    // The returned date is one day earlier, plus two seconds, than the parsed stamp. If
		    // parsing fails, the error is printed and null is returned.
		    java.util.Calendar cal = java.util.Calendar.getInstance();
		    cal.setTime(date);
		    cal.add(java.util.Calendar.DATE, -1);
		    cal.add(java.util.Calendar.SECOND, 2);
		    date = cal.getTime();
		} catch (CalendarException e) {
		    System.out.println(e.toString());
		    System.out.println("cant convert UTC date to Date");
		}
		return date;
	    }
	}

	return null;
    }

    /**
     * Use this method to retrive the charset of this Object
     *
     * @return a String representating the charset of this object, null if none set
     */
    public String getCharset()
    {
        if (mentry != null) {
            return mentry.getCharset();
        }
        return null;
    }

    /**
     * Retrieves the classification for the object.
     *
     * @return the object's classification
     */
    public Classification getClassification()
    {
	// Attribute 2 must be present; an unrecognised value falls back to a default Classification.
	long value = 
	    ((Uint32Value)mentry.getAttribute(2).getValue()).getLong();
	try {
	    return new Classification((int)value);
	} catch (CalendarException e) {
	    System.out.println(e.toString());
	    return new Classification();
	}
    }

    Object getCookie() {
	return mentry.mcal;
    }
    
    /**
     * Gets the date and time on which Object was created.
     *
     * @return a Date instance representing the date and time on which Object was entered.  Null if not set.
     * Note that time-zone is not modeld by class Date
     */
    public Date getDateCreated()
    {
	EntryAttribute attr = mentry.getAttribute(4);
	AttributeValue value;

	if (attr != null && (value = attr.getValue()) != null)
	    return ((DateTimeValue)value).getDate();
	return null;
    }


    /**
     * Gets the end date.
     *
     * @return a Date instance representing the end date, null if not set.
     */
     public Date getEndDate()
     {
        EntryAttribute attr = mentry.getAttribute(7);
        AttributeValue value;

        if (attr != null && (value = attr.getValue()) != null)
            return ((DateTimeValue)value).getDate();

        return null;
     }

    /**
     * Gets a vector of Date instances representing the exception dates
     *
     * @return a vector of Date instances. null if none set.
     * Note that time-zone is not modeld by class Date
     */
    public Vector getExceptionDates()
    {
	Vector dates = null;
	if (mentry != null) {
	    EntryAttribute attr = mentry.getAttribute(8);
	    AttributeValue value;
	    if (attr != null && (value = attr.getValue()) != null)
		dates =  ((DateTimeListValue)value).getDateVector();
	}
	return dates;
    }
    
    /**
     * Gets the id associated with this appointment
     *
     * @return the identifer  0 if no identifer
     */
    public int getIdentifier()
    {
	// The opaque bytes are decoded with the default charset, and the digits before the first ":"
	// are parsed, so "42:x" gives 42. The bytes must hold a decimal number followed by ":".
	EntryAttribute attr = mentry.getAttribute(19);
	AttributeValue value;

	if (attr != null && (value = attr.getValue()) != null) {

	    byte[] bytes = ((OpaqueDataValue)attr.getValue()).getOpaqueData().mbytes;
	    String str = new String(bytes);
	    int index = str.indexOf(":");
	    return Integer.parseInt(str.substring(0, index));
	}
	return 0;
    }

    /**
     * Gets a special mail ID which can be used by one mailer for its reference
     *
     * @return a String containing mailer-supplied id. null if none set.
     */
    public String getMailId()
    {
	EntryAttribute attr = mentry.getAttribute(36);
	AttributeValue value;

	if (attr != null && (value = attr.getValue()) != null)
	    return ((StringValue)value).getString();

	return null;
    }
    
    /**
     * Gets the mdate.
     *
     * @return a Date instance representing the last modification date
     * Note that time-zone is not modeld by class Date
     */
    public Date getModificationDate()
    {
	if (mentry != null) {

	    EntryAttribute attr = mentry.getAttribute(11);
	    AttributeValue value;

	    if (attr != null && (value = attr.getValue()) != null)
		return ((DateTimeValue)value).getDate();
	}
	return null;
    }

    
    /**
     * Gets the organizer of this object.
     *
     * @return the organizer of this object
     */
    public String getOrganizer()
    {
	EntryAttribute attr = mentry.getAttribute(14);
	AttributeValue value;

	if (attr != null && (value = attr.getValue()) != null)
	    return ((UserValue)value).getString();

	return null;
    }

    /**
     * Gets the Reminder
     *
     * @return the alarm sent to you for this appointment
     */
    public Reminder getReminder()
    {
	// Attribute 1 is checked first and 15 is the fallback; setReminder writes the same reminder to
	// both.
	EntryAttribute attr = mentry.getAttribute(1);
	AttributeValue value;

	if (attr != null && (value = attr.getValue()) != null)
	    return ((ReminderValue)value).getReminder();

	attr = mentry.getAttribute(15);
	if (attr != null && (value = attr.getValue()) != null)
	    return ((ReminderValue)value).getReminder();

	return null;
    }

    /**
     * Gets the repetition information.
     * 
     * @return a Repeat instance
     */
    public Repeat getRepeat()
    {
	return mrepeat;
    }

    /**
     * Tests whether the time should be shown or not
     *
     * @return true, if the time is to be shown
     */
    public boolean getShowTime()
    {
	// Attribute 28 must be present; any nonzero value means the time is shown.
	int value = ((Sint32Value)mentry.getAttribute(
		    28).getValue()).getInt();

	return (value != 0);
    }

    /**
     * Gets the date on which the object becomes relevant.
     *
     * @return a Date instance
     * Note that time-zone is not modeld by class Date
     */
    public Date getStartDate()
    {
	return ((DateTimeValue)mentry.getAttribute(22).getValue()).getDate();
    }

    /**
     * Gets one-line summary of the object.
     *
     * @return the summary of the object
     */
    public String getSummary()
    {
	return ((StringValue)mentry.getAttribute(25).getValue()).getString();
    }

    /**
     * Inserts a tab after every newline, so continuation lines get the same leading tab as the
     * "\n\tWhat: " line. Each insert shifts later positions by one, which count tracks: "a\nb\nc"
     * becomes "a\n\tb\n\tc".
     */
    String massageSummary(String str)
    {
	int index = -1;
	int count = 1;
	StringBuffer buf = new StringBuffer(str);
	while ((index = str.indexOf("\n", index + 1)) != -1) {
	    buf.insert(index + count++, '\t');
	}
	return buf.toString();
    }

    /**
     * The entry's own charset wins over the locale. When one is found, it is stored as attribute
     * 35 and the summary is re-set so its encoding follows that charset.
     */
    void prepareForInsert() throws CalendarException {
	String cdelocale = null;
	
	if (getCharset() != null)
	    cdelocale = getCharset ();
	else if (_locale != null)
	    cdelocale = LocaleXlateTable.getCDELocale (_locale);
	if (cdelocale != null) {
	    mentry.setAttribute (new EntryAttribute(
		35, new StringValue(cdelocale)));
	    if (getSummary() != null)
		setSummary (getSummary(), cdelocale);
	}
	prepareYourself (); 
    }

    void prepareForUpdate() throws CalendarException {
	prepareYourself ();
    }

    /**
     * Writes repeat attributes only after setRepeat has been called. The type always goes to 29,
     * while count (30) and frequency (31) are written only for a repeating rule. 32 gets -1 only
     * for type 4 with the last-week flag set.
     */
    void prepareYourself() throws CalendarException {
	if (!mrepeatChanged)
	    return;
	mentry.setAttributeValue(29, new Sint32Value(mrepeat.getType()));
	if (mrepeat.repeats()) {
	    mentry.setAttributeValue(30, new Uint32Value(mrepeat.getTimes()));
	    mentry.setAttributeValue(31,
				     new Uint32Value(mrepeat.getFrequency()));
	    if (mrepeat.getType() == 4 && mrepeat.mlastWeek) {
		mentry.setAttributeValue(32, new Sint32Value(-1));
	    }
	}
    }

    /**
     * Prints the object to console.  For debugging purposes
     *
     */
    public void print()
    {
	mentry.print();
    }

    /**
     * Use this method to set the charset of this Object
     *
     */
    public void setCharset(String charset)
    {
        if (mentry != null) {
            mentry.setCharset(charset);
        }
    }

    /**
     * Sets the classification, either public, private, or secret.
     *
     * @param classification the classification of this object
     * @return the previous classification
     *
     * @exception CalendarException if classification is null
     */
    public Classification setClassification(Classification classification)
	throws CalendarException
    {
	if (classification == null)
	    throw new CalendarException(19,
					"classification cannot take null value");

	AttributeValue value = mentry.setAttributeValue(2, 
							new Uint32Value(classification.getValue()));

	// An unrecognised previous code returns a default Classification rather than throwing.
	try {
	    return new Classification((int)((Uint32Value)value).getLong());
	} catch (CalendarException e) {
	    return new Classification();
	}
    }

    /**
     * Modify the end date of the appointment
     *
     * @param date a Date instance representing the end date.
     * Note that time-zone is not modeld by class Date
     *
     * @return the previous end date, null if non was previously set
     *
     * @exception CalendarException if the time is shown and date is before the start date
     *
     * @see Appointment#setStartAndEndDate
     */
     public Date setEndDate(Date date) throws CalendarException
     {
	 // The end is checked against the start only when the time is shown. A null date clears
	 // attribute 7 and mend.
	 if (getShowTime() && date != null && date.before(mstart))
	     throw new CalendarException(19,
					 "Invalid End date.");
	 AttributeValue value = mentry.setAttributeValue(7, 
							 date != null? new DateTimeValue(date): null);
	 if (date != null) {
	     // Copied so that later changes to the caller's Date do not alter mend.
	     mend = new Date(date.getTime());
	 } else {
	     mend = null;
	 }
	 if (value != null) {
	     return ((DateTimeValue)value).getDate();
	 }
	 return null;
     }

    /**
     * Modify exception dates of the appointment
     *
     * @param exceptionDates An array of dates containing exception dates.
     * Note that time-zone is not modeld by class Date
     *
     * @exception CalendarException if no appointment entry exists
     */
    public void setExceptionDates(Date[] exceptionDates) throws CalendarException
    {
	if (mentry == null) {
	    System.out.println("Appointment() - no appointment was created");
	    Thread.currentThread().dumpStack();
	    throw new CalendarException (29,
				 "An instance of appointment has to be created first");
	}
	// An empty array changes nothing; previously set exception dates are not cleared.
	int ndate = exceptionDates.length;
	if (ndate > 0) {
	    DateTimeValue[] dateTimeVals = new DateTimeValue[ndate];
	    for (int i = 0; i < ndate; i++)
		dateTimeVals[i] = new DateTimeValue(exceptionDates[i]);	    

	    mentry.setAttribute(new EntryAttribute(8,
						   new DateTimeListValue(dateTimeVals)));
	}
    }

    void setLocale(Locale locale) {
	_locale = locale;
    }

    /**
     * Set a mail id for this object
     *
     * @param mailId an identification string provided by one particular mailer
     *
     * @return the previous id string, null if non was previously set
     *
     */
    public String setMailId(String mailId) throws CalendarException
    {
	AttributeValue value = mentry.setAttributeValue(36,
					 mailId != null? new StringValue(mailId) : null);
	if (value != null) {
	    return ((StringValue)value).getString();
	}
	return null;
    }

    /**
     * Sets the reminder.
     *
     * @param reminder a Reminder instance
     *
     * @return the previous Reminder, null if non set previously
     */
     public Reminder setReminder(Reminder reminder)
     	throws CalendarException
     {
	 // The same reminder goes into attributes 1 and 15, and the old value comes from 1, or else
	 // from 15.
	 AttributeValue old = mentry.setAttributeValue(1, 
						       reminder != null ? new ReminderValue(reminder) : null);
	 AttributeValue value = mentry.setAttributeValue(15, 
							 reminder != null ? new ReminderValue(reminder) : null);
	 if (old == null)
	     old = value;
	 if (old != null) {
	     return ((ReminderValue)old).getReminder();
	 }
	 return null;
     }

    /**
     * Modify recurrence information of the appointment.
     *
     * @param repeat a Repeat instance
     *
     * @return the previous Repeat instance, null if non was previously set
     *
     * @exception CalendarException if repeat is null
     */
     public Repeat setRepeat(Repeat repeat) throws CalendarException 
     {
	 if (repeat == null)
	     throw new CalendarException(19,
					 "repeat information cannot take null value");
	 // Only the flag and field change here; entry attributes follow in prepareYourself on insert
	 // or update.
	 mrepeatChanged = true;
	 Repeat old = mrepeat;
	 mrepeat = repeat;
	 return old;
     }

     /**
      * Set display of the time
      * @param showTime A flag indicating whether the time is shown or not
      *
      * @return the previous display state
      */
     public boolean setShowTime(boolean showTime) throws CalendarException
     {
	 Sint32Value sv = new Sint32Value(showTime ? 1 : 0);
	 // Attribute 28 must already exist, since its previous value is read unchecked.
	 int v = ((Sint32Value)mentry.setAttributeValue(28,
							     sv)).getInt();
	 return (v != 0);
     }

    /**
     * Reset both the start and end dates.  
     * <br>It is an error to specify an end date that is earlier than the start date.
     *
     * @param dtstart a Date instance representing the start date
     * Note that time-zone is not modeld by class Date
     * @param dtend a Date instance representing the end date, may be null.
     * Note that time-zone is not modeld by class Date
     *
     * @exception CalendarException
     * if dtstart is null or dtend < dtstart
     */
     public void setStartAndEndDate(Date dtstart, Date dtend)
	 throws CalendarException 
     {

	 // Both dates are validated before either is written. Unlike setEndDate, the end check applies
	 // whether or not the time is shown.
	 if (dtstart == null)
	     throw new CalendarException(19,
					 "start date cannot take null value");
	 	
	 if(dtend != null) {
	     if (dtend.before(dtstart))
		 throw new CalendarException(19,
					     "Invalid End date.");
	 }

	 AttributeValue value = mentry.setAttributeValue(22, 
							 new DateTimeValue(dtstart));
	 mstart.setTime(dtstart.getTime());
	 
	 value = mentry.setAttributeValue(7,
					  dtend != null ? new DateTimeValue(dtend) : null);
	 if (dtend != null) {
	     mend = new Date(dtend.getTime());
	} else {
	    mend = null;
	}
    }

    /**
     * Modify the start date of the appointment.
     * @param date a Date instance representing the start date.
     * Note that time-zone is not modeld by class Date
     *
     * @return the previous start date
     *
     * @exception CalendarException
     * if date is null, or the time is shown and date is after the end date
     */
    public Date setStartDate(Date date)
	throws CalendarException 
    {
	if (date == null)
	    throw new CalendarException(19,
					"start date cannot take null value");

	// A later start is rejected only when the time is shown and an end exists.
	if (getShowTime() && (mend != null)) {
	    if ((date.after(mend)))
		throw new CalendarException(19,
					    "Invalid Start date.");
	}
	AttributeValue value = mentry.setAttributeValue(22, 
							new DateTimeValue(date));
	mstart.setTime(date.getTime());
	return ((DateTimeValue)value).getDate();

    }

    /**
     * Modify the summary of the object.
     *
     * @param summary the summary of the object, null is stored as an empty string
     *
     * @return the previous summary of the object
     */
     public String setSummary(String summary)
     	throws CalendarException
     {
	 return setSummary (summary, null);
     }
    
    public String setSummary(String summary, String charset)
    	throws CalendarException
    {		
        if (summary == null)
            summary = "";
	StringValue ssummary = new StringValue(summary);
        StringValue oldValue = (StringValue) mentry.setAttributeValue(25, ssummary);
        // Without an explicit charset, the entry's charset is used; with neither, no encoding is
        // set. The previous summary must exist, as its string is returned unchecked.
        if (charset == null)
            charset = getCharset();
        if (charset != null) {
            String encoding = LocaleXlateTable.getEncoding
                (charset, true);
            ssummary.setEncoding (encoding);
        }
	return oldValue.getString();
    }

    static Appointment []toAppointments(Entry[] entries)
    {
	// A null array gives null; otherwise each Entry becomes one Appointment, in order.
	if(entries == null){
	    return null;
	}
	Appointment []appts = new Appointment[ entries.length ];

	for (int i = 0; i < entries.length; i++) {
	    appts[i] = new Appointment(entries[i]);
	}
	return appts;
    }

    String toMinString(int min)
    {
	if (min == 0) {
	    return "00";
	}
	return Integer.toString(min);
    }

    public String to_X_sun_ae_file_string()
    {
	java.util.Calendar cal = java.util.Calendar.getInstance();
	StringBuffer buf = new StringBuffer("\n\n\t** Calendar Appointment **");
	cal.setTime(mstart);

	// Calendar.MONTH is zero-based, hence the + 1.
	buf.append(new StringBuffer("\n\tDate: ").append(
		    cal.get(java.util.Calendar.MONTH) + 1).append("/").append(
		    cal.get(java.util.Calendar.DAY_OF_MONTH)).append(
		    "/").append(
		    cal.get(java.util.Calendar.YEAR)).toString());

	buf.append("\n\tStart: ");
	// Start and end times appear only when the time is shown, and the end also needs an end date.
	if (getShowTime()) {
	    buf.append(formatTime(cal));
	}

	if (getShowTime() && mend != null) {
	    cal.setTime(mend);
	    buf.append("\n\tEnd: ");
	    buf.append(formatTime(cal));
	}

	buf.append(new StringBuffer("\n\tRepeat: ").append(mrepeat.getTypeString()).toString());

	if (mrepeat.repeats()) {
	    buf.append("\n\tFor: ");
	    try {
		int times = mrepeat.getTimes();
		// A count of 0 is printed as "forever"; if getTimes throws, "For: " is left empty.
		if (times == 0) {
		    buf.append("forever");
		} else {
		    buf.append(times);
		}
	    } catch (Exception e) {
	    }
	}
	buf.append(new StringBuffer("\n\tWhat: ").append(massageSummary(getSummary())).append("\n\n").toString());
	return buf.toString();
    }
}
