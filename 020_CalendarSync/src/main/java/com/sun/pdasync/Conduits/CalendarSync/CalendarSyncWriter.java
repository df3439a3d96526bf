/*
 * Moves appointments between a calendar server session and CalendarSyncRecord objects, and keeps
 * the note, backup and cbk files that go with them. The constructor splits a "calendar@host"
 * location and opens the session held in static fields that the other methods use.
 * readRecordsFromDt fills localAppts and converts each appointment through populateHHRecord;
 * writeRecordsToDt later deletes every appointment in localAppts and inserts ones built by
 * populateDtAppt, so the read must come first. A note lives in a text file under the notes
 * directory, and its path is kept in the appointment summary between "\n<*** " and " ***>".
 */
package com.sun.pdasync.Conduits.CalendarSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.csa.Calendar;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.csa.Classification;
import sunw.jdt.cal.csa.Reminder;
import sunw.jdt.cal.csa.Repeat;

public class CalendarSyncWriter {
	FileOutputStream out;
    /**
     * Month lengths for a non-leap year, indexed by java.util.Calendar month 0 to 11.
     * calculateEndDate uses 29 instead of this table for February of a leap year.
     */
    private static final int
        daysInMonth[] = {31,28,31,30,31,30,31,31,30,31,30,31};
	/**
	 * Filled by readRecordsFromDt, which appends without clearing it first. writeRecordsToDt
	 * deletes each entry from the server, and getApptById and writeBackupToDt search it by
	 * identifier.
	 */
	public	Vector localAppts = new Vector();
	/**
	 * Records whose appointments should get the note path marker back in their summary; it is only
	 * read here, at the end of writeBackupToDt.
	 */
	public  Vector updateVectorList = new Vector();
	/**
	 * These statics are shared by every instance: the constructor sets calName, hostName and cal,
	 * and the backup file name and writeRecordsToDt's reconnect both depend on them.
	 */
	static public String calName = null;
	static public String hostName = null;
	static public String userName = System.getProperty("user.name");
	static public Calendar cal = null;
	/**
	 * Set either from the first entry of the backup file in readBackupFromDt or from the time
	 * service in writeBackupToDt.
	 */
	public Date lastSyncDate;
	public int calDataVersion = 0;
	/**
	 * calServerVersion becomes the last part of the backup file name, so a backup written under
	 * one server version is not found under another. calculateEndDate also checks the server
	 * version.
	 */
	public int calServerVersion = 0;
	
	private CalendarSyncProperties calProps;
	/**
	 * Holds the exception built just before each throw; it is overwritten every time.
	 */
	private CalendarSyncException cse;
	
	/**
	 * Needs a location of the form "calendar@host". The order is fixed: parse the location, open a
	 * session as the current system user, then read the data and server versions.
	 */
	public CalendarSyncWriter(CalendarSyncProperties calSyncProps) throws CalendarSyncException {
		calProps = calSyncProps;
        
		try {
			CalendarSyncUtils.doDebug("In CalendarSyncWriter()\n");
			CalendarSyncUtils.doDebug("calLocation is " + calProps.calLocation);
			
			// get calendar and host name from calLocation input
			try {
				// With "work@server", calName becomes "work" and hostName "server"; any tokens
				// after the second are ignored.
				StringTokenizer st = new StringTokenizer(calProps.calLocation, "@", false);
				calName = st.nextToken();
				hostName = st.nextToken();
			} 
			catch (Throwable t) {
				// A location without an '@' makes the second nextToken fail, which lands here; the
				// bad location is logged between arrows before code 4120 is thrown.
				cse = new CalendarSyncException(4120);
				CalendarSyncUtils.doLog("  ---> " + calProps.calLocation + " <---");
					
				throw cse;
			}
			CalendarSyncUtils.doDebug("calName is " + calName);
			CalendarSyncUtils.doDebug("hostName is " + hostName);

			// get session to calendar server
           	cal = new Calendar(calName, hostName, new AuthUser(userName));

			// get calendar and server version
			calDataVersion  	= cal.getDataVersion();
			calServerVersion 	= cal.getServerVersion();
		} catch (CalendarException e) {
			// Failures opening the session or reading either version are wrapped as code 4100,
			// while a malformed location fails earlier with 4120 before any connection is tried.
			cse = new CalendarSyncException(4100, e);
			throw cse;
		}
	}
    
	/**
	* Read records from database. For each record we need
	* to build up a CalendarSyncRecord object. 
	* 
	* @return A vector of 0 or more CalendarSyncRecords, each representing
	* a desktop record.
	* @see CalendarSyncRecord
	*/
	public Vector readRecordsFromDt(Date lookupRangeStartDate, 
		Date lookupRangeEndDate) throws CalendarSyncException {
		// Works in three passes: query the server in 28-day windows and append the hits to
		// localAppts, replace each repeating appointment with one complete copy of its series,
		// then convert every appointment into a record. The appointments stay in localAppts for
		// the later delete in writeRecordsToDt.
		CalendarSyncUtils.doDebug("In readRecordsFromDt()");
		
		// Read records from database. For each record we need
		// to build up a CalendarSyncRecord object. 
		// Do a transfer of Data from the Datebook 
		// database into the HotSync data storage format.
		// Array to hold CalendarSyncRecords
		Vector localRecords = new Vector();
		CalendarSyncRecord localRecord;
		
		Appointment[] dtAppts = null;
		int i = 0;
		int j = 0;
	
		// get the time zone setup to get the right ranges
		java.util.Calendar tcal = java.util.Calendar.getInstance();

		tcal.setTime(lookupRangeStartDate);
		long start = tcal.getTime().getTime();
		tcal.setTime(lookupRangeEndDate);
		long end = tcal.getTime().getTime();

		// Look in ranges of 4 weeks at a time
		// 4 weeks (28 days in milliseconds)
		long stop = start + 2419200000L;
		// A window is 2419200000 ms, which is 28 days, clamped to end. With a 10-day range the
		// first window already ends at end, so only one query runs.
		if (stop > end)
			stop = end;

		try {
	
			Date startDate = new Date(start);
			Date stopDate  = new Date(stop);
		
			while (stop <= end) {
				dtAppts = cal.lookupAppointments(startDate, stopDate);

				// A null or empty result adds nothing; i is reset after the loop because it is
				// reused later as the outer index.
				while ((dtAppts != null) && (dtAppts.length != 0) && (i < dtAppts.length)) {
					localAppts.addElement(dtAppts[i]);
					++i; 
				}
			    i = 0;
			    
			    // Stopping here is the normal exit once the clamped window has reached end.
			    // Otherwise the next window starts 1 ms after the previous stop, so two windows
			    // never share an endpoint.
			    if (stop == end)
			    	break;

				// advance the date range 
				start = stop+1;
				stop = start + 2419200000L;
				if (stop > end)
					stop = end;
		
				startDate.setTime(start);
				stopDate.setTime(stop);
			}

			// go thru looking for repeating events and get the entire
			// series of events.

			for (i = 0; i < localAppts.size(); ++i) {
		
				// localAppts changes size inside this loop, so size() is checked again on each
				// pass and the index only moves over entries that are kept.
				Appointment localAppt = (Appointment) localAppts.elementAt(i);

				// does this event repeat
				if (localAppt.getRepeat().repeats()) {
		
					// get this event intact
					int id = localAppt.getIdentifier();
					localAppt = cal.lookupApptById(id);

					// if we got it then add it.
					if (localAppt != null) {
						// The full series goes in at i, pushing the looked-up entry to i+1, where
						// the inner loop removes it with every later copy. For [A(id 7), B, A(id
						// 7)] the list becomes [full A, B]. If the lookup returns null, the first
						// copy stays and only the later ones are removed.
						localAppts.insertElementAt(localAppt, i);
					}
			
					// search thru list of appointments and remove all the
					// other appts so that this appointment is not considered
					// again.
					for (j = i+1; j < localAppts.size(); ) {
						localAppt = (Appointment) localAppts.elementAt(j);
						if (localAppt.getIdentifier() == id) {
							localAppts.removeElementAt(j);
						} else {
							j++;
						}
					}
				}
			}

			// trim the vector back to saved memory
			localAppts.trimToSize();
		
			// Each conversion failure is logged and that appointment is left out of the result,
			// but i still moves forward, so one bad appointment does not stop the others.
			i = 0;

			while (!(localAppts.isEmpty()) && (i < localAppts.size())) {
		
				localRecord = new CalendarSyncRecord();
				Appointment localAppt = (Appointment) localAppts.elementAt(i);

				try	{
					populateHHRecord(localAppt, localRecord);
					localRecords.addElement(localRecord);
					++i;
				} catch (CalendarSyncException cse) {
					// if error encountered, then skip the current record and 
					// dump the details to the log file.
					CalendarSyncUtils.doLog(cse.getMessage());
					++i;
				}
			}
			
		} catch (CalendarException e) {
			// Any CalendarException from the range queries or the series lookups ends the whole
			// read with code 4101, and no records are returned.
			cse = new CalendarSyncException(4101, e);
			throw cse;
		}

		// trim the size of the vector for saving memory 
		localRecords.trimToSize();

		return localRecords;
	}

	/**
	 * Copies one appointment into a record: the untimed flag, the start and end, the alarm, the
	 * repeat pattern with its end date and exceptions, the privacy flag, the description and note,
	 * and the server id. It is the reverse of populateDtAppt.
	 */
	private void populateHHRecord(Appointment dtAppt, CalendarSyncRecord record) 
		throws CalendarSyncException	{
		
		int[] daysRepeat = null;
		
		// setIsUntimed is only ever set to true here, so the record must start out with its own
		// default for timed appointments.
		if (!dtAppt.getShowTime()) 
			record.setIsUntimed(true);

		Date sDate = dtAppt.getStartDate();
		record.setStartDate(sDate);

		Date eDate = dtAppt.getEndDate();
		// An appointment without an end date is treated as ending at its start.
		if (eDate == null) eDate = sDate;
		record.setEndDate(eDate);

		Reminder dtReminder;
		
		if ((dtReminder = dtAppt.getReminder()) != null) {
			record.setIsAlarmed(true);

			int dtLeadTime = dtReminder.getLeadTime();

			// The lead time is in seconds and is stored in the largest unit that divides it
			// exactly: 172800 gives 2 days (unit 2), 7200 gives 2 hours (unit 1) and 5400 gives 90
			// minutes (unit 0). A lead time of 0 becomes 0 days, and leftover seconds in the
			// minute case are truncated.
			if ((dtLeadTime % 86400) == 0) {
				record.setAlarmAdvanceTime(dtLeadTime / 86400);
				record.setAlarmAdvanceUnit(2);
			} else if ((dtLeadTime % 3600) == 0) {
				record.setAlarmAdvanceTime(dtLeadTime / 3600);
				record.setAlarmAdvanceUnit(1);
			} else {
				record.setAlarmAdvanceTime(dtLeadTime / 60);
				record.setAlarmAdvanceUnit(0);
			}
		}

		Repeat dtRepeat = dtAppt.getRepeat();

		// The switch below maps server repeat types to record types. Types 2, 3, 8 and 13 become
		// type 2 on the weekday of the start, and 10 to 12 become type 2 with fixed day lists. An
		// unlisted type leaves the record's repeat type untouched.
		record.setIsRepeating(dtRepeat.repeats());
		java.util.Calendar tcal;
		// map the server repeat type to the handheld repeat type
		switch (dtRepeat.getType()) {		

			case 0 :  { 
				record.setRepeatType(0);
				record.setRepeatFrequency(0); 
				break;
			}
			case 1 : {
				record.setRepeatType(1);
				break;
			}
			case 2: 
			case 13: {
				record.setRepeatType(2);
		        tcal = java.util.Calendar.getInstance();
		        tcal.setTime(sDate);
				daysRepeat = new int[1];
				// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives 0 for Sunday.
				// This matches the day numbers 1 to 5 used for the fixed patterns below and
				// checked in populateDtAppt.
				daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
				record.setRepeatOn(daysRepeat);
				break;
			}
			case 3: {
				record.setRepeatType(2);
				try {
					// The server frequency is copied because populateDtAppt picks server type 3
					// again only when the frequency is 2.
					record.setRepeatFrequency(dtRepeat.getFrequency());
				} catch (CalendarException e) {
					this.cse = new CalendarSyncException(4102, e);
					throw this.cse;
				}
		        tcal = java.util.Calendar.getInstance();
		        tcal.setTime(sDate);
				daysRepeat = new int[1];
				daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
				record.setRepeatOn(daysRepeat);
				break;
				}
			case 4 : {
				record.setRepeatType(3);

		       // get repeat day of week and week
		       tcal = java.util.Calendar.getInstance();
		       tcal.setTime(sDate);
		       // Monthly-by-weekday keeps the weekday of the start and a week index from 0 to 3,
		       // or 4 for the last week.
		       record.setRepeatOnDay(tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1);

		       if (dtRepeat.lastWeek())	// last week
			        record.setRepeatOnWeek(4);	// valid values 0 - 4
		       else {
		       		int weekNum = tcal.get(java.util.Calendar.WEEK_OF_MONTH);

				    tcal = java.util.Calendar.getInstance();
				    tcal.setTime(sDate);

					int dayOfMonth = tcal.get(java.util.Calendar.DAY_OF_MONTH);

					// WEEK_OF_MONTH counts a partial first week, so a date in the second calendar
					// row can still be the first such weekday. If a month starts on Saturday,
					// Sunday the 2nd has week 2; 2 - 7 is not positive, so it drops to 1 and then
					// to index 0.
					if (dayOfMonth - (weekNum - 1) * 7 <= 0)
						--weekNum;

				    --weekNum;
			        record.setRepeatOnWeek(weekNum);	// valid values 0 - 4
			    }
				break;
			}
			case 5: {
				record.setRepeatType(4);
				break;
			}
			case 6: {
				record.setRepeatType(5);
				break;
				}
			case 7: {
				record.setRepeatType(1);
				try {
					record.setRepeatFrequency(dtRepeat.getFrequency());
				} catch (CalendarException e) {
					this.cse = new CalendarSyncException(4102, e);
					throw this.cse;
				}
				break;
				}
			case 8: {
				record.setRepeatType(2);
				try {
					record.setRepeatFrequency(dtRepeat.getFrequency());
				} catch (CalendarException e) {
					this.cse = new CalendarSyncException(4102, e);
					throw this.cse;
				}
		       tcal = java.util.Calendar.getInstance();
		       tcal.setTime(sDate);
		       daysRepeat = new int[1];
		       daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
		       record.setRepeatOn(daysRepeat);
				break;
				}
			case 9: {
				record.setRepeatType(4);
				try {
					record.setRepeatFrequency(dtRepeat.getFrequency());
				} catch (CalendarException e) {
					this.cse = new CalendarSyncException(4102, e);
					throw this.cse;
				}
				break;
				}
			// Cases 10, 11 and 12 write exactly the day lists that populateDtAppt tests for, in
			// the same order, so they come back as the same server types.
			case 10: {
				record.setRepeatType(2);
				daysRepeat = new int[5];
				for (int i = 0; i < 5; i++)
					daysRepeat[i] = i+1;
				record.setRepeatOn(daysRepeat);
				break;
				}
			case 11: {
				record.setRepeatType(2);
				daysRepeat = new int[3];
				daysRepeat[0] = 1;
				daysRepeat[1] = 3;
				daysRepeat[2] = 5;
		        record.setRepeatOn(daysRepeat);
				break;
				}
			case 12: {
				record.setRepeatType(2);
				daysRepeat = new int[2];
				daysRepeat[0] = 2;
				daysRepeat[1] = 4;
				record.setRepeatOn(daysRepeat);
				break;
				}
			default:
				break;
			} // end switch
		
		// are there any date exceptions, 
		// 	if yes then save that and use that later to adjust end date
		if (dtRepeat.repeats()) {
				
				// Only repeating appointments carry exception dates. Their count also feeds
				// calculateEndDate, because older servers include skipped dates in the repeat
				// count.
				Vector dateExceptions = dtAppt.getExceptionDates();
				int vSize = 0;
				if (dateExceptions != null) {
					record.setDateExceptions(dateExceptions);
					vSize = dateExceptions.size();
				}
				
				try {
					// A repeat count of 0 means the series never ends, and populateDtAppt reads a
					// null repeat end date the same way.
					if (dtRepeat.getTimes() == 0) // repeats forever
						record.setRepeatEndDate(null);
					else
						record.setRepeatEndDate(calculateEndDate(dtAppt, vSize));
				} catch (CalendarException e) {
					this.cse = new CalendarSyncException(4103, e);
					throw this.cse;
				}
				catch (CalendarSyncException e)	 {
					// Errors already wrapped by calculateEndDate pass through unchanged instead of
					// being wrapped again as 4103.
					throw e;
				}
			}

		// Only classification 0 counts as public. populateDtAppt writes 1 or 2 for private
		// records, and both read back as private.
		if (dtAppt.getClassification().getValue() == 0)
			record.setIsPrivate(false);
		else
		    // the appointment is private;
			record.setIsPrivate(true);

		String summary = dtAppt.getSummary();
		
		// let's get information on note path/description.
		// format: description\n<*** note path name ***>
		int beginIndex, endIndex;
		// For "Lunch\n<*** /dir/notes/12.txt ***>", the description is "Lunch" and the note path
		// starts 6 characters after the marker: "/dir/notes/12.txt".
		if ((beginIndex = summary.indexOf("\n<*** ")) != -1 &&
			(endIndex = summary.indexOf(" ***>")) != -1) {
			String text = summary.substring(0, beginIndex);
			record.setDescription(text);
			
			String noteFile = summary.substring(beginIndex + 6, endIndex);
			CalendarSyncUtils.doDebug("noteFile: " + noteFile);
			CalendarSyncUtils.doDebug("Description: " + text);

			try {
				// A note is read only when its canonical path lies inside the notes directory;
				// otherwise text stays null, and the record is marked modified just below as if
				// the note could not be read.
				text = isInNoteDir(new File(noteFile)) ? readNoteFile(noteFile) : null;
			} catch (IOException e) {
				this.cse = new CalendarSyncException(4113);
				throw this.cse;
			}
			if (text != null) {
				CalendarSyncUtils.doDebug("setting Note: " + text);
			} else {
				// problem reading note for appt
				// set the modified flag to true to indicate
				// that note couldn't be read.
				CalendarSyncUtils.doDebug("setting note to null");
				record.setIsModified(true);
			}
			record.setNote(text);
			
		} else {
			record.setDescription(summary);
		}
	
		record.setApptId(dtAppt.getIdentifier()); // store this id so that you can remove from the cal server.
	}

	/**
	 * Checks whether any ancestor of the canonical note file equals the canonical notes directory.
	 * Because canonical paths resolve ".." and links, "notes/../x.txt" is outside, and the notes
	 * directory itself is not counted since the walk starts at the parent. An IOException makes
	 * the answer false.
	 */
	private boolean isInNoteDir(File noteFile) {
		try {
			File noteDir = new File(CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes").getCanonicalFile();
			for (File f = noteFile.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(noteDir))
					return true;
			}
		} catch (IOException e) {
		}
		return false;
	}

	/**
	 * Returns null when the file is missing or empty; otherwise it reads the file into a buffer
	 * sized from its length.
	 */
	public String readNoteFile(String nFile)
		throws IOException {

		File noteFile = new File(nFile);
		String text = null;

		FileInputStream in = null;
		CalendarSyncUtils.doDebug("In readNoteFile()");

		// get note, if it exists.
		if (noteFile.exists() && (noteFile.length() > 0)) {
			in = new FileInputStream(noteFile);
			byte fileBytes[];

			int fileSize = (int)noteFile.length();

			fileBytes = new byte[fileSize];
			in.read(fileBytes);
			in.close();

			try {
				// ISO-8859-1 turns each byte into exactly one char, so the string length equals
				// the file length. createNote and updateNote depend on this when they write
				// note.length() bytes back.
				text = new String(fileBytes,  0, fileBytes.length, 
					"ISO-8859-1");
				CalendarSyncUtils.doDebug("Note File Contents:\n" + text);

			} catch (UnsupportedEncodingException e) {
				text = new String(fileBytes,  0, fileBytes.length);
				CalendarSyncUtils.doDebug("Note File Contents:\n" + text);
				System.err.println("UnsupportedEncodingException thrown: " +
					e.toString());
			} catch (IOException e) {
				cse = new CalendarSyncException(4113);
				throw cse;
			} finally {
				if (in != null)
					in.close();
			}
		}
		
		return text;
    }

    /**
     * Deletes the note file named in the summary only if it exists and lies inside the notes
     * directory. A null summary or one without both markers does nothing. writeRecordsToDt calls
     * it for each appointment it deletes.
     */
    public void removeNote(Appointment dtAppt) {
    	String summary = dtAppt.getSummary();
        CalendarSyncUtils.doDebug("In removeNote()");
		// let's get information on note path/description.
		// format: description\n<*** note path name ***>
		int beginIndex, endIndex;
		
		if (summary != null &&
			(beginIndex = summary.indexOf("\n<*** ")) != -1 &&
			(endIndex = summary.indexOf(" ***>")) != -1) {
				
			String nFile = summary.substring(beginIndex + 6, endIndex);

			File noteFile = new File(nFile);
			CalendarSyncUtils.doDebug("noteFile: " + nFile);

			// get note, if it exists.
			if (noteFile.exists() && isInNoteDir(noteFile)) {
				CalendarSyncUtils.doDebug("Deleting Note file.");
				noteFile.delete();
			}
			
		}
    }

    /**
     * Writes the record's note to the path already stored in the inserted appointment's summary by
     * doNotePathDescr. It does nothing when the record has no note, the summary has no marker, or
     * the path is outside the notes directory.
     */
    public void createNote(CalendarSyncRecord record, Appointment dtAppt) 
    	throws IOException {
    	
		String note = null;
		
        CalendarSyncUtils.doDebug("In createNote()");
		if ((note = record.getNote()) != null) {

			String summary = dtAppt.getSummary();
	
			// let's get information on note path/description.
			// format: description\n<*** note path name ***>
			int beginIndex, endIndex;
			
			if (summary != null && 
				(beginIndex = summary.indexOf("\n<*** ")) != -1 &&
				(endIndex = summary.indexOf(" ***>")) != -1) {
				
				// get the note. use getBytes to avoid loosing localized
				// characters. local char won't be ascii
				
				String noteSpec = summary.substring(beginIndex + 6, endIndex);
				CalendarSyncUtils.doDebug("noteFile: " + noteSpec);
				// This check comes before the directory is created, and it works whether or not
				// the directory exists, because canonical paths do not need the file to be there.
				if (!isInNoteDir(new File(noteSpec)))
					return;
				File noteDir = new File(CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes");
				FileOutputStream fos = null;
				if (!noteDir.exists()) {
					CalendarSyncUtils.doDebug("Creating notes directory");
					noteDir.mkdirs();
				}
	
				try {
					// Opening the stream truncates an existing note file, so the new text replaces
					// the old.
					fos = new FileOutputStream(noteSpec);
					try {
						// Writing note.length() bytes matches the encoded length only because
						// ISO-8859-1 uses one byte per char.
						fos.write(note.getBytes("ISO-8859-1"),
							0, note.length());
					} catch (UnsupportedEncodingException e) {
						fos.write(note.getBytes(), 0, note.length());
						System.err.println(
							"UnsupportedEncodingException thrown:" +
								e.toString());
					}
				} catch (IOException e) {
					cse = new CalendarSyncException(4114);
					throw cse;
				}
				finally {
					if (fos != null)
						fos.close();
				}
			}
		}
	}
	
    /**
     * Rewrites the note file only when the note differs from oldNote. It deletes the file when the
     * note was removed, and leaves everything alone when both are null.
     */
    public void updateNote(CalendarSyncRecord record, String oldNote, 
    	Appointment dtAppt) throws IOException {
		String note = null;
		
        CalendarSyncUtils.doDebug("In updateNote()");
		// if a note is associated with this record
		if ((note = record.getNote()) != null) {

			String summary = dtAppt.getSummary();
	
			// let's get information on note path/description.
			// format: description\n<*** note path name ***>
			int beginIndex, endIndex;
			
			if (summary != null && 
				(beginIndex = summary.indexOf("\n<*** ")) != -1 &&
				(endIndex = summary.indexOf(" ***>")) != -1) {
				
				// A new note (oldNote null) or changed text both lead to a write; an equal string
				// ends the method without touching the file.
				if (oldNote == null || oldNote.compareTo(note) != 0) {
					FileOutputStream fos = null;
					File noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes");
				
					// The notes directory is created only for a new note, since a changed note is
					// expected to already have its file.
					if (oldNote == null) { // new note
						// check if record/notes dir exists
						if (!noteFile.exists()) {
							noteFile.mkdirs();
						}
					}
		
					CalendarSyncUtils.doDebug("Contents of note: " + note);

					String noteSpec = summary.substring(beginIndex + 6, endIndex);
					CalendarSyncUtils.doDebug("noteFile: " + noteSpec);
					if (!isInNoteDir(new File(noteSpec)))
						return;
		
					try {
						fos = new FileOutputStream(noteSpec);
						try {
						fos.write(note.getBytes("ISO-8859-1"),
							0, note.length());
						} catch (UnsupportedEncodingException e) {
							fos.write(note.getBytes(), 0, note.length());
							System.err.println("UnsupportedEncodingException thrown:" +
								e.toString());
						}
					} catch (IOException e) {
						cse = new CalendarSyncException(4114);
						throw cse;
					}
					finally {
						if (fos != null)
							fos.close();
					}
				}
				
			}
		} else {// note is null. Delete note file.
			if (oldNote != null) {
				// Deletion goes by the record id and the name doNotePathDescr builds,
				// notes/<id>.txt, not by the path in the summary.
				File noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes" + SyncConstants.SEPARATOR + record.getId() + ".txt");
				if (noteFile.exists())
					noteFile.delete();
			}
		}
	}

	/**
	 * Gives the date of the last occurrence for a counted series. The appointment's own end date
	 * wins when the server supplies one; otherwise the count, the type and the frequency are used
	 * below. For a non-repeating appointment rType stays 0 and the result is null.
	 */
	private Date calculateEndDate(Appointment dtAppt, int nExceptions) 
		throws CalendarSyncException {
		Date ed = null;
		Date sd = dtAppt.getStartDate();
		Repeat dtRepeat = dtAppt.getRepeat();
		int ntimes = 0;
		int rType = 0;

		if (dtRepeat.repeats()) {
			
			if ((ed = dtAppt.getApptEndDate()) != null)
				return ed;

			try {
				// With server version below 6, a series of 10 with 2 exception dates is counted as
				// 12 for the types outside 10 to 12.
				ntimes 	= dtRepeat.getTimes();
				rType 	= dtRepeat.getType();
				// for server versions below 6 and repeat types other than
				// the fixed weekday patterns, the exception dates are
				// added to the number of repeats.
				if ((cal.getServerVersion() < 6) &&
					((rType < 10) || (rType > 12)))
					ntimes += nExceptions;
			} catch (CalendarException e) {
				cse = new CalendarSyncException(4103, e);
				throw cse;
			}
		}

		long stime;
		long etime;
	
        java.util.Calendar gc = java.util.Calendar.getInstance();
		gc.setTime(sd);

		int yr, mo;
		switch (rType) {		

			case 1:
			case 7: {
				if (dtRepeat.getType() == 7) { 
					try {
						ntimes *= dtRepeat.getFrequency();
					} catch (CalendarException e) {
						cse = new CalendarSyncException(4102, e);
						throw cse;
					}
				}
					
				// Daily: the end is the start plus (ntimes - 1) fixed 24-hour steps of 8.64e7 ms,
				// so 5 times ends 4 days after the start. For type 7 the count is first multiplied
				// by the frequency.
				stime = sd.getTime();	
				--ntimes;
				etime = (long)(stime + 8.64e7 * ntimes);
				ed = new Date();
				ed.setTime(etime);
				break;
				}
			
			case 2:
			case 8:
			case 13: {
				if (dtRepeat.getType() == 8) { 
					try {
						ntimes *= dtRepeat.getFrequency();
					} catch (CalendarException e) {
						cse = new CalendarSyncException(4102, e);
						throw cse;
					}
				}
					
				// Weekly: 6.048e8 ms is 7 days, so 4 times ends 3 weeks after the start. Type 8
				// first multiplies the count by the frequency.
				stime = sd.getTime();	
				--ntimes;
				etime = (long)(stime + (6.048e8 * ntimes));
				ed = new Date();
				ed.setTime(etime);
				break;
				}
			
			case 3: {
				
				stime = sd.getTime();	
				--ntimes;		// every two weeks
				// Every two weeks: 3 times ends 2 * 2 = 4 weeks after the start.
				etime = (long)(stime + (6.048e8 * ntimes * 2));
				ed = new Date();
				ed.setTime(etime);
				break;

				}
			
			case 4:
			case 5:
			case 9: {
				yr  = gc.get(java.util.Calendar.YEAR);
				mo	= gc.get(java.util.Calendar.MONTH);

				if (dtRepeat.getType() == 9) { 
					try {
						ntimes *= dtRepeat.getFrequency();
					} catch (CalendarException e) {
						cse = new CalendarSyncException(4102, e);
						throw cse;
					}
				}

				// Adds ntimes - 1 months and carries into the year. From November (10) of 2000
				// with 4 times, 10 + 3 = 13, so the month becomes 1 (February) of 2001. With 15
				// times, 14 % 12 = 2 leads to January of 2002.
				if (--ntimes > 0) {
					if (((mo + ntimes % 12) >= 12)) {
						mo = mo - 12 + ntimes % 12;
						yr += (ntimes / 12) + 1;
					} else {
						mo += ntimes % 12; 
						yr += (ntimes / 12);
					}
				}
				gc.set(java.util.Calendar.YEAR, yr);
				gc.set(java.util.Calendar.MONTH, mo);
				// For type 4 the day is moved to the last day of the target month, with 29 for
				// February of a leap year: divisible by 4 but not by 100, or by 400, so 2000
				// qualifies and 1900 does not.
				if (dtRepeat.getType() == 4) { 
					if ((mo == 1) && /* Feb. */  
						((((yr % 4) == 0) && ((yr % 100) != 0))  || ((yr % 400) == 0)))
						 gc.set(java.util.Calendar.DATE, 29);
					else
						 gc.set(java.util.Calendar.DATE, daysInMonth[mo]);
				}		
				ed = gc.getTime();
				break;
				}

			case 6: {
				yr 	= gc.get(java.util.Calendar.YEAR);

				--ntimes;
 				// Yearly: only the year moves, by ntimes - 1, and the month, day and time of the
 				// start stay the same.
 				yr += ntimes;
								
				gc.set(java.util.Calendar.YEAR, yr);
				
				ed = gc.getTime();
				
				break;
				}
			case 10:
			case 11:
			case 12: {
				
				if ((ed = dtAppt.getApptEndDate()) == null) {
					stime = sd.getTime();	
					int wday = gc.get(java.util.Calendar.DAY_OF_WEEK);
					// Steps back to the Sunday of the start's week, then adds ntimes weeks minus
					// one day. A Wednesday start (DAY_OF_WEEK 4) goes back 3 days, and with 2
					// times it ends 13 days later, on the Saturday of the next week.
					stime -= ((wday - 1) * 8.64e7);  // set to first sunday
					etime = (long)(stime + (8.64e7 * ((ntimes * 7) - 1)));
					ed = new Date();
					ed.setTime(etime);			
				}
				break;
				}
			
			default:
				break;
			} // end switch
		
		return ed;
	}

	/**
	 * Replaces the server side with the handheld records. It reconnects if there is no session,
	 * deletes every appointment in localAppts together with its note file, then builds, inserts
	 * and notes each record. A bad record is logged and skipped.
	 */
	public void writeRecordsToDt(Vector hhrecords) throws IOException	{
		
		CalendarSyncUtils.doDebug("In writeRecordsToDt()");
		
 		if (cal == null) {
	        try {

	            cal = new Calendar(calName, hostName, true);

	        } catch (CalendarException e) {
				cse = new CalendarSyncException(4100, e);
				CalendarSyncUtils.doLog(cse.getMessage());
				throw cse;
			}
		}

 		// A failed delete is logged and the loop goes on. The note is removed only after the
 		// delete succeeds, because deleteAppt throws before removeNote runs.
 		if (cal != null && localAppts.size() != 0) {
			CalendarSyncUtils.doDebug("localAppts.size is " + localAppts.size());
            int i;
            for (i = 0; i < localAppts.size(); i++) {
                try {
                	cal.deleteAppt((Appointment)localAppts.elementAt(i));
                    removeNote((Appointment) localAppts.elementAt(i));
                } catch (CalendarException e) {
					cse = new CalendarSyncException(4098, e);
					CalendarSyncUtils.doLog(cse.getMessage());
                }
            }

		}

		if (hhrecords != null) {

 			// trimToSize is applied to the caller's vector.
 			Appointment dtAppt;
			// trim the size of the vector for saving memory 
	 		hhrecords.trimToSize();

	 		for (int i = 0; i < hhrecords.size(); i++) {
		 		CalendarSyncRecord record = (CalendarSyncRecord)hhrecords.elementAt(i);
		 		try {
		 			dtAppt = populateDtAppt(record, null);
		 		} catch (CalendarSyncException cse)	{
		 			// if error encountered, then skip the current record and 
		 			// dump the details to the log file.
		 			CalendarSyncUtils.doLog(cse.getMessage());
		 			continue;
		 		}
				
			 	try {
					// insertAppt returns the stored appointment, whose summary createNote reads
					// and whose identifier is saved into the record. A CalendarException skips
					// only this record, but an IOException from createNote ends the method.
					dtAppt = cal.insertAppt(dtAppt);
					// create the corresponding note file for the appointment.
					createNote(record, dtAppt);
					record.setApptId(dtAppt.getIdentifier());
	 			} catch (CalendarException e) {
 					this.cse = new CalendarSyncException(4097, e);
					dtAppt.print();
		 			CalendarSyncUtils.doLog(cse.getMessage());
				}
		 	}
		}
	}
	
	/**
	 * Reverse of calculateEndDate: counts the occurrences from sd to the repeat end ed for the
	 * record's repeat type, then divides by the frequency, rounding up, except for server types 10
	 * to 12.
	 */
	public int calculateNtimes(Date sd, Date ed, CalendarSyncRecord record,
		int art) {
		CalendarSyncUtils.doDebug("In calculateNtimes()");
		long ntimes = 0;
		
		java.util.Calendar calStart = java.util.Calendar.getInstance();
		java.util.Calendar calEnd = java.util.Calendar.getInstance();

		calStart.setTime(sd);
		// set the seconds to zero so we can use sd to find diff from ed.
		calStart.set(java.util.Calendar.SECOND, 0);
		// The start is set to a whole minute and the end to 23:59:59 of its day, so an occurrence
		// on the end date is always counted.
		calStart.set(java.util.Calendar.MILLISECOND, 0);
		calEnd.setTime(ed);
		calEnd.set(java.util.Calendar.HOUR_OF_DAY, 23);
		calEnd.set(java.util.Calendar.MINUTE, 59);
		calEnd.set(java.util.Calendar.SECOND, 59);
		calEnd.set(java.util.Calendar.MILLISECOND, 0);
		
		sd = calStart.getTime();
		ed = calEnd.getTime();
		
		long sdt = sd.getTime();
		long edt = ed.getTime();
	
		// Both instants are turned into seconds so the cases below can divide by 86400 (a day) and
		// 604800 (a week).
		sdt = (long)(sdt / 1000.0);
		edt = (long)(edt / 1000.0);
		
		int syr = calStart.get(java.util.Calendar.YEAR);
		int eyr = calEnd.get(java.util.Calendar.YEAR);
		int smo = calStart.get(java.util.Calendar.MONTH);
		int emo = calEnd.get(java.util.Calendar.MONTH);
		int sda = calStart.get(java.util.Calendar.DAY_OF_MONTH);
		int eda = calEnd.get(java.util.Calendar.DAY_OF_MONTH);
		int sdw = calStart.get(java.util.Calendar.DAY_OF_WEEK);

		switch (record.getRepeatType()) {		

			case 0 :  { 
				ntimes = 1;
				break;
			}
			case 1 : {
				// From March 1 09:00 to March 3 23:59:59 is about 2.62 days; adding 1 and
				// truncating gives 3 occurrences.
				ntimes = (long)((((double)edt - sdt) / 86400) + 1);
				break;
			}
			case 2: {
				// From a Monday to the Monday two weeks later (23:59:59) is just over 2 weeks,
				// which gives 3 occurrences.
				ntimes = (long)((((double)edt - sdt) / 604800) + 1);
					break;

			}
			case 3: {			
				int edw = calEnd.get(java.util.Calendar.DAY_OF_WEEK);
				int swmo = calStart.get(java.util.Calendar.WEEK_OF_MONTH);
				int ewmo = calEnd.get(java.util.Calendar.WEEK_OF_MONTH);

				// Counts calendar months inclusive: January to March of one year gives 24 - (-1) -
				// 10 = 3 after the year term reduces to 12 - (-1) - 10; November 2000 to February
				// 2001 gives 24 - 9 - 11 = 4.
				ntimes = ((eyr - syr + 1) * 12 - (smo - 1)) -
						 (12 - emo);
				// The end month's occurrence is dropped when it falls after ed. For the last week
				// that is when ed is at least 7 days before the month's end or the start weekday
				// comes before ed's; otherwise it is when the start's week of month or weekday
				// comes later.
				if (record.getRepeatOnWeek() == 4) { // last week
					if (((eda + 7) <= daysInMonth[emo]) ||
						((sdw < edw))) 
						--ntimes;

				} else if ((swmo > ewmo) ||
					((swmo == ewmo) && (sdw > edw)))
					--ntimes;

				break;
			}
			case 4 : {
				ntimes = ((eyr - syr + 1) * 12 - (smo - 1)) -
						 (12 - emo);
				// By date of month: a start on the 15th with an end on the 10th loses the end
				// month, so January 15 to March 10 gives 2.
				if (sda > eda)
					--ntimes;
				break;
			}
			case 5 :
			case 6 : {
				// Years inclusive, minus one when the end's month and day come before the start's:
				// June 10, 2000 to March 1, 2003 gives 4 - 1 = 3.
				ntimes = eyr - syr + 1;
				if ((ntimes != 0 && smo > emo) || 
					((smo == emo) && (sda > eda))) {
					--ntimes;
				}
				break;
			}
				default : ntimes = 1;		
		}

		// Rounds up when dividing by the frequency: 10 with a frequency of 3 gives 3 + 1 = 4.
		if ((record.getRepeatFrequency() > 1) && (art != 11) &&
			(art != 10) && (art != 12) )
			ntimes = (ntimes / record.getRepeatFrequency()) +
				(((ntimes % record.getRepeatFrequency()) == 0) ? 0 : 1);

		return (int)ntimes;
	}

	/**
	 * Sets the appointment summary to the description, adding the note path marker for
	 * notes/<record id>.txt when the record has a note. populateHHRecord and the note methods
	 * parse this same marker.
	 */
	private void doNotePathDescr(CalendarSyncRecord record, Appointment dtAppt)
		throws CalendarSyncException {
		String recNote = record.getNote();
		String rDescr = record.getDescription();
		CalendarSyncUtils.doDebug("In doNotePathDescr()\n");
		try	{
			if (recNote != null) {
				CalendarSyncUtils.doDebug("Record has note.\n");
				rDescr += ("\n<*** " + CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + "notes" + SyncConstants.SEPARATOR +
							record.getId() + ".txt ***>");
			
				CalendarSyncUtils.doDebug("description: " + rDescr);
			} else {
				CalendarSyncUtils.doDebug("Record has no note.\n");
			}
			dtAppt.setSummary(rDescr);
		} catch (CalendarException e) {
			cse = new CalendarSyncException(4106, e);
			throw cse;
		}
	}

	/**
	 * Builds a new appointment when dtAppt is null, or updates the one given, from a record:
	 * dates, reminder, summary, show-time flag, repeat with its count and exception dates, and
	 * classification. Each server rejection becomes a CalendarSyncException with its own code.
	 */
	public Appointment populateDtAppt(CalendarSyncRecord record, Appointment dtAppt)
		throws CalendarSyncException {		

		CalendarSyncUtils.doDebug("In populateDtAppt()");
		Reminder r = null;
		int seconds = 0;

        java.util.Calendar gc = java.util.Calendar.getInstance();

		Date ed = null;
		Date sd = null;
		Date osd = null;
		
		try {
	
			osd = record.getStartDate();
			// Only the year is replaced, so a date in 1969 keeps its month, day and time in 1970.
			if (osd.before(CalendarSyncConstants.theEpoch)) {
				// start dates before the epoch are logged and
				// moved to the year 1970.
				cse = new CalendarSyncException(4119);
        		CalendarSyncUtils.doLog(cse.getMessage());
				CalendarSyncUtils.doLog(record.toString());
				gc.setTime(osd);
				gc.set(java.util.Calendar.YEAR, 1970);
				osd = gc.getTime();
			}
			// Seconds and milliseconds are cleared from the start here and from the end below, so
			// both fall on whole minutes.
			gc.setTime(osd);
			gc.set(java.util.Calendar.SECOND, 0);
			gc.set(java.util.Calendar.MILLISECOND, 0);
			sd = gc.getTime();
			
			ed = record.getEndDate();
			if (ed.before(CalendarSyncConstants.theEpoch)) {
				// end dates before the epoch are moved to the year 1970
                gc.setTime(ed);
                gc.set(java.util.Calendar.YEAR, 1970);
                ed = gc.getTime();
            }
		    // remove the seconds from the time
		    gc.setTime(ed);
		    gc.set(java.util.Calendar.SECOND, 0);
		    gc.set(java.util.Calendar.MILLISECOND, 0);
    		ed = gc.getTime();

			if (dtAppt == null)
				dtAppt = new Appointment(sd, ed);
			else
				dtAppt.setStartAndEndDate(sd, ed);
				
 		} catch (CalendarException e) {
			// Only an end before the start is retried. An appointment from 23:00 to 01:00 stored
			// with the same date gets its end moved to 01:00 the next day, because gc still holds
			// the end here; any other rejection is code 4104.
			if ((ed == null) || !(ed.before(sd))) {
			// if the end date is not before the start date
			// then we know there's a real error.
    			cse = new CalendarSyncException(4104, e);
        		throw cse;
			}
			// else move the end date one day later and retry
    		gc.add(java.util.Calendar.DAY_OF_MONTH, 1);
    		ed = gc.getTime();
    		try {
    			if (dtAppt == null)
    				dtAppt = new Appointment(sd, ed);
    			else
    				dtAppt.setStartAndEndDate(sd, ed);
     		} catch (CalendarException ce) {
     			// here we really couldn't get the calendar to create
     			// the appt after the +1 date addition.
        		cse = new CalendarSyncException(4104, e);
            		throw cse;
     		}
		}
		
		// Set appt alarm time here . 
 		if (record.getIsAlarmed()) {

 			// Converted to seconds for Reminder: 15 minutes gives 900, 2 hours 7200 and 1 day
 			// 86400. An unknown unit or a zero time leaves 0, and then no reminder is set.
 			int aau = record.getAlarmAdvanceUnit();
 			int aat = record.getAlarmAdvanceTime();

 			if (aau == 0) {			// minutes
				seconds = aat * 60;
			} else if (aau == 1) {	// hours
				seconds = aat * 60 * 60;
			} else if (aau == 2) {	// days
				seconds = aat * 60 * 60 * 24;
			}
		}
			 	
		try {
			// An existing reminder is always cleared first, so a record whose alarm was turned off
			// also loses the server reminder.
			if ((r = dtAppt.getReminder()) != null) 
				dtAppt.setReminder(null);
			
			if (seconds != 0) {
				r = new Reminder(seconds);
				dtAppt.setReminder(r);
			}
			
		} catch (CalendarException e) {
			cse = new CalendarSyncException(4105, e);
        	throw cse;
		}
		
		doNotePathDescr(record, dtAppt);

		try	{
			dtAppt.setShowTime(!record.getIsUntimed());
		} catch (CalendarException e) {
			cse = new CalendarSyncException(4107, e);
        	throw cse;
		}
		
		// The switch below maps record types to server types: 0 to 0, 1 to 1 or 7, 2 to 10, 11 or
		// 12 by exact day list, otherwise 2, 3 or 8 by frequency, 3 to 4, 4 to 5 or 9, and 5 to 6.
		// Any other type becomes 0.
		int art = 0;

		// map the handheld repeat type to the server repeat type
		switch (record.getRepeatType()) {		

			case 0 :  { 
				art = 0;
				break;
			}
			case 5 : {
				art = 6;
				break;
			}
			case 4: {

				if (record.getRepeatFrequency() == 1)
					art = 5;
				else
					art = 9;
				break;

			}
			case 3 : {
				art = 4;
				break;
			}
			case 1: {
			
				if (record.getRepeatFrequency() == 1)
					art = 1;
				else 
					art = 7;
				break;
			}
			case 2: {
				int[] days = record.getRepeatOn();

				// The day lists must match in both length and order: [1,3,5] gives 11, but [3,1,5]
				// falls through to the frequency tests.
				if (days.length == 2 &&
					days[0] == 2 && days[1] == 4)	// two days per week
						art = 12;
				else if (days.length == 3 &&
					days[0] == 1 && days[1] == 3 && days[2] == 5)	// 3 days a week
						art = 11;
				else if (days.length == 5 &&			// 5 days per week
					days[0] == 1 && days[1] == 2 && days[2] == 3 &&days[3] == 4 && days[4] == 5)
						art = 10;
				else if (record.getRepeatFrequency() == 1) // Once per week 
						art = 2;
				else if (record.getRepeatFrequency() == 2) // Every 2 weeks 
						art = 3;
				else  
					art = 8;		// more than two weeks
				break;
			}
			default:
				art = 0;
				break;
		}

		Repeat repeat = null;
		if (art != 0) {
			// A null repeat end date becomes a count of 0, which populateHHRecord reads back as
			// never-ending.
			if ((ed = record.getRepeatEndDate()) == null) {
				try {
					repeat = new Repeat(art, 0);
				} catch (CalendarException e) {
					cse = new CalendarSyncException(4108, e);
		        	throw cse;
				}
			} else {
				// The count uses osd, the start after any year fix but before the seconds were
				// cleared; calculateNtimes clears them itself.
				sd = osd;
				int ntimes = calculateNtimes(sd, ed, record, art);
				try {
					repeat = new Repeat(art, ntimes);
				} catch (CalendarException e) {
					cse = new CalendarSyncException(4108, e);
		        	throw cse;
				}
		    }
			Vector dateExceptions = record.getDateExceptions();
			int de = dateExceptions.size();
			
	        java.util.Calendar ocal = java.util.Calendar.getInstance();
    	    java.util.Calendar ecal = java.util.Calendar.getInstance();

			// The start's time of day is read once so it can be copied onto each exception date.
			ocal.setTime(osd);
			
			int ohr = ocal.get(java.util.Calendar.HOUR_OF_DAY);
			int omin = ocal.get(java.util.Calendar.MINUTE);
			int osec = ocal.get(java.util.Calendar.SECOND);
			int omsec = ocal.get(java.util.Calendar.MILLISECOND);

			if (de > 0) {
				
				Date[] exceptionArray = new Date[de];
				
		        // Each exception gets the start's time, so an occurrence at 09:30 skipped on March
		        // 5 is stored as March 5 09:30, the same instant as that occurrence.
		        for (int i = 0; i < de; i++) {
					// set the hour, min, sec of the exception date
					// to the osd time
					ecal.setTime((Date) dateExceptions.elementAt(i));
					ecal.set(java.util.Calendar.HOUR_OF_DAY, ohr);
					ecal.set(java.util.Calendar.MINUTE, omin);
					ecal.set(java.util.Calendar.SECOND, osec);
					ecal.set(java.util.Calendar.MILLISECOND, omsec);
					exceptionArray[i] = ecal.getTime();
				}
				try {
					dtAppt.setExceptionDates(exceptionArray);
				} catch (CalendarException e) {
					cse = new CalendarSyncException(4118, e);
		        	throw cse;				
				}
			}
		} else {
			// no repeats.
			try {
				// A non-repeating appointment gets type 0 with a count of 1.
				repeat = new Repeat(art, 1);
			} catch (CalendarException e) {
				cse = new CalendarSyncException(4108, e);
		        throw cse;
			}
		}

		// The frequency is copied in every case, including type 0, where populateHHRecord stores
		// 0.
		repeat.setFrequency(record.getRepeatFrequency());
		
		if (record.getRepeatType() == 3) {
			// Only week index 4 is passed on, as the last-week flag; the other indices are not
			// sent to the server.
			if (record.getRepeatOnWeek()==4) { // 4 means the last week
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

		// Private records become 2 when privacyShowTime is set and 1 otherwise, and public ones
		// become 0, the only value populateHHRecord reads back as public.
		int privacy = 1;

		if (record.isPrivate()) {
			if (this.calProps.privacyShowTime)
				privacy = 2;
			else
				privacy = 1;
		}
		else {
			privacy = 0;
		}
		
		try {
			dtAppt.setClassification(new Classification(privacy));
		} catch (CalendarException e) {
			cse = new CalendarSyncException(4110, e);
        	throw cse;		
		}

		return (dtAppt);
	}
	
	/**
	 * Reads backup.<calendar>.<host>.<server version> from the given directory: first the last
	 * sync date, then records until end of file. After a successful read the file is deleted, so
	 * it exists again only once writeBackupToDt has run.
	 */
	public Vector readBackupFromDt(String backupFilePath) throws IOException {
		CalendarSyncUtils.doDebug("In readBackupFromDt()");
		File backupFile = null;
		DataInputStream in = null;
		String buFname = null;

		Vector buRecords = new Vector();
                
        buFname = new String(backupFilePath) 
	        + SyncConstants.SEPARATOR 
	        + "backup." + calName 
	        + "." + hostName
	        + "." + calServerVersion;

		backupFile = new File(buFname);
		if (backupFile.exists() && backupFile.length() > 0) {
			in = new DataInputStream(new FileInputStream(buFname));
			// The stream is already open on the file, so clearing the name has no effect on the
			// read.
			buFname = null;

			// the last sync date is stored first in the backup file.
			CalendarSyncRecord buRecord = new CalendarSyncRecord();
			lastSyncDate = buRecord.readBUDate(in);
			CalendarSyncUtils.doDebug("LastSyncDate is  " + lastSyncDate);

			try {
				while(true) {
					buRecord = new CalendarSyncRecord();
					// initialize the fields of the CalendarSyncRecord 
					// from the backup file.
					buRecord.readBUData(in);
					CalendarSyncUtils.doDebug("Appt ID is "
						+ buRecord.getApptId());
					CalendarSyncUtils.doDebug(buRecord.toFormattedString());
					buRecords.addElement(buRecord);
				}
			} catch (EOFException e) {
				; // End of file reached
			} catch (IOException e) {
				cse = new CalendarSyncException(4111);
				throw cse;
			} finally {
				in.close();
			}
		}
		// A file that exists but is empty is also deleted here, without changing lastSyncDate.
		if (backupFile.exists())
			backupFile.delete();

		return buRecords;
	}

	/**
	 * Writes the backup that readBackupFromDt expects: the records are merged with earlier ones,
	 * then the sync date is written, then each record. Afterwards note markers are put back on the
	 * appointments listed in updateVectorList.
	 */
	public void writeBackupToDt(	String backupFilePath,
									Vector buRecords, 
									Vector oldBuRecords,
                                    Vector saveDeletedRecs) throws IOException {

		CalendarSyncUtils.doDebug("In writeBackupToDt()");
		DataOutputStream out = null;

		File buPath = new File(backupFilePath);
		 if (!buPath.exists()) {
		 	buPath.mkdirs();
		 }
		
		// trim the buRecords to size
		buRecords.trimToSize();

		// append the records in oldBuRecords and not in the current buRecords		
		if (buRecords.size() > 0 && oldBuRecords != null && oldBuRecords.size() > 0) {
			// Old records are kept when no current record has their id and saveDeletedRecs has
			// none either: old {1,2,3}, current {1} and deleted {2} give {1,3}. The merge runs
			// only when buRecords is non-empty.
			for (int i = 0; i < oldBuRecords.size(); i++) {
				CalendarSyncRecord oldBuRecord = (CalendarSyncRecord) oldBuRecords.elementAt(i);
				int j;
				for (j = 0; j < buRecords.size(); j++) {
					CalendarSyncRecord buRecord = (CalendarSyncRecord) buRecords.elementAt(j);
					if (buRecord.getId() == oldBuRecord.getId())
						break;
				}
				if (j == buRecords.size() && getRecordById(saveDeletedRecs, oldBuRecord.getId()) == null)
					buRecords.addElement(oldBuRecord);
			}
			
		}
                
		// If buRecords is empty, this creates an empty file with no date, which readBackupFromDt
		// treats as no backup.
		out = new DataOutputStream(new FileOutputStream(	backupFilePath 
		        	+ SyncConstants.SEPARATOR 
			        + "backup." + calName 
        		    + "." + hostName 
            		+ "." + calServerVersion));

                
		for (int i = 0; i < buRecords.size(); i++) {		
			CalendarSyncRecord buRecord = (CalendarSyncRecord)buRecords.elementAt(i);	
			
			// get the last sync date
			// Set this date field as the very FIRST thing written. 
			if (i == 0) {
				// The date must come before the first record, because readBackupFromDt reads the
				// date first.
				try {
	                // get the current time from the server's time service (port 37)
    	            Socket theSocket = new Socket(hostName, 37);

					DataInputStream theTimeStream = 
            	        new DataInputStream(theSocket.getInputStream());
	                // The time service sends an unsigned 32-bit count of seconds since 1900. The
	                // mask keeps the high bit, so an int of -1 becomes 4294967295.
	                int dateInt = theTimeStream.readInt();
    	            // Subtracting 2208988800 seconds moves from the 1900 epoch to the 1970 one;
    	            // multiplying by 1000 gives milliseconds for Date.
    	            long dateLong = dateInt & 0x00000000ffffffffL;
        	        // the time service counts seconds since 1900
        	        lastSyncDate = new Date(
            	        (dateLong - 2208988800L) * 1000);
					theSocket.close();
				} catch (IOException e) {
					// If the server cannot be reached or read, the local clock is used instead.
					lastSyncDate = new Date();
				}
				((CalendarSyncRecord)buRecords.elementAt(0)).
					writeBUDate(out, lastSyncDate);
				CalendarSyncUtils.doDebug("LastSyncDate is  " + lastSyncDate);
			}
			try {
            		buRecord.writeBUData(out);
            } catch (IOException e) {
                        cse = new CalendarSyncException(4112);
               	throw cse;
            }
            CalendarSyncUtils.doDebug("Appt ID is "+ buRecord.getApptId());
            CalendarSyncUtils.doDebug(buRecord.toFormattedString());
    	}
 
		out.close();
		
		if (updateVectorList.size() > 0) {
			// let's update the appts associate with records that
			// have had the note specs removed.
			CalendarSyncUtils.doDebug("Updating appts that had notes spec " +
				"removed");
			CalendarSyncRecord rec = null;
			Appointment dtAppt = null;
			int id, i, j;
			String aSummary;
			
			// For each record, the appointment with the same server id is looked up in localAppts;
			// if it is not found, nothing happens for that record.
			for (i = 0; i < updateVectorList.size(); i++) {
				rec = (CalendarSyncRecord) updateVectorList.elementAt(i);
				id = rec.getApptId();
				
				// get appointment from localAppts
				for (j = 0; j < localAppts.size(); j++) {
					dtAppt = (Appointment) localAppts.elementAt(j);
					if (id == dtAppt.getIdentifier()) {
						CalendarSyncUtils.doDebug("Appt found");
						break;
					}
				}
				
				if (j < localAppts.size()) {
					aSummary = dtAppt.getSummary();
					CalendarSyncUtils.doDebug("Appt summary " + aSummary);
					// The marker is added only when the record has a note and the summary contains
					// neither part of the marker. It points to notes/<record id>.txt, the same
					// file that doNotePathDescr names, and it is saved with updateAppt.
					if (rec.getNote() != null &&
						aSummary.indexOf("\n<*** ") == -1 &&
						aSummary.indexOf(" ***>") == -1) { // no note spec
						
						CalendarSyncUtils.doDebug("updating appt");
						CalendarSyncUtils.doDebug("Old Summary: " + aSummary);
						aSummary += ("\n<*** " + 
							CalendarSyncConstants.CALENDAR_DIR_PATH + SyncConstants.SEPARATOR + 
							"notes" + SyncConstants.SEPARATOR + 
							rec.getId() + ".txt ***>");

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
	 * Linear search by record id that returns the first match, or null when none matches.
	 */
	private CalendarSyncRecord getRecordById(Vector records, int id) {
	    CalendarSyncRecord rec = null;

	    for (int i = 0; i < records.size(); i++) {
            rec = (CalendarSyncRecord) records.elementAt(i);

            if (rec.getId() == id) {
                return rec;
            }
        }

        return null;
	}

	/**
	 * Reads from the fixed CalendarSyncConstants.CBKFNAME file and appends each record to
	 * cbkRecords until end of file. It returns the same vector, or null when the file is missing
	 * or empty.
	 */
	public Vector readCbkFromDt(String cbkFilePath, Vector cbkRecords) throws IOException {
		CalendarSyncUtils.doDebug("In readCbkFromDt()");
		File cbkFile = null;
		DataInputStream in = null;
		String cbkFname = null;

		cbkFile = new File(CalendarSyncConstants.CBKFNAME);		
		if (cbkFile.exists() && cbkFile.length() > 0) {
			in = new DataInputStream(new FileInputStream(cbkFile));
			CalendarSyncRecord cbkRecord;
			try {
				while(true) {
					cbkRecord = new CalendarSyncRecord();
					cbkRecord.readCbkData(in);
					cbkRecords.addElement(cbkRecord);
				}
			} catch (EOFException e) {
				; // End of file reached
			} catch (IOException e) {
				cse = new CalendarSyncException(4115);
				throw cse;
			} finally {
				in.close();
			}
		}
		else
			cbkRecords = null;
			
		return cbkRecords;
	}
	
	/**
	 * Writes every record not marked deleted to cbkFilePath/cbkFname, creating the directory
	 * first. A null or empty vector writes nothing and leaves any existing file alone.
	 */
	public void writeCbkToDt(String cbkFilePath, String cbkFname, Vector cbkRecords) 
	throws IOException {
		DataOutputStream out = null;

		if (cbkRecords != null && cbkRecords.size() != 0) {
			File cbkFile = new File(cbkFilePath);
			if (!cbkFile.exists())
				cbkFile.mkdirs();

			String cbkFilePathName = cbkFilePath + SyncConstants.SEPARATOR + cbkFname;

			cbkFile = new File(cbkFilePathName);
			
			out = new DataOutputStream(new FileOutputStream(cbkFile));

			try {
				for (int i = 0; i < cbkRecords.size(); i++) {
					CalendarSyncRecord cbkRecord = (CalendarSyncRecord)cbkRecords.elementAt(i);
					
					if (!cbkRecord.isDeleted()) {
						cbkRecord.writeCbkData(out);
					}
				}
			} catch (IOException e) {
				cse = new CalendarSyncException(4116);
				throw cse;
			} finally {
				if (out != null) {
					out.close();
					// After the stream is closed, mode 600 limits the file to owner read and
					// write, even when a write error is being thrown.
					SyncUtils.setFilePermission(cbkFilePathName, "600");
				}
			}
		} else 
			CalendarSyncUtils.doDebug("In writeCbkToDt(): No cbk file is written");
	}

	/**
	 * Searches only the appointments loaded by readRecordsFromDt and returns null when no
	 * identifier matches.
	 */
	public Appointment getApptById(int id) {
		Appointment dtAppt = null;
		
		if (localAppts != null && localAppts.size() > 0) {
			for (int i = 0; i < localAppts.size(); i++) {
				dtAppt = (Appointment)localAppts.elementAt(i);
				if(dtAppt.getIdentifier() == id)
					return dtAppt;
			}
		}

		return null;
	}
	
	public Date getLastSyncDate() {
		return lastSyncDate;
	}

	/**
	 * Deletes every regular file in the calendar directory whose name starts with "backup.",
	 * except the one named exactly keepFile. A null keepFile deletes them all, and directories are
	 * skipped.
	 */
	public void removeBackupFiles(String keepFile) throws IOException {
		File file = new File(CalendarSyncConstants.CALENDAR_DIR_PATH);

 		if (file.exists()) {
			String[] filename = file.list();

			for (int i = 0; i < filename.length; i++) {
				if (filename[i].startsWith("backup.") && 
					(keepFile == null || 
					 filename[i].compareTo(keepFile) != 0)) {
					file = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
						SyncConstants.SEPARATOR + filename[i]);
					if (file.isFile())
						file.delete();
					file = null;
				}
			}
			filename = null;
		}
	}
}
