/*
 * Converts between appointments in a CSA calendar, opened from a name@host location, and
 * CalendarSyncRecord objects, and keeps the side files a sync run needs. The constructor opens the
 * calendar. readRecordsFromDt fills localAppts with the appointments in a date range and returns
 * matching records. writeRecordsToDt then deletes exactly those appointments and inserts the given
 * records, so the read must come first for old entries to be replaced rather than duplicated. A
 * note is kept as a separate file whose path sits in the appointment summary between "\n<*** " and
 * " ***>" markers. Record lists are stored as binary backup and cbk files through
 * DataInput/DataOutput streams.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.AbstractRecord;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.csa.Calendar;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.csa.Classification;
import sunw.jdt.cal.csa.Reminder;
import sunw.jdt.cal.csa.Repeat;

/**
 * Instances carry state from the read phase to the write and backup phases, mainly localAppts,
 * while the calendar handle and its location are static and shared by every instance.
 */
public class CalendarSyncWriter {

    FileOutputStream out;
    /**
     * Indexed by java.util.Calendar.MONTH, so 0 is January. February is fixed at 28, so in a leap
     * year the 28th is used as that month's last day.
     */
    private static final int daysInMonth[] = {
        31, 28, 31, 30,   // jan feb mar apr
        31, 30, 31, 31,   // may jun jul aug
        30, 31, 30, 31    // sep oct nov dec
    };

    /**
     * Appointments read by readRecordsFromDt, with each repeating appointment reduced to one
     * entry. writeRecordsToDt deletes them, and getApptById and writeBackupToDt search them.
     * readRecordsFromDt appends without clearing, so a second read adds to the first.
     */
    public Vector localAppts     = new Vector();
    /**
     * Holds CalendarSyncRecord entries whose appointments need the note-path marker put back into
     * their summary; writeBackupToDt walks it after writing the backup.
     */
    public Vector updateVectorList = new Vector();
    /**
     * Static, so constructing another writer overwrites the calendar name, host and handle for
     * every existing instance.
     */
    public static String calName    = null;
    public static String hostName   = null;
    public static String userName   = System.getProperty("user.name");
    public static Calendar cal       = null;

    /**
     * Set from the backup file header by readBackupFromDt, and replaced with the current time when
     * writeBackupToDt writes a non-empty backup.
     */
    public Date lastSyncDate;
    public int calDataVersion;
    /**
     * Taken once at construction and used in the backup file name, so a server version change
     * makes the previous backup file invisible to readBackupFromDt.
     */
    public int calServerVersion;

    private CalendarSyncProperties calProps;

    /**
     * Shared holder for the most recently thrown wrapper exception; each failure overwrites it.
     */
    private CalendarSyncException cse;


    public CalendarSyncWriter(CalendarSyncProperties calSyncProps)
	throws CalendarSyncException {

	calProps = calSyncProps;
	try {
	    CalendarSyncUtils.doDebug("In CalendarSyncWriter()\n");

	    CalendarSyncUtils.doDebug("calLocation is " + calProps.calLocation);

	    // The location must hold at least two tokens split on "@": the first is the calendar name
	    // and the second the host, so "work@server" gives calName "work" and hostName "server".
	    // Without an "@", nextToken throws NoSuchElementException, which is not wrapped.
	    StringTokenizer st =
		new StringTokenizer(calProps.calLocation, "@", false);

	    calName  = st.nextToken();
	    hostName = st.nextToken();

	    CalendarSyncUtils.doDebug("calName is " + calName);
	    CalendarSyncUtils.doDebug("hostName is " + hostName);

	    // Opens the calendar as the operating-system user from the user.name property and reads
	    // both version numbers once, before any lookup.
	    cal = new Calendar(calName, hostName, new AuthUser(userName));

	    calDataVersion   = cal.getDataVersion();
	    calServerVersion = cal.getServerVersion();

	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4100, e);
	    throw cse;
	}
    }

    /**
     * Gathers every appointment between the two dates into localAppts, collapses repeats, and
     * converts each one with populateHHRecord. Appointments that fail to convert are logged and
     * left out, so the returned vector can be shorter than localAppts and its indexes need not
     * match.
     */
    public Vector readRecordsFromDt(Date lookupRangeStartDate, Date lookupRangeEndDate)
	throws CalendarSyncException {

	CalendarSyncUtils.doDebug("In readRecordsFromDt()");

	Vector localRecords = new Vector();
	Appointment[] dtAppts = null;
	int i = 0;

        java.util.Calendar tcal = java.util.Calendar.getInstance();
        tcal.setTime(lookupRangeStartDate);
        long start = tcal.getTime().getTime();
        tcal.setTime(lookupRangeEndDate);
        long end = tcal.getTime().getTime();

        // 28 day interval
        long stop = start + 2419200000L;

        if(stop > end) stop = end;

	try {
            Date startDate = new Date(start);
            Date stopDate = new Date(stop);

            for(;;) {
                dtAppts = cal.lookupAppointments(startDate, stopDate);
                // Copies every element of this window's result; a null or empty result adds
                // nothing and the window loop continues.
                while((dtAppts != null) &&
                      (dtAppts.length != 0)) {
                    if (i < dtAppts.length) {
                        localAppts.addElement(dtAppts[i]);
                        i++;
                    }
                    else break;
                }
                i = 0;
                if(stop == end) break;
                // continue to the next period
                start = stop + 1;
                stop = start + 2419200000L;
                // make sure the start and end does not exceed the passed-in range
                if(stop > end) stop = end;
                startDate.setTime(start);
                stopDate.setTime(stop);
            }
	    dtAppts = null;

	    Appointment localAppt = null;

	    // A repeating appointment can come back once per occurrence and once per window. This pass
	    // keeps a single entry per identifier.
	    for (i = 0; i < localAppts.size(); i++) {
		localAppt = (Appointment)localAppts.elementAt(i);

		if (localAppt.getRepeat().repeats()) {
		    int id = localAppt.getIdentifier();
		    // Inserting the full appointment at i pushes the current instance to i+1, and the loop
		    // below removes it along with every later entry that has the same id. If the lookup
		    // returns null, the instance already at i stays as the one kept entry.
		    localAppt = cal.lookupApptById(id);
		    if (localAppt != null)
			localAppts.insertElementAt(localAppt,i);
		    int j=i+1;
		    while (j < localAppts.size()) {
			localAppt = (Appointment)localAppts.elementAt(j);
			if (localAppt.getIdentifier() == id)
			    localAppts.removeElementAt(j);
			else
			    j++;
		    }
		}
	    }

	    localAppts.trimToSize();

	    i = 0;

	    CalendarSyncRecord localRecord = null;

	    // Each conversion failure is logged and skipped, so one bad appointment does not stop the
	    // others from syncing.
	    while (!localAppts.isEmpty() && i < localAppts.size()) {
		localRecord = new CalendarSyncRecord();
		localAppt = (Appointment)localAppts.elementAt(i);

		try {
		    populateHHRecord(localAppt, localRecord);
		    localRecords.addElement(localRecord);
		    i++;
		} catch (CalendarSyncException cse) {
		    CalendarSyncUtils.doLog(cse.getMessage());
		    i++;
		}
	    }

	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4101, e);
	    throw cse;
	}

	localRecords.trimToSize();

	return localRecords;
    }


    /**
     * Copies one appointment into a record: untimed flag, start and end, alarm, repeat pattern,
     * exceptions and repeat end, privacy, description and note, and finally the appointment id.
     * populateDtAppt does the reverse mapping.
     */
    private void populateHHRecord(Appointment dtAppt, CalendarSyncRecord record)
	throws CalendarSyncException {

	int[] daysRepeat = null;

	boolean isEvent = dtAppt.getShowTime();
	if(!isEvent) {
	    record.setIsUntimed(true);
	}

	Date sDate = (Date)dtAppt.getStartDate();
	record.setStartDate(sDate);

	Date eDate = (Date)dtAppt.getEndDate();
	// An appointment without an end date gets its start as its end, so the record always has both
	// dates.
	if(eDate == null) eDate = sDate;
	record.setEndDate(eDate);

	Reminder dtReminder;
	if((dtReminder = dtAppt.getReminder()) != null) {
	    record.setIsAlarmed(true);
	    int dtLeadTime = dtReminder.getLeadTime();

	    // Lead time is in seconds and is stored in the largest unit that divides it exactly. For
	    // example, 7200 gives 2 with unit 1 (hours), 5400 gives 90 with unit 0 (minutes), and 90
	    // gives 1 minute because the remainder is dropped.
	    if((dtLeadTime % 86400) == 0) {
		record.setAlarmAdvanceTime(dtLeadTime/86400);
		record.setAlarmAdvanceUnit(2);
	    } else {
		if((dtLeadTime % 3600) == 0) {
		    record.setAlarmAdvanceTime(dtLeadTime/3600);
		    record.setAlarmAdvanceUnit(1);
		} else {
		    record.setAlarmAdvanceTime(dtLeadTime/60);
		    record.setAlarmAdvanceUnit(0);
		}
	    }
	}

	Repeat dtRepeat = dtAppt.getRepeat();
	record.setIsRepeating(dtRepeat.repeats());

	// Maps the calendar's repeat type to the record's. Weekday indexes are DAY_OF_WEEK - 1, so
	// Sunday is 0 and Saturday is 6.
	switch(dtRepeat.getType()) {
	case 0:
	    record.setRepeatType(0);
	    record.setRepeatFrequency(0);
	    break;
	case 1:
	    record.setRepeatType(1);
	    break;
	case 2:
	// Types 2 and 13 become record type 2, repeating on the start date's weekday, with the
	// frequency left as the record already had it.
	case 13:
	    record.setRepeatType(2);
            java.util.Calendar tcal = java.util.Calendar.getInstance();
            tcal.setTime(sDate);
	    daysRepeat = new int[1];
	    daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
	    record.setRepeatOn(daysRepeat);
	    break;
	// Type 3 also becomes record type 2, but with the calendar's frequency, so calculateEndDate's
	// two-week step and this frequency describe the same pattern.
	case 3:
	    record.setRepeatType(2);
	    try {
		record.setRepeatFrequency(dtRepeat.getFrequency());
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4102,e);
		throw cse;
	    }
            tcal = java.util.Calendar.getInstance();
	    tcal.setTime(sDate);
	    daysRepeat = new int[1];
	    daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
	    record.setRepeatOn(daysRepeat);
	    break;
	// Becomes record type 3: the start's weekday plus a zero-based index for which occurrence of
	// that weekday in the month it is, or 4 when the repeat is flagged as last week.
	case 4:
	    record.setRepeatType(3);
            tcal = java.util.Calendar.getInstance();
            tcal.setTime(sDate);
            record.setRepeatOnDay(tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1);

	    if(dtRepeat.lastWeek() == true)
		record.setRepeatOnWeek(4);
	    else {
		int weekNum = tcal.get(java.util.Calendar.WEEK_OF_MONTH);

		tcal = java.util.Calendar.getInstance();
		tcal.setTime(sDate);
		int dayOfMonth = tcal.get(java.util.Calendar.DAY_OF_MONTH);
		// WEEK_OF_MONTH counts partial first weeks, so it can run one ahead of the weekday's
		// occurrence. With a Sunday first day and a month starting on Saturday, the 7th (a Friday)
		// reports week 2; 7 - 7 = 0 triggers the decrement, and the final decrement gives index 0,
		// the first Friday. The 8th (a Saturday) reports week 2, 8 - 7 = 1 does not trigger, and
		// it gives index 1.
		if ((dayOfMonth - ((weekNum - 1) * 7)) <= 0)
		    --weekNum;
		--weekNum;

		record.setRepeatOnWeek(weekNum);
	    }
	    break;
	case 5:
	    record.setRepeatType(4);
	    break;
	case 6:
	    record.setRepeatType(5);
	    break;
	case 7:
	    record.setRepeatType(1);
	    try {
		record.setRepeatFrequency(dtRepeat.getFrequency());
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4102,e);
		throw cse;
	    }
	    break;
	case 8:
	    record.setRepeatType(2);
	    try {
		record.setRepeatFrequency(dtRepeat.getFrequency());
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4102,e);
		throw cse;
	    }
	    tcal = java.util.Calendar.getInstance();
	    tcal.setTime(sDate);
	    daysRepeat = new int[1];
	    daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
	    record.setRepeatOn(daysRepeat);
	    break;
	case 9:
	    record.setRepeatType(4);
	    try {
		record.setRepeatFrequency(dtRepeat.getFrequency());
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4102,e);
		throw cse;
	    }
	    break;
	case 10:
	    record.setRepeatType(2);
	    // Days 1 to 5, which are Monday to Friday under the DAY_OF_WEEK - 1 numbering;
	    // populateDtAppt maps this exact array back to type 10.
	    daysRepeat = new int[5];
	    for (int i = 0; i < 5; i++)
		daysRepeat[i] = i + 1;
	    record.setRepeatOn(daysRepeat);
	    break;
	case 11:
	    record.setRepeatType(2);
	    // Monday, Wednesday and Friday; mapped back to type 11 by populateDtAppt.
	    daysRepeat = new int[3];
	    daysRepeat[0] = 1;
	    daysRepeat[1] = 3;
	    daysRepeat[2] = 5;
	    record.setRepeatOn(daysRepeat);
	    break;
	case 12:
	    record.setRepeatType(2);
	    // Tuesday and Thursday; mapped back to type 12 by populateDtAppt.
	    daysRepeat = new int[2];
	    daysRepeat[0] = 2;
	    daysRepeat[1] = 4;
	    record.setRepeatOn(daysRepeat);
	    break;
	// Unknown types leave the record's repeat type as it was, apart from the repeating flag set
	// above.
	default:
	    break;
	}

	if (dtRepeat.repeats()) {
	    Vector dateExceptions = dtAppt.getExceptionDates();
	    int vSize = 0;
	    if (dateExceptions != null) {
		record.setDateExceptions(dateExceptions);
		vSize = dateExceptions.size();
	    }

	    try {
		// A repeat count of 0 means no end, stored as a null end date. populateDtAppt turns a null
		// end date back into a count of 0.
		if (dtRepeat.getTimes() == 0)
		    record.setRepeatEndDate(null);
		else
		    record.setRepeatEndDate(calculateEndDate(dtAppt, vSize));
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4103,e);
		throw cse;
	    } catch (CalendarSyncException cse) {
		throw cse;
	    }
	}

	// Any classification other than 0 marks the record private, so both private values written by
	// populateDtAppt come back as private.
	if(dtAppt.getClassification().getValue() == 0) {
	    record.setIsPrivate(false);
	} else {
	    record.setIsPrivate(true);
	}

	/* look if summary has path to note file in it      */
	/* if so then read note file and put into note field*/
	String summary = dtAppt.getSummary();
	String description;
	int  beginIndex;
	int  endIndex;
	// The path starts 6 characters after beginIndex, skipping "\n<*** ". For "Lunch\n<***
	// /c/notes/7.txt ***>" the description is "Lunch" and the note path is "/c/notes/7.txt".
	if (((beginIndex = summary.indexOf("\n<*** ")) != -1) &&
	    ((endIndex = summary.indexOf(" ***>")) != -1)) {
	    description = summary.substring(0,beginIndex);
	    record.setDescription((String)description);
	    String noteFile = summary.substring(beginIndex + 6, endIndex);
	    CalendarSyncUtils.doDebug("noteFile: " + noteFile);
	    CalendarSyncUtils.doDebug("Description: " + description);
	    try {
		// Only a file directly inside the notes directory is read. Any other path, or a missing or
		// empty file, gives a null note and marks the record modified.
		description = isNoteFile(noteFile) ? readNoteFile(noteFile) : null;
	    }
	    catch (IOException e) {
		cse = new CalendarSyncException(4113);
		throw cse;
	    }
	    if (description != null)
		CalendarSyncUtils.doDebug("setting Note: " + description);
	    else {
		CalendarSyncUtils.doDebug("setting note to null");
		record.setIsModified(true);
	    }
	    record.setNote((String)description);
	}
	else {
	    // Without both markers, the whole summary is the description and the note is left
	    // untouched.
	    description = summary;
	    record.setDescription((String)description);
	}


	record.setApptId(dtAppt.getIdentifier());

    }

    /**
     * Returns null when the file is absent or empty. Otherwise it reads the file with a single
     * read call into a buffer sized to the file length, then decodes the bytes with the platform
     * default charset.
     */
    public String readNoteFile(String nFile)
	throws IOException {

	File noteFile = new File(nFile);
	String contents = null;
	FileInputStream in = null;

	CalendarSyncUtils.doDebug("In readNoteFile()");

	if (noteFile.exists()) {
	    if (noteFile.length() > 0) {
		try {
		    in = new FileInputStream(noteFile);
		    int fileSize  = (int)noteFile.length();
		    byte[] fileBytes = new byte[fileSize];
		    in.read(fileBytes);
		    in.close();
		    contents = new String(fileBytes,0,fileBytes.length);
		    CalendarSyncUtils.doDebug("Note File Contents:\n" + contents);
		} catch (IOException e) {
		    cse = new CalendarSyncException(4113);
		    throw cse;
		}
		finally {
		    if (in != null) {
			in.close();
		    }
		}
	    } // end if length > 0
	} // end if file exists
	return contents;
    }

    /**
     * Deletes the note file named in the appointment's summary, if there is one and it lies
     * directly in the notes directory. It does nothing when the summary is null or lacks either
     * marker.
     */
    public void removeNote(Appointment dtAppt) {
	String nFile;
	File noteFile;
	/* look if summary has path to note file in it     */
	/* if so delete the note file.                     */

	int beginIndex;
	int endIndex;

	String summary = dtAppt.getSummary();

	CalendarSyncUtils.doDebug("In removeNote()");

	if ((summary != null) &&
	    ((beginIndex = summary.indexOf("\n<*** ")) != -1) &&
	    ((endIndex = summary.indexOf(" ***>")) != -1)) {
	    nFile = summary.substring(beginIndex + 6, endIndex);
	    noteFile = new File(nFile);
	    CalendarSyncUtils.doDebug("noteFile: " + nFile);
	    if (isNoteFile(nFile) && noteFile.exists()) {
		CalendarSyncUtils.doDebug("Deleting Note file.");
		noteFile.delete();
	    }
	}
    }

    /**
     * Writes the record's note to the path named in the given appointment's summary. Nothing is
     * written when the record has no note, the summary lacks a marker, or the path is outside the
     * notes directory.
     */
    public void createNote(CalendarSyncRecord record, Appointment dtAppt)
	throws IOException {

	String noteSpec  = null;
	String note      = null;
	String summary;
	int beginIndex;
	int endIndex;

	CalendarSyncUtils.doDebug("In createNote()");

	if ((note = record.getNote()) != null ) {
	    summary = dtAppt.getSummary();
	    if ((summary != null) &&
		((beginIndex = summary.indexOf("\n<*** ")) != -1) &&
		((endIndex = summary.indexOf(" ***>")) != -1)) {
		// In writeRecordsToDt this summary comes from the appointment as inserted, which
		// doNotePathDescr built as notes/<record id>.txt.
		noteSpec = summary.substring(beginIndex + 6, endIndex);
		CalendarSyncUtils.doDebug("noteFile: " + noteSpec);

		File noteDir = new File((String)CalendarSyncConstants.CALENDAR_DIR_PATH +
					SyncConstants.SEPARATOR + "notes");
		FileOutputStream fos = null;

		// If there is no notes directory, create one.
		if (!noteDir.exists()) {
		    CalendarSyncUtils.doDebug("Creating notes directory");
		    // The directory is created before the path check and the write, so the first note of a
		    // fresh setup has somewhere to go.
		    noteDir.mkdirs();
		}

		if (!isNoteFile(noteSpec)) {
		    return;
		}

		try {
		    // Replaces any existing file. The note is encoded with the platform default charset,
		    // the same one readNoteFile decodes with.
		    fos = new FileOutputStream(noteSpec);
		    byte[] noteBytes = note.getBytes();
		    fos.write(noteBytes, 0, noteBytes.length);
		} catch (IOException e) {
		    cse = new CalendarSyncException(4114);
		    throw cse;
		} finally {
		    if (fos != null) {
			fos.close();
		    }
		}
	    }
	}
    }

    /**
     * Brings a note file in line with the record. The file is rewritten only when the note text
     * differs from oldNote or oldNote is null, and deleted when the record no longer has a note
     * but had one before.
     */
    public void updateNote(CalendarSyncRecord record, String oldNote,
            Appointment dtAppt) throws IOException {

        String noteSpec = null;
        String note = null;
        String summary;
        int beginIndex, endIndex;

        CalendarSyncUtils.doDebug("In updateNote()");

        if ((note = record.getNote()) != null) {
            summary = dtAppt.getSummary();
            if ((summary != null) && ((beginIndex =
                    summary.indexOf("\n<*** ")) != -1) && ((endIndex =
                    summary.indexOf(" ***>")) != -1) &&
                    ((oldNote == null) || (oldNote.compareTo(note) !=
                    0))) {

                FileOutputStream fos = null;
                File noteFile = new File((String)
                        CalendarSyncConstants.CALENDAR_DIR_PATH +
                        SyncConstants.SEPARATOR + "notes");
                // The notes directory is created only when there was no previous note; an existing
                // note implies the directory is already there.
                if ((oldNote == null) && !noteFile.exists()) {
                    noteFile.mkdirs();
                }
                CalendarSyncUtils.doDebug("Contents of note: " + note);
                noteSpec = summary.substring(beginIndex + 6, endIndex);
                CalendarSyncUtils.doDebug("noteFile: " + noteSpec);
                if (!isNoteFile(noteSpec)) {
                    return;
                }
                try {
                    fos = new FileOutputStream(noteSpec);
                    byte[] noteBytes = note.getBytes();
                    fos.write(noteBytes, 0, noteBytes.length);
                } catch (IOException e) {
                    cse = new CalendarSyncException(4114);
                    throw cse;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        } else {
            // The file removed here is located by the record's id, not read from the summary, so
            // it matches the path that doNotePathDescr builds.
            if (oldNote != null) {
                File noteFile = new File((String)
                        CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR +
                        "notes" + SyncConstants.SEPARATOR + record.getId() +
                        ".txt");
                if (noteFile.exists()) {
                    noteFile.delete();
                }
            }
        }
    }

    // A note file lives directly inside the notes directory.
    private static boolean isNoteFile(String nFile) {
	try {
	    File notesDir = new File((String)CalendarSyncConstants.CALENDAR_DIR_PATH +
				     SyncConstants.SEPARATOR + "notes").getCanonicalFile();
	    // Both sides are canonical, so ".." parts and symbolic links are resolved before
	    // comparing. A path like notes/../x.txt has the calendar directory as its parent and is
	    // rejected. Any IOException while resolving returns false.
	    File parent = new File(nFile).getCanonicalFile().getParentFile();
	    return notesDir.equals(parent);
	} catch (IOException e) {
	    return false;
	}
    }

    /**
     * Derives the last occurrence date from the repeat type and count. An explicit appointment end
     * date takes priority, and null is returned when the appointment does not repeat, because
     * rType stays 0.
     */
    private Date calculateEndDate(Appointment dtAppt, int nExceptions)
	throws CalendarSyncException {

	Date ed = null;
	Date sd = dtAppt.getStartDate();
	Repeat dtRepeat = dtAppt.getRepeat();
	int ntimes = 0;
	int rType = 0;

	if (dtRepeat.repeats()) {
	    if ((ed = dtAppt.getApptEndDate()) != null) {
		return ed;
	    }
	    try {
		ntimes = dtRepeat.getTimes();
		rType = dtRepeat.getType();
		// before server version 6, the exception dates are added to the
		// repeat count (except for the weekday patterns)
		if (cal.getServerVersion()< 6 && !((rType >= 10) && (rType <= 12)))
		    ntimes += nExceptions;
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4103,e);
		throw cse;
	    }
	}

	// Month and year steps below use the default time zone's calendar, seeded with the start date.
	java.util.Calendar gc = java.util.Calendar.getInstance();

	gc.setTime((Date)sd);

	switch(rType) {
	// Daily steps: end = start + (count - 1) days. Five occurrences from the 1st end on the 5th at
	// the same time. For type 7 the count is first multiplied by the frequency, so 3 occurrences
	// every 2 days span 6 - 1 = 5 days.
	case 1:
	case 7:
	    if(dtRepeat.getType() == 7) {
		try {
		    ntimes *= dtRepeat.getFrequency();
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4102,e);
		    throw cse;
		}
	    }
	    long stime = sd.getTime();
	    --ntimes;
	    long etime = (long)(stime + 8.64E7 * ntimes);
	    ed = new Date();
	    ed.setTime((long)etime);
	    break;

	case 2:
	case 8:
	case 13:
	    if (dtRepeat.getType() == 8) {
		try {
		    ntimes *= dtRepeat.getFrequency();
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4102,e);
		    throw cse;
		}
	    }
	    stime = sd.getTime();
	    --ntimes;
	    // 6.048E8 ms is one week, so the end is (count - 1) weeks after the start, with the count
	    // multiplied by the frequency for type 8.
	    etime = (long)(stime + 6.048E8 * ntimes);
	    ed = new Date();
	    ed.setTime((long)etime);
	    break;

	case 3:
	    stime = sd.getTime();
	    --ntimes;
	    // Type 3 steps two weeks per occurrence.
	    etime = (long)(stime + 6.048E8 * ntimes * 2.0);
	    ed = new Date();
	    ed.setTime((long)etime);
	    break;

	case 4:
	case 5:
	case 9:
	    int yr = gc.get(java.util.Calendar.YEAR);
	    int mo = gc.get(java.util.Calendar.MONTH);
	    if(dtRepeat.getType() == 9) {
		try {
		    ntimes *= dtRepeat.getFrequency();
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4102,e);
		    throw cse;
		}
	    }
	    // Adds count - 1 months and carries into the year. For a March start (mo 2) and a count of
	    // 14, 13 months gives yr + 1 and mo 3, which is April of the next year.
	    --ntimes;
	    if(ntimes > 0) {
		yr += ntimes / 12;
		mo += ntimes % 12;
		if(mo >= 12) {
		    yr++;
		    mo -= 12;
		}
	    }
	    gc.set(java.util.Calendar.YEAR, yr);
	    gc.set(java.util.Calendar.MONTH,mo);
	    // Only type 4 moves the end to the last day of that month, taken from daysInMonth.
	    if(dtRepeat.getType() == 4) {
		gc.set(java.util.Calendar.DATE, daysInMonth[mo]);
	    }
	    ed = gc.getTime();
	    break;

	case 6:
            yr = gc.get(java.util.Calendar.YEAR);
	    --ntimes;
	    // Yearly: the end keeps the start's month and day, count - 1 years later.
	    yr += ntimes;
	    gc.set(java.util.Calendar.YEAR,yr);
	    ed = gc.getTime();
	    break;

	case 10:
	case 11:
	case 12:
	    if ((ed = dtAppt.getApptEndDate()) == null) {
		stime = sd.getTime();
		int wday = gc.get(java.util.Calendar.DAY_OF_WEEK);
		// Moves back to the Sunday of the start week, then adds count × 7 - 1 days. A Wednesday
		// start (wday 4) with count 2 backs up 3 days and adds 13, ending on the Saturday of the
		// following week.
		stime -= (long)((wday - 1) * 8.64E7);
		etime = stime + (long)(8.64E7 * (ntimes * 7 - 1));
		ed = new Date();
		ed.setTime((long)etime);
	    }
	    break;

	default:
	    break;
	}
	return ed;
    }

    /**
     * Replaces the appointments read earlier with the given records: first it deletes every entry
     * in localAppts and its note file, then it inserts one appointment per record and writes its
     * note.
     */
    public void writeRecordsToDt(Vector hhrecords)
	throws IOException {

	CalendarSyncUtils.doDebug("In writeRecordsToDt()");

	if (cal == null) {
	    try {
		// Reopens the calendar from the static name and host when no handle exists, as with the
		// constructor's failure code.
		cal = new Calendar(calName, hostName, true);
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4100, e);
		CalendarSyncUtils.doLog(cse.getMessage());
		throw cse;
	    }
	}

	if (cal != null && localAppts.size() != 0) {
	    CalendarSyncUtils.doDebug("localAppts.size is " + localAppts.size());
	    for (int i = 0; i < localAppts.size(); i++) {
		try {
		    // Each failed delete is logged and the loop continues; the note file is removed only
		    // after a successful delete, because the exception skips removeNote.
		    cal.deleteAppt((Appointment)localAppts.elementAt(i));
		    removeNote((Appointment)localAppts.elementAt(i));
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4098, e);
		    CalendarSyncUtils.doLog(cse.getMessage());
		}
	    }
	}

	if (hhrecords != null)
	    {
		hhrecords.trimToSize();

		for (int i=0; i < hhrecords.size(); i++) {
		    CalendarSyncRecord record = (CalendarSyncRecord)hhrecords.elementAt(i);
		    Appointment dtAppt;
		    try {
			// Records that cannot be converted are logged and skipped rather than ending the whole
			// write.
			dtAppt = populateDtAppt(record, null);
		    } catch (CalendarSyncException cse) {
			CalendarSyncUtils.doLog(cse.getMessage());
			continue;
		    }
		    try {
			// The appointment returned by insertAppt is used afterwards, because its summary
			// supplies the note path and its identifier becomes the record's new appointment id.
			dtAppt= cal.insertAppt(dtAppt);
			createNote(record, dtAppt);
			record.setApptId(dtAppt.getIdentifier());
		    } catch (CalendarException e) {
			cse = new CalendarSyncException(4097, e);
			CalendarSyncUtils.doLog(cse.getMessage());
		    }

		}
	    }
    }

    /**
     * Turns a repeat end date into an occurrence count for the record's repeat type. art is the
     * calendar repeat type chosen in populateDtAppt and only decides whether frequency division
     * applies.
     */
    public int calculateNtimes(Date sd,Date ed, CalendarSyncRecord record, int art) {
	CalendarSyncUtils.doDebug("In calculateNtimes()");
	long ntimes      = 0;

	java.util.Calendar calStart = java.util.Calendar.getInstance();
	java.util.Calendar calEnd = java.util.Calendar.getInstance();

	// The start is truncated to the whole minute and the end is pushed to 23:59:59 of its day, so
	// an occurrence on the end date counts.
	calStart.setTime((Date)sd);
	calStart.set(java.util.Calendar.SECOND,0);
	calStart.set(java.util.Calendar.MILLISECOND,0);
	calEnd.setTime((Date)ed);
	calEnd.set(java.util.Calendar.HOUR_OF_DAY,23);
	calEnd.set(java.util.Calendar.MINUTE,59);
	calEnd.set(java.util.Calendar.SECOND,59);
	calEnd.set(java.util.Calendar.MILLISECOND,0);

	sd = ((Date)calStart.getTime());
	ed = ((Date)calEnd.getTime());

	long sdt = sd.getTime();
	long edt = ed.getTime();

	sdt = (long)(sdt / (double)1000);
	edt = (long)(edt / (double)1000);

	int syr = calStart.get(java.util.Calendar.YEAR);
	int eyr = calEnd.get(java.util.Calendar.YEAR);
	int smo = calStart.get(java.util.Calendar.MONTH);
	int emo = calEnd.get(java.util.Calendar.MONTH);
	int sda = calStart.get(java.util.Calendar.DATE);
	int eda = calEnd.get(java.util.Calendar.DATE);
	int sdw = calStart.get(java.util.Calendar.DAY_OF_WEEK);

	switch(record.getRepeatType()) {
	case 0:
	    ntimes = 1;
	    break;

	// Example: from 10:00 on the 1st to the 3rd, the end becomes 23:59:59 on the 3rd, giving 2.58
	// days; adding 1 and truncating gives 3.
	case 1:
	    ntimes = (long)(sdt * -1) + edt;
	    ntimes = (long)(ntimes / (double)86400 + 1);
	    break;

	case 2:
	    ntimes = (long)(sdt * -1) + edt;
	    ntimes = (long)(ntimes / (double)604800 + 1);
	    break;

	case 3:
	    int edw = calEnd.get(java.util.Calendar.DAY_OF_WEEK);
	    int swmo = calStart.get(java.util.Calendar.WEEK_OF_MONTH);
	    int ewmo = calEnd.get(java.util.Calendar.WEEK_OF_MONTH);
	    // This is the inclusive month count, (eyr - syr) × 12 + emo - smo + 1. January to March of
	    // the same year gives 13 - 10 = 3.
	    ntimes = (((eyr-syr+1)*12)-(smo-1))-(12-emo);
	    if (record.getRepeatOnWeek() == 4) {
		// In last-week mode one month is dropped when the end date is more than 7 days before its
		// month's end, or when the start weekday number is less than the end's.
		if (((eda+7) <= daysInMonth[emo]) || (sdw < edw))
		    ntimes--;
	    }
	    else {
		// Otherwise one month is dropped when the end date falls in an earlier week of its month
		// than the start did, or in the same week on an earlier weekday.
		if ((swmo > ewmo) || ((swmo == ewmo) && (sdw > edw)))
		    ntimes--;
	    }
	    break;

	case 4:
	    ntimes = (((eyr-syr+1)*12)-(smo-1))-(12-emo);
	    // Example: January 31 to March 15 is 3 months, and because 31 > 15 it becomes 2.
	    if(sda > eda) ntimes--;
	    break;

	case 5:
	case 6:
	    // Counts years inclusively, minus one when the end's month, or its day within the same
	    // month, comes before the start's.
	    ntimes = eyr-syr+1;
	    if (((ntimes != 0) && (smo > emo)) ||
		((smo == emo) && (sda > eda))) ntimes--;
	    break;

	default:
	    ntimes = 1;
	    break;
	}

	// convert the number of periods calculated above into the number of
	// occurrences by dividing by the frequency
	if ( (record.getRepeatFrequency() > 1) && (art != 11 && art != 10 && art != 12) ) {
	    // This is a ceiling division: 7 periods with frequency 2 give 3 + 1 = 4. Types 10 to 12
	    // keep their period count undivided.
	    ntimes = (long)(ntimes / record.getRepeatFrequency()) + ((ntimes % record.getRepeatFrequency() == 0) ? 0 : 1);
	}

	return((int)ntimes);
    }

    // Append the note file path to the description and store it as the
    // appointment summary.
    private void doNotePathDescr(CalendarSyncRecord record, Appointment dtAppt)
	throws CalendarSyncException {

	String recNote = record.getNote();
	String rDescr  = record.getDescription();

	CalendarSyncUtils.doDebug("In doNotePathDescr()\n");

	try {
	    // The path is built from the record's id, so a record always maps to the same
	    // notes/<id>.txt file. The summary is rewritten even without a note, which drops any old
	    // marker.
	    if (recNote != null) {
		CalendarSyncUtils.doDebug("Record has note.\n");
		rDescr += "\n<*** " + (String)CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes" + SyncConstants.SEPARATOR + record.getId() + ".txt ***>";
		CalendarSyncUtils.doDebug("description: " + rDescr);
	    }
	    else CalendarSyncUtils.doDebug("Record has no note.\n");
	    dtAppt.setSummary(rDescr);
	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4106, e);
	    throw cse;
	}
    }

    /**
     * Builds a new appointment from the record when dtAppt is null, or updates the given one. The
     * result's reminder, summary, show-time flag, repeat pattern, exceptions and classification
     * all come from the record.
     */
    public Appointment populateDtAppt(CalendarSyncRecord record, Appointment dtAppt)
	throws CalendarSyncException {

	CalendarSyncUtils.doDebug("In populateDtAppt()");

	Reminder r = null;
	int seconds = 0;
	java.util.Calendar sgc;
	java.util.Calendar egc = java.util.Calendar.getInstance();
	Date ed = null;
	Date sd = null;
	Date osd = null;

	try {
	    // Start and end are truncated to the whole minute before use.
	    osd = record.getStartDate();
	    sgc = java.util.Calendar.getInstance();
	    sgc.setTime((Date)osd);
	    sgc.set(java.util.Calendar.SECOND,0);
	    sgc.set(java.util.Calendar.MILLISECOND,0);
	    sd = ((Date)sgc.getTime());

	    ed = record.getEndDate();
	    egc.setTime((Date)ed);
	    egc.set(java.util.Calendar.SECOND,0);
	    egc.set(java.util.Calendar.MILLISECOND,0);
	    ed = ((Date)egc.getTime());

	    if(dtAppt == null)
		dtAppt = new Appointment(sd,ed);
	    else
		dtAppt.setStartAndEndDate(sd,ed);

	} catch (CalendarException e) {
	    // If the calendar rejects the dates because the end is before the start, as with a 23:00
	    // to 01:00 entry stored on one date, the end moves one day later and the call is tried
	    // once more. Any other rejection fails with 4104.
	    if(ed.before(sd) == false) {
		cse = new CalendarSyncException(4104, e);
		throw cse;
	    }
	    egc.add(java.util.Calendar.DATE, 1);
	    ed = egc.getTime();
	    try {
		if(dtAppt == null)
		    dtAppt = new Appointment(sd,ed);
		else
		    dtAppt.setStartAndEndDate(sd,ed);
	    } catch (CalendarException e1) {
		cse = new CalendarSyncException(4104, e);
		throw cse;
	    }
	}

	if(record.getIsAlarmed()) {
	    int aau = record.getAlarmAdvanceUnit();
	    int aat = record.getAlarmAdvanceTime();
	    // This is the reverse of the unit choice in populateHHRecord: unit 0 is minutes, 1 is
	    // hours and 2 is days. A value of 2 with unit 1 gives 7200 seconds, and an unknown unit
	    // gives 0.
	    if (aau == 0)
		seconds =  aat * 60;
	    else
		if (aau == 1)
		    seconds =  aat * 60 * 60;
		else
		    if (aau == 2)
			seconds =  aat * 60 * 60 * 24;
	}

	try {
	    // Any existing reminder is removed first, so a record without an alarm, or with 0 seconds,
	    // leaves the appointment with no reminder.
	    if ((r = dtAppt.getReminder()) != null)
		dtAppt.setReminder(null);
	    if (seconds != 0)
	    {
		r = new Reminder(seconds);
		dtAppt.setReminder(r);
	    }
	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4105, e);
	    throw cse;
	}

	doNotePathDescr(record, dtAppt);

	try {
	    dtAppt.setShowTime(!record.getIsUntimed());
	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4107, e);
	    throw cse;
	}

	int art = 0;

	// Maps the record's repeat type and frequency back to a calendar repeat type; 0 means no
	// repeat.
	switch(record.getRepeatType()) {
	case 0:
	    art = 0;
	    break;
	case 1:
	    if (record.getRepeatFrequency() == 1)
		art = 1;
	    else
		art = 7;
	    break;
	case 2:
	    // The fixed day patterns are recognised whatever the frequency, and they match only in
	    // exactly this ascending order. The days array must be non-null for type 2.
	    int[] days = record.getRepeatOn();
	    /*
	     *  Now we need to determine if record repeats on a weekly basis
	     *  otherwise is is a weekondays or weekdays record
	     */
	    if (days.length == 2) {
		if (((days[0] == 2) && (days[1] == 4)))
		    art = 12;
	    }
	    else if (days.length == 3) {
		if (((days[0] == 1) && (days[1] == 3) && (days[2] == 5)))
		    art = 11;
	    }
	    else if (days.length == 5) {
		if (((days[0] == 1) && (days[1] == 2) && (days[2] == 3) &&
		     (days[3] == 4) && (days[4] == 5)))
		    art = 10;
	    }
	    // Any other day pattern is weekly, with type 2, 3 or 8 chosen by frequency 1, 2 or more.
	    if (art == 0) {
		if (record.getRepeatFrequency() == 1)
		    art = 2;
		else if (record.getRepeatFrequency() == 2)
		    art = 3;
		else
		    art = 8;
	    }
	    break;
	case 3:
	    art = 4;
	    break;
	case 4:
	    if (record.getRepeatFrequency() == 1)
		art = 5;
	    else
		art = 9;
	    break;
	case 5:
	    art = 6;
	    break;
	default:
	    art = 0;
	    break;
	}

	Repeat repeat = null;

	if(art != 0) {
	    // A null repeat end date gives a count of 0, which populateHHRecord reads back as an
	    // open-ended repeat.
	    if ((ed = record.getRepeatEndDate()) == null) {
		try {
		    repeat = new Repeat(art,0);
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4108, e);
		    throw cse;
		}
	    }
	    else {
		// The count is computed from the record's original start, not the minute-truncated one.
		sd = osd;
		int ntimes = calculateNtimes(sd,ed,record,art);
		try {
		    repeat = new Repeat(art,ntimes);
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4108, e);
		    throw cse;
		}
	    }
	    Vector dateExceptions = record.getDateExceptions();
	    // getDateExceptions must return a non-null vector for any repeating record.
	    int de = dateExceptions.size();

	    java.util.Calendar ocal = java.util.Calendar.getInstance();
	    java.util.Calendar ecal = java.util.Calendar.getInstance();
	    ocal.setTime(osd);

	    int ohr = ocal.get(java.util.Calendar.HOUR_OF_DAY);
	    int omin = ocal.get(java.util.Calendar.MINUTE);
	    int osec = ocal.get(java.util.Calendar.SECOND);
	    int omsec = ocal.get(java.util.Calendar.MILLISECOND);

	    // Each exception date gets the start's time of day, so it lands on the same instant as the
	    // occurrence it cancels. For a 09:30 start, an exception stored at midnight becomes 09:30.
	    if (de > 0) {
		Date[] exceptionArray = new Date[de];
		for (int i = 0; i< de; i++) {
		    ecal.setTime((Date)dateExceptions.elementAt(i));
		    ecal.set(java.util.Calendar.HOUR_OF_DAY,ohr);
		    ecal.set(java.util.Calendar.MINUTE,omin);
		    ecal.set(java.util.Calendar.SECOND,osec);
		    ecal.set(java.util.Calendar.MILLISECOND,omsec);
		    exceptionArray[i] = (Date)((Date)ecal.getTime());
		}
		try {
		    dtAppt.setExceptionDates(exceptionArray);
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4118, e);
		    throw cse;
		}
	    }
	}
	else {
	    try {
		// A non-repeating appointment gets type 0 with a count of 1.
		repeat = new Repeat(art,1);
	    } catch (CalendarException e) {
		cse = new CalendarSyncException(4108, e);
		throw cse;
	    }
	}

	repeat.setFrequency(record.getRepeatFrequency());

	if(record.getRepeatType() == 3) {
	    if(record.getRepeatOnWeek() == 4) {
		try {
		    repeat.setLastWeek(true);
		} catch (CalendarException e) {
		    cse = new CalendarSyncException(4109, e);
		    throw cse;
		}
	    }
	}

	try {
	    dtAppt.setRepeat(repeat);
	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4108, e);
	    throw cse;
	}

	// A private record becomes 2 when the privacyShowTime property is set and 1 otherwise; a
	// public record becomes 0.
	int privacy = 1;

	if(((CalendarSyncRecord) record).isPrivate()) {
	    if (calProps.privacyShowTime) {
		privacy = 2;
	    } else {
		privacy = 1;
	    }
	} else {
	    privacy = 0;
	}

	try {
	    dtAppt.setClassification(new Classification(privacy));
	} catch (CalendarException e) {
	    cse = new CalendarSyncException(4110, e);
	    throw cse;
	}

	return dtAppt;
    }

    /**
     * Reads the backup written by writeBackupToDt for this calendar, host and server version, then
     * deletes the file. It returns an empty vector when no file exists.
     */
    public Vector readBackupFromDt(String backupFilePath)
	throws IOException {

	CalendarSyncUtils.doDebug("In readBackupFromDt()");

	File backupFile = null;
	DataInputStream in = null;
	String buFname = null;
	Vector buRecords = new Vector();

	buFname = new String(backupFilePath) + SyncConstants.SEPARATOR + "backup." + calName + "." + hostName + "." + calServerVersion;

	backupFile = new File(buFname);

	if (backupFile.exists()) {
	    if (backupFile.length() > 0) {
		in = new DataInputStream(new FileInputStream(buFname));
		buFname = null;
		CalendarSyncRecord buRecord = new CalendarSyncRecord();

		// The file holds one date header and then records until end of file. The EOFException ends
		// the loop normally.
		lastSyncDate = buRecord.readBUDate(in);
		CalendarSyncUtils.doDebug("LastSyncDate is " + " " + lastSyncDate);

		try {
		    while(true) {
			buRecord = new CalendarSyncRecord();
			buRecord.readBUData(in);
			CalendarSyncUtils.doDebug("Appt ID is " + buRecord.getApptId());
			CalendarSyncUtils.doDebug(buRecord.toFormattedString());
			buRecords.addElement(buRecord);
		    }
		} catch (EOFException eofe) {
		} catch (IOException e) {
		    cse = new CalendarSyncException(4111);
		    throw cse;
		} finally {
		    in.close();
		}
	    }
	    // The file is removed after a successful read, and also when it exists but is empty. An
	    // I/O error other than end of file propagates first and leaves the file in place.
	    if (backupFile.exists()) {
		backupFile.delete();
	    }
	}
	return buRecords;
    }

    /**
     * Writes buRecords as the new backup, topped up with old backup records that were neither
     * replaced nor deleted. It then puts note markers back into the summaries of appointments
     * listed in updateVectorList.
     */
    public void writeBackupToDt(String backupFilePath, Vector buRecords, Vector oldBuRecords, Vector saveDeletedRecs)
	throws IOException {

	CalendarSyncUtils.doDebug("In writeBackupToDt()");

	CalendarSyncRecord buRecord;

	DataOutputStream out = null;

	File buPath = new File(backupFilePath);

	if(!buPath.exists())
	    buPath.mkdirs();

	buRecords.trimToSize();

	int i,j;

	// Old records are merged only when both lists are non-empty, and saveDeletedRecs must be
	// non-null in that case.
	if ((buRecords.size() > 0) && (oldBuRecords != null) &&
	    (oldBuRecords.size() > 0)) {
	    for (i=0; i < oldBuRecords.size(); i++) {
		CalendarSyncRecord oldBuRecord = (CalendarSyncRecord)oldBuRecords.elementAt(i);
		for (j=0; j<buRecords.size(); j++) {
		    buRecord = (CalendarSyncRecord)buRecords.elementAt(j);
		    if (buRecord.getId() == oldBuRecord.getId()) {
			break;
		    }
		}

		// Keep old backup records that are neither in the new
		// backup records nor among the deleted records.
		if (j == buRecords.size() && getRecordById(saveDeletedRecs, oldBuRecord.getId()) == null)
		    buRecords.addElement(oldBuRecord);
	    }
	}

	// Uses the same name as readBackupFromDt and overwrites any existing file.
	out = new DataOutputStream(new FileOutputStream(new String(backupFilePath) + SyncConstants.SEPARATOR + "backup." + calName + "." + hostName + "." + calServerVersion));

	for(i=0; i < buRecords.size(); i++) {
	    buRecord = (CalendarSyncRecord)buRecords.elementAt(i);
	    // The date header is written only before the first record. An empty list therefore
	    // produces an empty file and leaves lastSyncDate unchanged, and readBackupFromDt skips
	    // empty files.
	    if (i==0) {
		lastSyncDate = new Date();
		((CalendarSyncRecord)buRecords.elementAt(0)).writeBUDate(out,lastSyncDate);
		CalendarSyncUtils.doDebug("LastSyncDate is " + " " + lastSyncDate);
	    }

	    try {
		buRecord.writeBUData(out);
	    } catch (IOException e) {
		cse = new CalendarSyncException(4112);
		throw cse;
	    }
	    CalendarSyncUtils.doDebug("Appt ID is " + buRecord.getApptId());
	    CalendarSyncUtils.doDebug(buRecord.toFormattedString());
	}
	out.close();

	// If any of the records' notes spec was removed from the
	// appointments, we need to put them back.
	if (updateVectorList.size() > 0) {
	    CalendarSyncUtils.doDebug("Updating appts that had notes spec removed");
	    CalendarSyncRecord rec = null;
	    Appointment dtAppt = null;
	    String aSummary;
	    for (i=0; i<updateVectorList.size(); i++) {
		rec = (CalendarSyncRecord)updateVectorList.elementAt(i);
		// Matched against localAppts by appointment identifier; records with no match there are
		// skipped.
		int id = rec.getApptId();
		for (j=0; j<localAppts.size(); j++) {
		    dtAppt = (Appointment)localAppts.elementAt(j);
		    if ((id == dtAppt.getIdentifier())) {
			CalendarSyncUtils.doDebug("Appt found");
			break;
		    }
		}

		// If did not exhaust entire array, then found appt
		// and process it.
		if (j < localAppts.size()) {
		    aSummary = dtAppt.getSummary();
		    CalendarSyncUtils.doDebug("Appt summary " + aSummary);
		    // If the note spec is missing, put it back.
		    if (rec.getNote() != null &&
			(aSummary.indexOf("\n<*** ") == -1) &&
			(aSummary.indexOf(" ***>") == -1)) {
			CalendarSyncUtils.doDebug("updating appt");
			CalendarSyncUtils.doDebug("Old Summary: " + aSummary);
			// The marker path uses the record's id in the same notes/<id>.txt form as
			// doNotePathDescr. It is added only when the record has a note and the summary has
			// neither marker, and then the change is written to the calendar.
			aSummary += "\n<*** " +
			    (String)CalendarSyncConstants.CALENDAR_DIR_PATH +
			    SyncConstants.SEPARATOR + "notes" +
			    SyncConstants.SEPARATOR + rec.getId() +
			    ".txt ***>";
			try {
			    dtAppt.setSummary(aSummary);
			} catch (CalendarException e) {
			    cse = new CalendarSyncException(4106, e);
			    throw cse;
			}
			CalendarSyncUtils.doDebug("New Summary: " + aSummary);
			try {
			    cal.updateAppt(dtAppt);
			} catch (CalendarException e) {
			    cse = new CalendarSyncException(4099, e);
			    throw cse;
			}
		    }
		}
	    }
	}
    }

    /**
     * Linear search by record id. It returns the first match, or null when there is none.
     */
    private CalendarSyncRecord getRecordById(Vector records, int id) {

	CalendarSyncRecord rec = null;

	for (int i=0; i < records.size(); i++) {
	    rec = (CalendarSyncRecord)records.elementAt(i);
	    if (rec.getId() == id) {
		return rec;
	    }
	}
	return null;
    }

    /**
     * Appends every record in the fixed CBKFNAME file to cbkRecords. It returns null instead of
     * the vector when that file is missing or empty, so callers must handle a null result.
     */
    public Vector readCbkFromDt(String cbkFilePath, Vector cbkRecords)
	throws IOException {

	CalendarSyncUtils.doDebug("In readCbkFromDt()");

	CalendarSyncRecord cbkRecord;
	File cbkFile = null;
	DataInputStream in = null;
	String cbkFname = null;

	cbkFile = new File(CalendarSyncConstants.CBKFNAME);

	if (cbkFile.exists() && cbkFile.length() > 0) {
	    in = new DataInputStream(new FileInputStream(cbkFile));
	    try {
		while(true) {
		    cbkRecord = new CalendarSyncRecord();
		    cbkRecord.readCbkData(in);
		    cbkRecords.addElement(cbkRecord);
		}
	    } catch (EOFException eofe) {
	    } catch (IOException e) {
		cse = new CalendarSyncException(4115);
		throw cse;
	    } finally {
		in.close();
	    }
	} else {
	    cbkRecords = null;
	}

	return cbkRecords;
    }


    public void writeCbkToDt(String cbkFilePath, String cbkFname, Vector cbkRecords)
	throws IOException {

	CalendarSyncRecord cbkRecord;
	DataOutputStream out = null;

	File cbkFile = new File(cbkFilePath);
	if(!cbkFile.exists()) {
	    cbkFile.mkdirs();
	}

	cbkFile = new File(cbkFilePath + SyncConstants.SEPARATOR + cbkFname);
	// A null or empty list writes nothing and leaves any existing file untouched.
	if((cbkRecords == null) || cbkRecords.size() == 0) {
	    CalendarSyncUtils.doDebug("In writeCbkToDt(): No cbk file is written");
	} else {
	    out = new DataOutputStream(new FileOutputStream(cbkFile));
	    try {
		for(int i=0; i < cbkRecords.size(); i++) {
		    cbkRecord = (CalendarSyncRecord)cbkRecords.elementAt(i);
		    // Deleted records are dropped, so a list made entirely of deleted records leaves an
		    // empty file.
		    if (!((CalendarSyncRecord)cbkRecord).isDeleted()) {
			cbkRecord.writeCbkData(out);
		    }
		}
	    } catch (IOException e) {
		cse = new CalendarSyncException(4116);
		throw cse;
	    } finally {
		if (out != null) out.close();
	    }
	}
    }

    /**
     * Linear search of localAppts by identifier. It returns null when nothing matches or
     * localAppts is empty.
     */
    public Appointment getApptById(int id) {
	Appointment dtAppt = null;

	if ((localAppts != null) && (localAppts.size() > 0)) {
	    for(int i=0; i < localAppts.size(); i++) {
	        dtAppt = (Appointment)localAppts.elementAt(i);
		if (dtAppt.getIdentifier() == id) {
		    return dtAppt;
		}
	    }
	}
	else
	    return null;
	return null;
    }

    public Date getLastSyncDate() {
	return lastSyncDate;
    }

    /**
     * Deletes every regular file in the calendar directory whose name starts with "backup.",
     * except the one whose name equals keepFile exactly. A null keepFile removes them all.
     */
    public void removeBackupFiles(String keepFile) throws IOException {

	String backupStr = "backup.";

	File file = new File(CalendarSyncConstants.CALENDAR_DIR_PATH);

        if(file.exists()) {
            String[] filename = file.list();

	    for(int i=0; i<filename.length; i++) {
		if(filename[i].startsWith(backupStr)) {
		    if(keepFile == null || filename[i].compareTo(keepFile) != 0) {
			file = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
					SyncConstants.SEPARATOR + filename[i]);
			if(file.isFile()) {
			    file.delete();
			}
			file = null;
		    }
		}
	    }
	    filename = null;
	}
    }
}
