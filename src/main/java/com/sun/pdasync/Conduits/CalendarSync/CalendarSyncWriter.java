/*
 * Moves calendar data between a handheld and a desktop calendar server. The constructor opens the
 * server calendar named by a "calendar@host" location. readRecordsFromDt then pulls appointments
 * in four-week windows into localAppts and converts each to a CalendarSyncRecord. writeRecordsToDt
 * deletes those same appointments before inserting new ones built by populateDtAppt, so the read
 * must come first for old entries to be replaced. Notes live outside the appointment: a summary
 * suffix "\n<*** path ***>" names a file that the note methods read, write or delete only when
 * isNotePath places it inside the notes directory. Backup and cbk files keep record sets between
 * syncs; the backup header holds the last sync date, and the static calendar fields are shared by
 * every instance.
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

/** The CalendarSyncWriter class is used to empty the calendar database
 *  and insert the records that were found on the handheld back into
 *  the Solaris calendar database.  This class is also used to read 
 *  calendar entries off of the DT store needed for backing up and synching,
 *  and to read and write the backup and cbk files.
 */

public class CalendarSyncWriter
{
  FileOutputStream out;
  /**
   * Days per month for a non-leap year, indexed by the zero-based month that
   * java.util.Calendar.MONTH returns; calculateEndDate handles a leap February separately, while
   * calculateNtimes uses these lengths as they stand.
   */
  private static final int[] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
  /**
   * Appointments collected by readRecordsFromDt, with repeating ones collapsed to one entry each;
   * writeRecordsToDt deletes them, and getApptById and writeBackupToDt search them by identifier.
   */
  public Vector localAppts = new Vector();
  /**
   * Records read by writeBackupToDt, which appends a note path to the summary of the local
   * appointment whose identifier matches each record's apptId.
   */
  public Vector updateVectorList = new Vector();
  /**
   * Static, so the calendar name, host and open calendar are shared by all instances, and every
   * construction overwrites them.
   */
  public static String calName = null;
  public static String hostName = null;
  /**
   * The login name of the process, used as the identity when the calendar is opened.
   */
  public static String userName = System.getProperty("user.name");
  public static Calendar cal = null;
  /**
   * Null until readBackupFromDt reads it from the backup header or writeBackupToDt fetches it from
   * the time server.
   */
  public Date lastSyncDate;
  public int calDataVersion = 0;
  /**
   * calServerVersion becomes part of the backup file name, and calculateEndDate reads the server
   * version again to decide whether exceptions add to the repeat count.
   */
  public int calServerVersion = 0;
  
  private CalendarSyncProperties calProps;
  /**
   * Holds the most recently built exception; each error path assigns it and then throws it.
   */
  private CalendarSyncException cse;
                                                                                                                       
  /**
   * Splits calProps.calLocation at '@', opens that calendar on that host as the current user, and
   * records the data and server versions. For example "work@server" gives calName "work" and
   * hostName "server". A location without '@' makes the second nextToken throw; the location is
   * then logged and a 4120 exception is thrown. Failures from the calendar server are wrapped as
   * 4100.
   */
  public CalendarSyncWriter(CalendarSyncProperties calSyncProps) 
                                                   throws CalendarSyncException
  {
    // initialize
    this.calProps = calSyncProps;

    try
    {
      CalendarSyncUtils.doDebug("In CalendarSyncWriter()\n");
      CalendarSyncUtils.doDebug("calLocation is " + calProps.calLocation);
     
      try
      { 
        // Delimiters are not returned as tokens, and only two tokens are taken, so in "a@b@c" the
        // trailing "c" is ignored.
        StringTokenizer st = new StringTokenizer(calProps.calLocation,"@",false);
        calName = st.nextToken();
        hostName = st.nextToken();
      }
      catch (Throwable t)
      {
        // Bad calLocation
        cse = new CalendarSyncException(4120);
        CalendarSyncUtils.doLog("  ---> " + calProps.calLocation + " <---");
        throw cse;
      }
      CalendarSyncUtils.doDebug("calName is "+ calName);
      CalendarSyncUtils.doDebug("hostName is "+ hostName);
      // The calendar opened here is the static cal that every later lookup, insert, delete and
      // update in this class goes through.
      cal = new Calendar(calName,hostName,new AuthUser(userName) );
      calDataVersion = cal.getDataVersion();
      calServerVersion = cal.getServerVersion();
    }
    catch (CalendarException e) 
    {
      cse = new CalendarSyncException(4100, e);
      throw cse;
    }
  }

/**
  * This method reads in all calendar records from the DT calendar
  * store.  It creates an HH style record for each DT calendar entry
  * and returns its collection as a vector of CalendarSyncRecords.
 */
  public Vector readRecordsFromDt(Date lookupRangeStartDate, 
                                  Date lookupRangeEndDate)
                                   throws CalendarSyncException
  {
    CalendarSyncUtils.doDebug("In readRecordsFromDt()");
    Vector                      localRecords = new Vector();
    CalendarSyncRecord          localRecord;
    Appointment                 dtAppts[] = null;
    Appointment                 localAppt;
    java.util.Calendar          tcal;
    int i=0;

    // calculate lookup range in milliseconds -  Date.getTime is in millis
    tcal = java.util.Calendar.getInstance();
    // Each bound passes through a Calendar instance only to obtain its millisecond value; the
    // first window is four weeks long or is clamped to end.
    tcal.setTime(lookupRangeStartDate);
    long start = tcal.getTime().getTime();
    tcal.setTime(lookupRangeEndDate);
    long end = tcal.getTime().getTime();
    // For a ten-week range the loop queries windows of four, four and two weeks, each new window
    // starting one millisecond after the previous stop.
    long stop  = start + 2419200000L;  // number of millis in four weeks
    if (stop > end) stop = end;

    try
    {
      //
      // query four weeks at a time and collect all in a vector
      //
      Date startDate = new Date(start);
      Date stopDate = new Date(stop);
      // The loop normally ends through the stop == end check after the clamped last window. If end
      // is earlier than start, stop is clamped to end, one query runs, and the check breaks out.
      while (stop <= end)
      {
        dtAppts = cal.lookupAppointments(startDate,stopDate);
        // Copies every returned appointment using i, which is reset after each window; a null or
        // empty result adds nothing. A repeating appointment contributes one element per
        // occurrence in the window at this stage.
        while (dtAppts != null && dtAppts.length != 0)
        {
          if (i >= dtAppts.length) break;
          localAppts.addElement(dtAppts[i++]);
        }
        i = 0;
        if (stop == end ) break;
        start = stop + 1;
        stop = start + 2419200000L;  // number of millis in four weeks
        if (stop > end) stop = end;
        startDate.setTime(start);
        stopDate.setTime(stop);
      }

      //
      // replace the occurrences of a repeating appt by the appt itself
      //
      for (i= 0; i < localAppts.size(); ++i)
      {
        localAppt = (Appointment)localAppts.elementAt(i);

        // For a repeating occurrence, the full appointment fetched by id is inserted at i. Every
        // later element with the same id is then removed, including the occurrence pushed to i+1,
        // which leaves one entry per repeating appointment. If the lookup returns null, the
        // occurrence at i stays and only its later duplicates are removed.
        if (localAppt.getRepeat().repeats())
        {
         int id = localAppt.getIdentifier();
         localAppt = cal.lookupApptById(id);
         if (localAppt != null) localAppts.insertElementAt(localAppt,i);
         for (int j= i+1; j < localAppts.size();)
         {
           localAppt = (Appointment)localAppts.elementAt(j);
           if (localAppt.getIdentifier() == id)
             localAppts.removeElementAt(j);
           else
             ++j;
         }
        }
      }
      localAppts.trimToSize();

      //
      // Now take each element of localAppts vector and turn it into HH
      // style Vector of localRecords.  Keep going until all DT items
      // are read.
      //
      i = 0;
      // Each remaining appointment becomes one CalendarSyncRecord. One that populateHHRecord
      // rejects is logged and skipped, so the result can be shorter than localAppts, which still
      // holds that appointment for later deletion.
      while (localAppts.isEmpty() == false)
      {
        if (i >= localAppts.size()) break;
        localRecord = new CalendarSyncRecord();
        localAppt = (Appointment)localAppts.elementAt(i);
        try
        {
          this.populateHHRecord(localAppt, localRecord);
          localRecords.addElement(localRecord);
        }
        catch (CalendarSyncException cse)
        {
          CalendarSyncUtils.doLog(cse.getMessage());
        }
        ++i;
      }
    }
    catch (CalendarException e)
    {
      // A lookup failure aborts the whole read as 4101; appointments gathered before the failure
      // stay in localAppts.
      cse = new CalendarSyncException(4101,e);
      throw cse;
    }
    localRecords.trimToSize();
    return localRecords;
  }

/**
  * This method is used to create an HH record out of the dt calendar appointment
  * entry passed to it.
  */
  private void populateHHRecord(Appointment dtAppt, CalendarSyncRecord record) 
                                               throws CalendarSyncException
  {
    int          i;
    Date         sDate;
    Date         eDate;
    int[]        daysRepeat = null;
    java.util.Calendar tcal;

    //
    // Untimed appts
    //
    if (!dtAppt.getShowTime())
    {
      record.setIsUntimed(true);
    }

    //
    // set start Date
    //
    sDate = dtAppt.getStartDate();
    record.setStartDate(sDate);
                                                                                                                      
    //
    // set end Date
    //

    eDate = dtAppt.getEndDate();
    // An appointment without an end date is given a zero-length span, with the end equal to the
    // start.
    if (eDate == null) eDate = sDate;
    record.setEndDate(eDate);
                                                                                                                       
    //
    // set alarm
    //
    Reminder dtReminder;
    if ((dtReminder = dtAppt.getReminder()) != null)
    {
      record.setIsAlarmed(true);
      int dtLeadTime = dtReminder.getLeadTime();
                                                                                                                       
      // Lead time is in seconds and is expressed in the largest whole unit. For example 172800
      // gives 2 with unit 2 (days), 7200 gives 2 with unit 1 (hours), and 5400 is not a whole
      // number of hours, so it becomes 90 with unit 0 (minutes). Seconds below a whole minute are
      // dropped by the integer division.
      if ((dtLeadTime % 86400) == 0)
      {
        record.setAlarmAdvanceTime(dtLeadTime / 86400);
        record.setAlarmAdvanceUnit(2);
      }
      else if ((dtLeadTime % 3600) == 0)
      {
        record.setAlarmAdvanceTime(dtLeadTime / 3600);
        record.setAlarmAdvanceUnit(1);
      }
      else
      {
        record.setAlarmAdvanceTime(dtLeadTime / 60);
        record.setAlarmAdvanceUnit(0);
      }
    }

    //
    // set repeat type and repeatFrequency and repeatOn
    //
    Repeat dtRepeat = dtAppt.getRepeat();
    record.setIsRepeating(dtRepeat.repeats());

    // Desktop repeat types map to handheld types 0 to 5. Single-weekday cases store the start's
    // weekday as DAY_OF_WEEK minus one, so Sunday is 0 and Saturday 6. Types not listed leave the
    // record's repeat type, frequency and days untouched.
    switch (dtRepeat.getType())
    {
      case 0:
           record.setRepeatType(0);
           record.setRepeatFrequency(0);
           break;
      case 1:
           record.setRepeatType(1);
           break;
      case 2:
      // Types 2 and 13 both become a weekly repeat on the start's weekday, and no frequency is
      // read from the server for them.
      case 13:
           record.setRepeatType(2);
           tcal = java.util.Calendar.getInstance();
           tcal.setTime(sDate);
           daysRepeat = new int[1];
           daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) -1;
           record.setRepeatOn(daysRepeat);
           break;
      case 3:
           record.setRepeatType(2);
           try
           {
             // A frequency the server cannot supply aborts this record as 4102, and
             // readRecordsFromDt then logs and skips it.
             record.setRepeatFrequency(dtRepeat.getFrequency());
           }
           catch (CalendarException e)
           {
             cse = new CalendarSyncException(4102, e);
             throw cse;
           }
           tcal = java.util.Calendar.getInstance();
           tcal.setTime(sDate);
           daysRepeat = new int[1];
           daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) -1;
           record.setRepeatOn(daysRepeat);
           break;
      case 4:
           //
           // monthly, by day of week
           //
           record.setRepeatType(3);
           tcal = java.util.Calendar.getInstance();
           tcal.setTime(sDate);
           // The weekday is stored zero-based from Sunday, the same numbering as the weekly cases.
           record.setRepeatOnDay(tcal.get(java.util.Calendar.DAY_OF_WEEK)-1);
                                                                                
           if (dtRepeat.lastWeek())
           {
             //
             // monthly, same day of week last occurrence of the month
             //
             record.setRepeatOnWeek(4);
           }
           else
           {
             //
             // monthly, same day of week in the same week of the month
             //
             int weekNum = tcal.get(java.util.Calendar.WEEK_OF_MONTH);
             tcal = java.util.Calendar.getInstance();
             tcal.setTime(sDate);
             int dayOfMonth = tcal.get(java.util.Calendar.DAY_OF_MONTH);
             // Turns WEEK_OF_MONTH into a zero-based count of this weekday within the month. With
             // Sunday-first weeks and the 1st on a Saturday, the 8th is in week 2; 8 - 7 = 1 stays
             // positive, giving 1, the second Saturday. The 7th, a Friday, is also in week 2, but
             // 7 - 7 = 0, so it drops to week 1 and then to 0, the first Friday.
             if ((dayOfMonth - (weekNum-1)*7) <= 0) weekNum--;
             weekNum--;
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
           try
           {
             record.setRepeatFrequency(dtRepeat.getFrequency());
           }
           catch (CalendarException e)
           {
             cse = new CalendarSyncException(4102, e);
             throw cse;
           }
           break;
      case 8:
           record.setRepeatType(2);
           try
           {
             record.setRepeatFrequency(dtRepeat.getFrequency());
           }
           catch (CalendarException e)
           {
             cse = new CalendarSyncException(4102, e);
             throw cse;
           }
           tcal = java.util.Calendar.getInstance();
           tcal.setTime(sDate);
           daysRepeat = new int[1];
           daysRepeat[0] = tcal.get(java.util.Calendar.DAY_OF_WEEK) -1;
           record.setRepeatOn(daysRepeat);
           break;
      case 9:
           record.setRepeatType(4);
           try
           {
             record.setRepeatFrequency(dtRepeat.getFrequency());
           }
           catch (CalendarException e)
           {
             cse = new CalendarSyncException(4102, e);
             throw cse;
           }
           break;
      case 10:
           record.setRepeatType(2);
           daysRepeat = new int[5];
           // The fixed day sets use the same zero-based, Sunday-first numbering, so 1 to 5 are
           // Monday to Friday.
           for (i=0; i<5; ++i) daysRepeat[i] = i+1; // Mon -> Fri
           record.setRepeatOn(daysRepeat);
           break;
      case 11:
           record.setRepeatType(2);
           daysRepeat = new int[3];
           daysRepeat[0] = 1; daysRepeat[1] = 3; daysRepeat[2] = 5; // Mon, Wed, Fri
           record.setRepeatOn(daysRepeat);
           break;
      case 12:
           record.setRepeatType(2);
           daysRepeat = new int[2];
           daysRepeat[0] = 2; daysRepeat[1] = 4;  // Tue, Thu
           record.setRepeatOn(daysRepeat);
           break;
      default:
           break;
    }

    //
    // set date exceptions
    //
    if (dtRepeat.repeats())
    {    
      // Exception dates are read only for repeating appointments. Their count is passed to
      // calculateEndDate, which adds it to the repeat count when the server version is below 6.
      Vector dateExceptions = dtAppt.getExceptionDates();
      int vSize = 0;
      if (dateExceptions != null)
      {
        record.setDateExceptions(dateExceptions);
        vSize = dateExceptions.size();
      }
      
      // set repeat end date
      try
      {
        // A repeat count of zero means no limit and is stored as a null end date, which
        // populateDtAppt turns back into a count of 0.
        if (dtRepeat.getTimes() == 0)
        {
          // forever so leave as null
          record.setRepeatEndDate(null);
        }
        else
        {
          record.setRepeatEndDate(calculateEndDate(dtAppt,vSize));
        }
      }
      catch (CalendarException e)
      {
        cse = new CalendarSyncException(4103,e);
        throw cse;
      }
      catch (CalendarSyncException cse)
      {
        throw cse;
      }
    }

    //
    // set isPrivate
    //
    if (dtAppt.getClassification().getValue() == 0)
      record.setIsPrivate(false);
    else
      record.setIsPrivate(true);

    //
    // set Description and Note
    //
    String summary = dtAppt.getSummary();

    //
    // Read in an existing note if one exists
    //
    int beginIndex=-1;
    int endIndex=-1;
    // A summary carrying a note reference is the description, then "\n<*** ", the file path, then
    // " ***>". The text before the newline becomes the description, and the six characters of the
    // opening marker are skipped to extract the path.
    if (((beginIndex=summary.indexOf("\n<*** ")) != -1) && 
        ((endIndex=summary.indexOf(" ***>")) != -1))
    {
      String description = summary.substring(0,beginIndex);
      record.setDescription(description);

      String noteFile = summary.substring(beginIndex+6,endIndex);

      CalendarSyncUtils.doDebug("noteFile: " + noteFile);
      CalendarSyncUtils.doDebug("Description: " + description);

      String text;
      try
      {
        // A path outside the notes directory, a missing file and an empty file all yield a null
        // note, and in that case the record is marked modified. A read failure aborts this record
        // as 4113.
        text = isNotePath(noteFile) ? readNoteFile(noteFile) : null;
      }
      catch (IOException e)
      {
        cse = new CalendarSyncException(4113);
        throw cse;
      }
                                                                                
      if (text != null)
      {
        CalendarSyncUtils.doDebug("setting Note: " + text );
      }
      else
      {
        CalendarSyncUtils.doDebug("setting note to null");
        record.setIsModified(true);
      }

      record.setNote(text);
    }
    else
    {
      // A summary without both markers is used whole as the description, and the note stays as the
      // record had it.
      record.setDescription(summary);
    }

    //
    // set calendar event uid so updates to handheld can be identified
    //
    record.setApptId(dtAppt.getIdentifier());
  }

/**
 * This method is used to read in a calendar event note from a file.
 */
 public String readNoteFile(String nFile) throws IOException
 {
   File         noteFile = new File(nFile);
   String       text = null;
   FileInputStream in = null;

   CalendarSyncUtils.doDebug("In readNoteFile()");

   // Returns null when the file is missing or empty. Otherwise a buffer sized to the file length
   // is filled by a single read call and decoded as ISO-8859-1, one character per byte.
   if (noteFile.exists() && noteFile.length() > 0 )
   {
     in = new FileInputStream(noteFile);

     int fileSize = (int)noteFile.length();
     byte fileBytes[] = new byte[fileSize];

     in.read(fileBytes);
     in.close();

     try
     {
       text = new String(fileBytes, 0, fileBytes.length, "ISO-8859-1");
       CalendarSyncUtils.doDebug("Note File Contents:\n" + text);
     }
     catch (UnsupportedEncodingException e)
     {
       // Falls back to the platform default charset if ISO-8859-1 is reported unsupported.
       text  = new String(fileBytes,0,fileBytes.length);
       CalendarSyncUtils.doDebug("Note File Contents:\n" + text);
       System.err.println("UnsupportedEncodingException thrown: " + e.toString());
     }
     catch (IOException e)
     {
       cse = new CalendarSyncException(4113);
       throw cse;
     }
     finally
     {
       // The stream was already closed after the read; closing an already closed stream again has
       // no effect.
       if (in != null)
         in.close();
     }
   }
   return(text);
 }

/**
 * This method is used to remove the calendar event note file named in
 * the summary syntax '<*** pathname ***>' if it exists.
 */
  public void removeNote(Appointment dtAppt)
  {
    String summary = dtAppt.getSummary();
    CalendarSyncUtils.doDebug("In removeNote()");

    int beginIndex=-1;
    int endIndex=-1;
    // A null summary is tolerated here. The file is deleted only when its canonical path lies
    // inside the notes directory, so a reference pointing elsewhere is left alone; a failed delete
    // is not reported.
    if (summary != null && ((beginIndex=summary.indexOf("\n<*** ")) != -1) && 
        ((endIndex=summary.indexOf(" ***>")) != -1))
    {
      String nFile = summary.substring(beginIndex+6,endIndex);
      File noteFile = new File(nFile);
      CalendarSyncUtils.doDebug("noteFile: " + nFile);
      if (isNotePath(nFile) && noteFile.exists())
      {
        CalendarSyncUtils.doDebug("Deleting Note file.");
        noteFile.delete();
      }
    }
  }
  
  /**
   * This method is used to write the note of a HH record to the note file
   * named in the summary syntax '<*** pathname ***>' of the appointment.
   */
 public void createNote(CalendarSyncRecord record, Appointment dtAppt) throws IOException
 {
   String note = null;
   CalendarSyncUtils.doDebug("In createNote()");

   // Nothing is written when the record has no note, when the summary lacks either marker, or when
   // the path lies outside the notes directory. writeRecordsToDt calls this with the appointment
   // returned by insertAppt, whose summary was built by doNotePathDescr.
   if ((note = record.getNote()) != null)
   {
     String summary = dtAppt.getSummary();
     int beginIndex=-1;
     int endIndex=-1;
                                                                                  
     if (summary != null && ((beginIndex=summary.indexOf("\n<*** ")) != -1) &&
         ((endIndex=summary.indexOf(" ***>")) != -1))
     {
       String noteSpec = summary.substring(beginIndex+6,endIndex);
       CalendarSyncUtils.doDebug("noteFile: " + noteSpec);
       if (!isNotePath(noteSpec))
         return;
       // The notes directory is created first because FileOutputStream does not create missing
       // parent directories.
       File noteDir = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
                                              SyncConstants.SEPARATOR + "notes");
       FileOutputStream fos=null;

       //
       // Ensure correct directory exists for the note file
       //
       if (!noteDir.exists())
       {
         CalendarSyncUtils.doDebug("Creating notes directory");
         noteDir.mkdirs();
       }

       try
       {
         // Opening truncates any existing note file. The byte count written is note.length(),
         // which matches the ISO-8859-1 encoded length because each character takes one byte.
         fos = new FileOutputStream(noteSpec);
         try
         {
           // Note file contents are written as ISO Latin-1
           fos.write(note.getBytes("ISO-8859-1"),0,(int)note.length());
         }
         catch (UnsupportedEncodingException e)
         {
           // should not happen
           fos.write(note.getBytes(),0,(int)note.length());
           System.err.println("UnsupportedEncodingException thrown:" + 
                                                         e.toString());
         }
       }
       catch (IOException e)
       {
         // Any failure to open or write becomes 4114; the finally block closes the stream first.
         cse = new CalendarSyncException(4114);
         throw cse;
       }
       finally
       {
         if (fos != null)
           fos.close();
       }
     }
   }
 }

/**
 * This method attempts to update a calendar event's note.  If the HH record
 * has a note that differs from the old one, the note file named in the
 * summary is (over)written.  If the HH record has no note but there was
 * an old one, the note file is deleted.
 */
  public void updateNote(CalendarSyncRecord record, String oldNote, 
                         Appointment dtAppt) throws IOException
  {
    String note = null;
    CalendarSyncUtils.doDebug("In updateNote()");
    FileOutputStream fos=null;
    File noteFile;

    // The file is rewritten only when the record has a note, the summary has both markers, and the
    // note differs from oldNote or there was no old note. compareTo makes the comparison exact, so
    // an unchanged note leaves the file as it is.
    if ((note = record.getNote()) != null)
    {
      String summary = dtAppt.getSummary();
      int beginIndex=-1;
      int endIndex=-1;

      if (summary != null && ((beginIndex=summary.indexOf("\n<*** ")) != -1) &&
          ((endIndex=summary.indexOf(" ***>")) != -1) && 
          (oldNote == null || (oldNote.compareTo(note) != 0)))
      {
        noteFile = new File( CalendarSyncConstants.CALENDAR_DIR_PATH + 
                             SyncConstants.SEPARATOR + "notes");

        //
        // create the notes directory if there was no note before
        //
        if (oldNote == null && !(noteFile.exists()))
        {
          noteFile.mkdirs();
        }

        CalendarSyncUtils.doDebug("Contents of note: " + note);
        String noteSpec = summary.substring(beginIndex+6,endIndex);

        CalendarSyncUtils.doDebug("noteFile: " + noteSpec);

        // The path check comes after the directory creation, so a rejected path can still leave
        // the notes directory in place.
        if (!isNotePath(noteSpec))
          return;

        try
        {
          fos = new FileOutputStream(noteSpec);
          try
          {
            fos.write(note.getBytes("ISO-8859-1"),0,(int)note.length());
          }
          catch (UnsupportedEncodingException e)
          {
            // should not happen
            fos.write(note.getBytes(),0,(int)note.length());
            System.err.println("UnsupportedEncodingException thrown:" +
                                                     e.toString());
          }
        }
        catch (IOException e)
        {
          cse = new CalendarSyncException(4114);
          throw cse;
        }
        finally
        {
          if (fos != null)
            fos.close();
        }
      }
    }

    //  record has no note but dt record has one
    else if (oldNote != null)
    {
      // delete note file on dt
      noteFile = new File(CalendarSyncConstants.CALENDAR_DIR_PATH + 
                          SyncConstants.SEPARATOR + "notes" + 
                          SyncConstants.SEPARATOR + record.getId() + ".txt");
      // With no new note but an old one, the file removed is named from the record id,
      // notes/<id>.txt under the calendar directory. This is the name doNotePathDescr writes into
      // summaries; the summary itself is not parsed here.
      if (noteFile.exists())
        noteFile.delete();
    }
  }

 /**
  * Derives the date of the last occurrence from the start date, repeat type and count, for use as
  * the handheld repeat end date. An explicit appointment end date is returned at once. For server
  * versions below 6, the exception count is added to the repeat count for every type except 10 to
  * 12. A non-repeating appointment keeps rType 0 and yields null.
  */
 private Date calculateEndDate(Appointment dtAppt, int nExceptions) 
                                                throws CalendarSyncException
 {
   Date ed = null;
   Date sd = dtAppt.getStartDate();
   Repeat dtRepeat = dtAppt.getRepeat();
   int ntimes = 0;
   int rType = 0;

   if (dtRepeat.repeats())
   {
     //
     // check if end date was explicitly given and if so use it
     //
     if ((ed=dtAppt.getApptEndDate()) != null) return ed;

     // 
     // get repeat count
     //
     try
     {
       ntimes = dtRepeat.getTimes();
       rType = dtRepeat.getType();
       if (cal.getServerVersion() < 6 && (rType < 10 || rType > 12))
         ntimes += nExceptions;
     }
     catch (CalendarException e)
     {
       cse = new CalendarSyncException(4103,e);
       throw cse;
     }
   }

   //
   // convert timestamp to individual fields for calculation
   //
   java.util.Calendar gc = java.util.Calendar.getInstance();
   gc.setTime(sd);

   int yr,mo;
   long stime, etime;

   switch(rType)
   {
    case 1:
    case 7:
         if (dtRepeat.getType() == 7)
         {
           try {
             ntimes *= dtRepeat.getFrequency();
           }
           catch (CalendarException e)
           {
             cse=new CalendarSyncException(4102,e);
             throw cse;
           }
         }

         // The first occurrence is the start itself, so ntimes 3 ends two days later. Type 7 first
         // multiplies the count by the frequency, so 3 times with frequency 2 gives 6 - 1 = 5 days
         // after the start.
         stime = sd.getTime();
         --ntimes;
         // 8.64E07 is the number of milliseconds in a day; the double product is cast back to
         // long.
         etime = (long) (stime + 8.64E07 * ntimes);  // add n days worth of ms
         ed = new Date();
         ed.setTime(etime);
         break;
    case 2:
    case 8:
    case 13:
         if (dtRepeat.getType() == 8)
         {
           try {
             ntimes *= dtRepeat.getFrequency();
           }
           catch (CalendarException e)
           {
             cse=new CalendarSyncException(4102,e);
             throw cse;
           }
         }
         stime = sd.getTime();  
         ntimes--;
         // 6.048E08 is the number of milliseconds in a week, so ntimes 4 ends three weeks after
         // the start; type 8 multiplies by the frequency first.
         etime = (long) (stime + 6.048E08 * ntimes);  // add n weeks worth of ms
         ed = new Date();
         ed.setTime(etime);
         break;
    case 3:
         stime = sd.getTime();
         ntimes--;
         // Steps two weeks per occurrence, so ntimes 4 gives 3 * 2 = 6 weeks after the start.
         etime = (long) (stime + 6.048E08 * ntimes * 2.0); // two weeks per occurrence
         ed = new Date();
         ed.setTime(etime);
         break;
    case 4:
    case 5:
    case 9:
         yr = gc.get(gc.YEAR);
         mo = gc.get(gc.MONTH);
         if (dtRepeat.getType() == 9)
         {
           try {
             ntimes *= dtRepeat.getFrequency();
           }
           catch (CalendarException e)
           {
             cse=new CalendarSyncException(4102,e);
             throw cse;
           }
         }
         --ntimes;
         // add spacing to months
         if (ntimes > 0)
         {
           // Starting in November (month 10) with 5 occurrences, ntimes becomes 4 and mo becomes
           // 14, which rolls over to March (2) of the next year. Counts of 12 or more also add
           // ntimes / 12 whole years.
           mo = (mo + (ntimes % 12));

           if (mo >= 12) // rollover to Jan
           {
             mo -= 12;
             yr += (ntimes / 12) + 1;
           }
           else
             yr += (ntimes / 12);
         }
 
         // set new month and year
         gc.set(gc.YEAR, yr);
         gc.set(gc.MONTH, mo);

         // move to the last day of the month
         if (dtRepeat.getType() == 4)
         {
           // Type 4 moves to the last day of the target month, using 29 for February in Gregorian
           // leap years: years divisible by 4 but not by 100, or divisible by 400.
           if (mo == 1 &&
               ((((yr % 4) == 0) &&
              ((yr % 100) != 0)) ||
              ((yr % 400) == 0)))
               gc.set(gc.DAY_OF_MONTH,29);
           else
             gc.set(gc.DAY_OF_MONTH, daysInMonth[mo]);
         }
         ed = gc.getTime();
         break;
    case 6:
         yr = gc.get(gc.YEAR);
         ntimes--;
         // Yearly repeats add ntimes - 1 years, so 3 occurrences from a start in one year end two
         // years later on the same date.
         yr += ntimes;
                                                                                
         // set new year
         gc.set(gc.YEAR, yr);

         ed = gc.getTime();
         break;
    case 10:
    case 11:
    case 12:
         // With no explicit end, the end is the last day of the ntimes-th week, counting from the
         // week that contains the start, with Sunday as day 1. For ntimes 2 and a Wednesday start
         // (day 4), the start moves back 3 days to Sunday and then forward 13 days to the Saturday
         // of the following week.
         if ((ed = dtAppt.getApptEndDate()) == null)
         {
           // start at the first day of the start week and add n weeks
           stime = sd.getTime();
           int wday = gc.get(java.util.Calendar.DAY_OF_WEEK);
           stime -= (long)((wday - 1) * 8.64E07);
           etime = stime + (long) (8.64E07 * ((ntimes * 7) - 1));
           ed = new Date();
           ed.setTime(etime);
         }
         break;
    default:
         break;
    }
   return ed;
}

/**
  * This method is used to write all HH records passed into it which are in
  * a vector to the DT calendar store.  The DT store is cleared first.
  */
  public void writeRecordsToDt(Vector hhrecords) throws IOException
  {
  CalendarSyncUtils.doDebug("In writeRecordsToDt()");
  //
  // Clear all appts if localAppts exist
  //
  Appointment  dtAppt;

  // If the shared calendar is null, it is reopened from the static name and host with the boolean
  // constructor; a failure is logged and rethrown as 4100.
  if (cal == null)
  {
    try
    {
      cal = new Calendar(calName,hostName,true);
    }
    catch (CalendarException e)
    {
      cse = new CalendarSyncException(4100, e);
      CalendarSyncUtils.doLog(cse.getMessage());
      throw cse;
    }
  }

  // Every appointment read by readRecordsFromDt is deleted, together with its note file, before
  // any handheld record is inserted, so appointments in the read range are replaced rather than
  // duplicated. A failed delete is logged as 4098 and the loop continues.
  if (cal != null && localAppts.size() != 0)
  {
    // delete all calendar appts that were stored prior to the beginning of sync
    CalendarSyncUtils.doDebug("localAppts.size is " + localAppts.size());
    for (int i=0; i<localAppts.size(); ++i)
    {
      try
      {
        cal.deleteAppt((Appointment)localAppts.elementAt(i));
        // removeNote reads the summary of the local copy, so the note file can still be found
        // after the server entry is gone.
        removeNote((Appointment)localAppts.elementAt(i));
      }
      catch (CalendarException e)
      {
        cse = new CalendarSyncException(4098, e);
        CalendarSyncUtils.doLog(cse.getMessage());
      }
    }
  }
                                                                                
  //
  // write records in hh vector to DT
  // If hhrecords is null, the DT store is only cleared.
  //
  if (hhrecords != null)
  {
    CalendarSyncRecord record;
    hhrecords.trimToSize();

    for (int i=0; i<hhrecords.size();++i)
    {
      record = (CalendarSyncRecord) hhrecords.elementAt(i);

      try
      {
        // A record that cannot be converted is logged and skipped, so one bad record does not stop
        // the others.
        dtAppt = this.populateDtAppt(record, null);
      }
      catch (CalendarSyncException cse)
      {
        CalendarSyncUtils.doLog(cse.getMessage());
        continue;
      }
  
      try
      {
        // insertAppt returns the stored appointment. Its summary supplies the note path for
        // createNote, and its identifier is written back to the record. A CalendarException is
        // logged as 4097 after the rejected appointment is printed; an IOException from createNote
        // propagates to the caller.
        dtAppt = cal.insertAppt(dtAppt);
        createNote(record,dtAppt);
        record.setApptId(dtAppt.getIdentifier());
      }
      catch (CalendarException e)
      {
        cse = new CalendarSyncException(4097, e);
        dtAppt.print();
        CalendarSyncUtils.doLog(cse.getMessage());
      }
    }
  }
}

/** This method calculates the number of times a recurring event occurs
 *  from the start date to end date.
 */
  public int calculateNtimes(Date sd, Date ed, CalendarSyncRecord record, int art)
  {
    // The start keeps its clock time with only seconds cleared, while the end is stretched to
    // 23:59:59, so an occurrence on the end day counts whatever its time. Both are then reduced to
    // whole seconds for the daily and weekly divisions.
    CalendarSyncUtils.doDebug("In calculateNtimes()");
    long ntimes = 0;
    java.util.Calendar calStart = java.util.Calendar.getInstance();
    java.util.Calendar calEnd = java.util.Calendar.getInstance();

    calStart.setTime(sd);
    calStart.set(java.util.Calendar.SECOND,0);
    calStart.set(java.util.Calendar.MILLISECOND,0);

    calEnd.setTime(ed);
    calEnd.set(java.util.Calendar.HOUR_OF_DAY,23);
    calEnd.set(java.util.Calendar.MINUTE,59);
    calEnd.set(java.util.Calendar.SECOND,59);
    calEnd.set(java.util.Calendar.MILLISECOND,0);

    sd = calStart.getTime();
    ed = calEnd.getTime();
    long sdt = (long) sd.getTime();
    long edt = (long) ed.getTime();
    sdt = (long) ((double)sdt / 1000);
    edt = (long) ((double)edt / 1000);

    int syr = calStart.get(java.util.Calendar.YEAR);
    int eyr = calEnd.get(java.util.Calendar.YEAR);
    int smo = calStart.get(java.util.Calendar.MONTH);
    int emo = calEnd.get(java.util.Calendar.MONTH);
    int sda = calStart.get(java.util.Calendar.DAY_OF_MONTH);
    int eda = calEnd.get(java.util.Calendar.DAY_OF_MONTH);
    int sdw = calStart.get(java.util.Calendar.DAY_OF_WEEK);

    switch (record.getRepeatType())
    {
    case 0:
         ntimes = 1;
         break;
    case 1:
         // Example: a start at 10:00 on day 1 and an end date of day 3 span 2 days 13:59:59, about
         // 2.58 days; adding 1 and truncating gives 3.
         ntimes = (long)(((double)edt-sdt) / 86400 + 1);
         break;
    case 2:
         // Example: a start on the 1st and an end on the 15th span about 2.08 weeks, giving 3
         // occurrences.
         ntimes = (long)(((double)(edt - sdt))/ 604800 + 1);
         break;
    case 3:
         int edw = calEnd.get(java.util.Calendar.DAY_OF_WEEK);
         int swmo = calStart.get(java.util.Calendar.WEEK_OF_MONTH);
         int ewmo = calEnd.get(java.util.Calendar.WEEK_OF_MONTH);
         // Counts months inclusively from the start month to the end month. January (0) to April
         // (3) in the same year gives 12 + 1 - 9 = 4.
         ntimes = (eyr-syr+1) * 12 - (smo-1) - (12-emo);
         // For the last-week rule, the count is kept only when the end day lies within the final
         // seven days of its month (using non-leap lengths) and the start's weekday number is at
         // least the end's; otherwise one is subtracted.
         if (record.getRepeatOnWeek() == 4)
         {
           if (eda+7 > daysInMonth[emo] && sdw >= edw)
             ;
           else
             ntimes -= 1; // last occurrence is in previous month
         }
         else
         {
           // Otherwise one is subtracted when the end falls in an earlier week of its month than
           // the start, or in the same week on an earlier weekday.
           if (swmo > ewmo || (swmo == ewmo && sdw > edw))
             ntimes -= 1; // last occurrence is in previous month
         }

         break;
    case 4:
         ntimes = (eyr-syr+1) * 12 - (smo-1) - (12-emo);
         // Example: a start on the 20th and an end on the 15th of a later month drop that final
         // month, because its occurrence would come after the end.
         if (sda > eda)
           ntimes -= 1; // last occurrence is in previous month
         break;
    case 5:
    case 6:
         ntimes = eyr - syr + 1;
         if (ntimes != 0 && smo > emo || (smo == emo && sda > eda))
           ntimes -= 1;
         break;
    default:
         ntimes = 1;
         break;
    }
    // The frequency divides the count, rounding up: 7 weekly occurrences at frequency 2 give 3 + 1
    // = 4. Desktop types 10 to 12 are not divided.
    if (record.getRepeatFrequency() > 1 &&
        art != 11 && art != 10 &&
        art != 12)
      ntimes = (ntimes % record.getRepeatFrequency() == 0 ? 0 : 1) +
                                    ntimes / record.getRepeatFrequency();
    return ((int)ntimes);
  }

  /**
   * Sets the appointment summary to the record's description. When the record has a note, it
   * appends "\n<*** <calendar dir>/notes/<record id>.txt ***>", the path the note readers later
   * extract between the markers. A summary the server rejects becomes 4106.
   */
  private void doNotePathDescr(CalendarSyncRecord record, Appointment dtAppt)
                                               throws CalendarSyncException
  {
    String recNote = record.getNote();
    String rDescr = record.getDescription();
    CalendarSyncUtils.doDebug("In doNotePathDescr()\n");

    try
    {
      if (recNote != null)
      {
        CalendarSyncUtils.doDebug("Record has note.\n");
        rDescr = rDescr + "\n<*** " + CalendarSyncConstants.CALENDAR_DIR_PATH + 
                                           SyncConstants.SEPARATOR + "notes"
                           + SyncConstants.SEPARATOR + record.getId() + ".txt ***>";
        CalendarSyncUtils.doDebug("description: " + rDescr);
      }
      else
      {
        CalendarSyncUtils.doDebug("Record has no note.\n");
      }
  
      dtAppt.setSummary(rDescr);
    }
    catch (CalendarException e)
    {
      cse =  new CalendarSyncException(4106, e);
      throw cse;
    }
  }

/**
  * This method is used to fill out all attributes of the passed DT
  * appointment record from the specified HH record.  If no appointment
  * is passed, a new one is created.
  */
  public Appointment populateDtAppt(CalendarSyncRecord record, Appointment dtAppt)
                                                     throws CalendarSyncException
  {
    CalendarSyncUtils.doDebug("In populateDtAppt()");

    Reminder    r = null;
    int         seconds = 0;
    java.util.Calendar gc = java.util.Calendar.getInstance();
    Date ed = null;
    Date sd = null;
    Date osd = null;

    //
    // start date and end date
    //
    try
    {
      osd = record.getStartDate();

      //
      // Check to see if record's startdate < epoch.  If so, rewrite to a 
      // valid date.
      //
      if(osd.before(CalendarSyncConstants.theEpoch))
      {
        cse = new CalendarSyncException(4119);
        CalendarSyncUtils.doLog(cse.getMessage());
        CalendarSyncUtils.doLog(record.toString());
        gc.setTime(osd);
        gc.set(java.util.Calendar.YEAR, 1970);
        osd = gc.getTime();
        // Dont set record dirty - could change the semantics of the record
      }

      // Seconds and milliseconds are cleared on both dates before they are sent to the server.
      gc.setTime(osd);
      gc.set(java.util.Calendar.SECOND,0);
      gc.set(java.util.Calendar.MILLISECOND,0);
      sd = gc.getTime();

      ed = record.getEndDate();

      // An end before the epoch is moved to 1970 in the same way, without a log entry.
      if (ed.before(CalendarSyncConstants.theEpoch))
      {
        gc.setTime(ed);
        gc.set(java.util.Calendar.YEAR, 1970);
        ed = gc.getTime();
      }
      gc.setTime(ed);
      gc.set(java.util.Calendar.SECOND,0);
      gc.set(java.util.Calendar.MILLISECOND,0);
      ed = gc.getTime();

      if (dtAppt == null)
      {
        dtAppt = new Appointment(sd, ed);
      }
      else
      {
        dtAppt.setStartAndEndDate(sd,ed);
      }
    }
    catch (CalendarException e)
    {
      // If the server rejects the dates and the end is before the start, one day is added to the
      // end (gc still holds the end) and the dates are tried once more. A second failure, or any
      // other rejection, becomes 4104.
      if (ed != null && ed.before(sd))
      {
        // end before start - move the end to the following day
        gc.add(java.util.Calendar.DATE,1);
        ed = gc.getTime();
        try
        {
          if (dtAppt == null)
          {
            dtAppt = new Appointment(sd, ed);
          }
          else
          {
            dtAppt.setStartAndEndDate(sd,ed);
          }
        }
        catch (CalendarException ce)
        {
          cse =  new CalendarSyncException(4104, e);
          throw cse;
        }
      }
      else
      {
        cse =  new CalendarSyncException(4104, e);
        throw cse;
      }
    }

    // Converts the alarm lead time back to seconds, so 2 in unit 1 gives 7200. An unknown unit or
    // an unalarmed record leaves seconds at 0, which means no reminder.
    if (record.getIsAlarmed())
    {
      int aau =  record.getAlarmAdvanceUnit();
      int aat =  record.getAlarmAdvanceTime();
      if (aau == 0)
        seconds = aat * 60;
      else if (aau == 1)
        seconds = aat * 60 * 60;
      else if (aau == 2)
        seconds = aat * 60 * 60 * 24;
    }

    try
    {
      //
      // remove any existing alarm
      //
      if ((r = dtAppt.getReminder()) != null)
        dtAppt.setReminder(null);

      //
      // set alarm
      //
      if (seconds != 0)
      {
        r = new Reminder(seconds);
        dtAppt.setReminder(r);
      }
    }
    catch (CalendarException e)
    {
      cse = new CalendarSyncException(4105, e);
      throw cse;
    }

    //
    // Append a pathname to the description summary for notes if
    // one exists.
    //
    doNotePathDescr(record,dtAppt);

    //
    // set untimed status
    //
    try
    {
      dtAppt.setShowTime(!record.getIsUntimed());
    }
    catch (CalendarException e)
    {
      cse = new CalendarSyncException(4107, e);
      throw cse;
    }

    // set repeat type
    int art = 0;
    // Maps handheld type and frequency back to the desktop type. Type 1 becomes 1 or 7. Type 2
    // becomes 12, 11 or 10 for exactly the Tue-Thu, Mon-Wed-Fri or Mon-to-Fri sets, otherwise 2, 3
    // or 8 for frequency 1, 2 or higher. Types 3, 4 and 5 become 4, 5 or 9, and 6. This broadly
    // mirrors the switch in populateHHRecord.
    switch (record.getRepeatType())
    {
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
         // The day sets match only when listed in ascending order, the order populateHHRecord
         // produces them in.
         int days[] = record.getRepeatOn();
         if (days.length == 2)
         {
           if (days[0] == 2 && days[1] == 4)
             art = 12;
         }
         else if (days.length == 3)
         {
           if (days[0] == 1 && days[1] == 3 && days[2] == 5)
             art = 11;
         }
         else if (days.length == 5)
         {
           if (days[0] == 1 && days[1] == 2 && days[2] == 3 && days[3] == 4
                                                            && days[4] == 5)
             art = 10;
         }
         if (art != 0)
           ;
         else if (record.getRepeatFrequency() == 1)
         {
           art = 2;
         }
         else if (record.getRepeatFrequency() == 2)
         {
           art = 3;
         }
         else
           art = 8;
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

    //
    // Create repeat from above type and repeat end date
    //
    Repeat repeat = null;
    if (art != 0)
    {
      // A null repeat end date gives count 0, meaning no limit. Otherwise the count comes from the
      // epoch-adjusted start osd, whose seconds are not cleared, and the end date.
      if ((ed = record.getRepeatEndDate()) == null)
      {
        // forever
        try
        {
          repeat = new Repeat(art, 0);
        }
        catch (CalendarException e)
        {
          cse = new CalendarSyncException(4108,e);
          throw cse;
        }
      }
      else
      {
        sd = osd;
        int ntimes = calculateNtimes(sd,ed,record,art);
        try
        {
          repeat = new Repeat(art, ntimes);
        }
        catch (CalendarException e)
        {
          cse=new CalendarSyncException(4108,e);
          throw cse;
        }
      }

      // add exceptions if any
      Vector dateExceptions = record.getDateExceptions();
      int de = dateExceptions.size();
        
      // Each exception date takes the clock time of the start. For example, an exception on the
      // 12th for an appointment starting at 09:30 becomes the 12th at 09:30, matching the
      // occurrences' time.
      java.util.Calendar ocal = java.util.Calendar.getInstance();
      java.util.Calendar ecal = java.util.Calendar.getInstance();
      ocal.setTime(osd);
      int ohr = ocal.get(java.util.Calendar.HOUR_OF_DAY);
      int omin = ocal.get(java.util.Calendar.MINUTE);
      int osec = ocal.get(java.util.Calendar.SECOND);
      int omsec = ocal.get(java.util.Calendar.MILLISECOND);
        
      if (de > 0)
      {
        Date[] exceptionArray = new Date[de];
        for (int i=0; i<de; ++i)
        {
          ecal.setTime((Date)dateExceptions.elementAt(i));
          ecal.set(java.util.Calendar.HOUR_OF_DAY,ohr);
          ecal.set(java.util.Calendar.MINUTE,omin);
          ecal.set(java.util.Calendar.SECOND,osec);
          ecal.set(java.util.Calendar.MILLISECOND,omsec);
          exceptionArray[i] = ecal.getTime();
        }
        try
        {
          dtAppt.setExceptionDates(exceptionArray);
        }
        catch (CalendarException e)
        {
          cse=new CalendarSyncException(4118, e);
          throw cse;
        }
      }
    }
    else
    {
      try
      {                                                                         
        // A non-repeating appointment gets type 0 with a count of 1.
        repeat = new Repeat(art, 1);
      }
      catch (CalendarException e)
      {
        cse = new CalendarSyncException(4108,e);
        throw cse;
      }
    }

    // set repeat interval
    repeat.setFrequency(record.getRepeatFrequency());

    //
    // set repeat last week
    //
    if (record.getRepeatType() == 3)
    {
      // Handheld week 4 means the last week of the month, the value populateHHRecord stores when
      // the server reports lastWeek.
      if (record.getRepeatOnWeek() == 4)
      {
        try
        {                                                                         
          repeat.setLastWeek(true);
        }
        catch (CalendarException e)
        {
          cse = new CalendarSyncException(4109,e);
          throw cse;
        }
      }
    }
    
    try
    {                                                                         
      dtAppt.setRepeat(repeat);
    }
    catch (CalendarException e)
    {
      cse = new CalendarSyncException(4108,e);
      throw cse;
    }

    //
    // set private
    // public=0, private=1, private with time shown=2
    //
    int privacy = 1;
    if (record.isPrivate())
    {
      if (calProps.privacyShowTime)
        privacy = 2;
      else
        privacy = 1;
    }
    else
      privacy = 0;

    try
    {                                                                         
      dtAppt.setClassification(new Classification(privacy));
    }
    catch (CalendarException e)
    {
      cse = new CalendarSyncException(4110, e);
      throw cse;
    }

    return dtAppt;
  }

/**
  * This method is used to read in a backup record set from
  * a file.
  */
  public Vector readBackupFromDt(String backupFilePath) throws IOException
  {
    CalendarSyncUtils.doDebug("In readBackupFromDt()");

    File         backupFile = null;
    DataInputStream in = null;
    String       buFname = null;
    Vector       buRecords = new Vector();
  
    // The name combines calendar, host and server version, for example backup.work.server.5, so
    // each combination has its own backup. writeBackupToDt builds the same name.
    buFname = new String(backupFilePath) + SyncConstants.SEPARATOR + 
        "backup." + calName + "." + hostName + "." + calServerVersion;

    backupFile = new File(buFname);
    if (backupFile.exists() && backupFile.length() > 0)
    {
      in = new DataInputStream(new FileInputStream(buFname));
      buFname = null;
      CalendarSyncRecord buRecord = new CalendarSyncRecord();
      // The file begins with the last sync date, which is read before the records and stored in
      // lastSyncDate.
      lastSyncDate = buRecord.readBUDate(in);
      CalendarSyncUtils.doDebug("LastSyncDate is  " + lastSyncDate);

      try
      {
        // Records are read until EOFException, which marks the normal end. Any other read failure
        // becomes 4111, and the stream is closed in finally either way.
        while (true)
        {
          buRecord = new CalendarSyncRecord();
          buRecord.readBUData(in);
          CalendarSyncUtils.doDebug("Appt ID is " + buRecord.getApptId() );
          CalendarSyncUtils.doDebug(buRecord.toFormattedString());
          buRecords.addElement(buRecord);
        }
      }
      catch (EOFException e)
      {
        // end of backup file
      }
      catch (IOException e)
      {
        cse = new CalendarSyncException(4111);
        throw cse;
      }
      finally
      {
        in.close();
      }
    }

    //
    // remove existing backup file
    //
    if (backupFile.exists()) backupFile.delete();
    // By this point the backup file has been deleted even when it held records, so writeBackupToDt
    // must write a new one before the next read finds anything.
    return buRecords;
  }

/**
  * This method is used to write a backup record set to
  * a file.
  */
 public void writeBackupToDt(String backupFilePath, Vector buRecords, 
            Vector oldBuRecords, Vector saveDeletedRecs) throws IOException
 {
    CalendarSyncUtils.doDebug("In writeBackupToDt()");

    DataOutputStream out = null;
    CalendarSyncRecord buRecord;
    int i;
    int j;

    //
    // Ensure required backup directory path exists
    //
    File buPath = new File(backupFilePath);
    if (!buPath.exists()) buPath.mkdirs();
  
    //
    //  append old backup records to update records if they aren't
    //  already in buRecords vector  - note, don't append already deleted
    // 
    buRecords.trimToSize();
    CalendarSyncRecord oldBuRecord;
    // Old records are merged in only when buRecords is non-empty. An old record is appended when
    // no new record shares its getId and saveDeletedRecs holds no record with that id.
    if (buRecords.size() > 0)
    {
      if (oldBuRecords != null && oldBuRecords.size() > 0)
      {
        for (i=0; i<oldBuRecords.size(); ++i)
        {
          oldBuRecord = (CalendarSyncRecord) oldBuRecords.elementAt(i);

          //
          // skip rec if already in buRecords
          //
          for (j=0; j<buRecords.size(); ++j)
          {
            buRecord = (CalendarSyncRecord)buRecords.elementAt(j);
            if (buRecord.getId() == oldBuRecord.getId())
              break;
          }
          // j equals buRecords.size() only when the inner loop found no record with the same id.
          if (j != buRecords.size()) continue; 

          //
          // skip rec if found in saveDeleted recs
          //
          if (getRecordById(saveDeletedRecs,oldBuRecord.getId()) != null)
          {
            continue;
          }
          
          buRecords.addElement(oldBuRecord);
        }
      }
    }

    // Opening the stream creates or truncates the backup file in the directory ensured above.
    out = new DataOutputStream(new FileOutputStream(backupFilePath +  
             SyncConstants.SEPARATOR + "backup." + calName + "." + hostName 
             + "." + calServerVersion));

    //
    // get current date from timeserver
    //
    for (i=0; i<buRecords.size(); ++i)
    {
      buRecord = (CalendarSyncRecord) buRecords.elementAt(i);
      
      // The sync date header is written just before the first record, so an empty record set
      // leaves the file empty, with no header.
      if (i==0)
      {
        try
        {
          // The time protocol on port 37 sends a 32-bit unsigned count of seconds since 1900. The
          // count is masked into a positive long and reduced by 2208988800, the seconds from 1900
          // to 1970, to give epoch milliseconds. If connecting or reading fails, the local clock
          // is used instead.
          Socket theSocket = new Socket(hostName,37);
          DataInputStream theTimeStream = new DataInputStream(
                                                theSocket.getInputStream());
          int dateInt = theTimeStream.readInt();
          long dateLong = dateInt & 0x00000000ffffffffL;
          // time protocol counts seconds since 1900
          lastSyncDate = new Date((dateLong - 2208988800L)*1000);
          theSocket.close();
        }
        catch (IOException e)
        {
          lastSyncDate = new Date();
        }
        ((CalendarSyncRecord)buRecords.elementAt(0)).writeBUDate(out,lastSyncDate);
        CalendarSyncUtils.doDebug("LastSyncDate is  " + lastSyncDate);
      }
      try
      {
        buRecord.writeBUData(out);
      }
      catch (IOException e)
      {
        // A failed record write aborts the rest as 4112.
        cse = new CalendarSyncException(4112);
        throw cse;
      }
      CalendarSyncUtils.doDebug("Appt ID is " + buRecord.getApptId() );
      CalendarSyncUtils.doDebug(buRecord.toFormattedString());
    }
    out.close();

    //
    // update dt appts which had note spec removed
    //
    if (updateVectorList.size() > 0)
    {
      CalendarSyncRecord rec = null;
      int id;
      Appointment dtAppt = null;
      String aSummary;

      // For each record, the local appointment with a matching apptId gets the notes path appended
      // to its summary and is saved on the server. This happens only when the record has a note
      // and the summary has neither marker. Failures become 4106 or 4099 and stop the remaining
      // updates.
      CalendarSyncUtils.doDebug("Updating appts that had " + 
                                "notes spec removed");
      for (i=0; i<updateVectorList.size(); ++i)
      {
        // get matching local appt
        rec = (CalendarSyncRecord)updateVectorList.elementAt(i);
        id = rec.getApptId();

        for (j=0;j<localAppts.size();++j)
        {
          dtAppt = (Appointment)localAppts.elementAt(j);
          if (id == dtAppt.getIdentifier())
          {
            CalendarSyncUtils.doDebug("Appt found");
            break;
          }
        }

        // j below localAppts.size() means a match was found; otherwise dtAppt holds the last
        // element examined and is left alone.
        if (j < localAppts.size())
        {
          // update appt summary to include pathname notes spec
          aSummary = dtAppt.getSummary();
          CalendarSyncUtils.doDebug("Appt summary " + aSummary);
          if (rec.getNote() != null && aSummary.indexOf("\n<*** ") == -1 && 
                                       aSummary.indexOf(" ***>") == -1)
          {
            CalendarSyncUtils.doDebug("updating appt");
            CalendarSyncUtils.doDebug("Old Summary: " + 
                                      aSummary);
            aSummary = aSummary + "\n<*** " + CalendarSyncConstants.CALENDAR_DIR_PATH
                              + SyncConstants.SEPARATOR + "notes" +
                              SyncConstants.SEPARATOR + rec.getId() + ".txt ***>";
            try
            {
              dtAppt.setSummary(aSummary);
            }
            catch (CalendarException e)
            {
              cse = new CalendarSyncException(4106, e);
              throw cse;
            }
            CalendarSyncUtils.doDebug("New Summary: " + aSummary);
            try
            {
              cal.updateAppt(dtAppt);
            }
            catch (CalendarException e)
            {
              cse = new CalendarSyncException(4099, e);
              throw cse;
            }
          }
        }
      }
    }
  }

/**
 * Accepts a note path only when its canonical form, with "." and ".." segments and symbolic links
 * resolved, lies inside the calendar notes directory. The trailing separator keeps a sibling
 * directory such as notes2 from matching, and any failure to resolve a path counts as rejection.
 */
private static boolean isNotePath(String noteSpec)
{
  try
  {
    String notesDir = new File(CalendarSyncConstants.CALENDAR_DIR_PATH +
                      SyncConstants.SEPARATOR + "notes").getCanonicalPath() +
                      File.separator;
    return new File(noteSpec).getCanonicalPath().startsWith(notesDir);
  }
  catch (IOException e)
  {
    return false;
  }
}

/**
 * Linear search by getId that returns the first match, or null.
 */
private CalendarSyncRecord getRecordById(Vector records, int id)
{
  CalendarSyncRecord rec = null;

  for (int i=0; i<records.size(); ++i)
  {
    rec = (CalendarSyncRecord)records.elementAt(i);
    if (rec.getId() == id) return rec;
  }
  return null;
}

/**
  * This method is used to read in a cbk record set from
  * a file.
  */
  public Vector readCbkFromDt(String cbkFilePath,Vector cbkRecords) throws IOException
  {
    CalendarSyncUtils.doDebug("In readCbkFromDt()");
    File         cbkFile = null;
    DataInputStream in = null;
    String       cbkFname = null;

    // The file read is always CalendarSyncConstants.CBKFNAME, and records are appended to the
    // caller's vector. A missing or empty file returns null instead of the vector, so callers must
    // check for null.
    cbkFile = new File (CalendarSyncConstants.CBKFNAME);
    if (cbkFile.exists() && cbkFile.length() > 0)
    {
      in = new DataInputStream(new FileInputStream(cbkFile));
      try
      {
        // Records are read until EOFException, which marks the normal end; any other read failure
        // becomes 4115, and the stream is closed in finally.
        while (true)
        {
          CalendarSyncRecord cbkRecord = new CalendarSyncRecord();
          cbkRecord.readCbkData(in);
          cbkRecords.addElement(cbkRecord);
        }
      }
      catch (EOFException e)
      {
        // end of cbk file
      }
      catch (IOException e)
      {
        cse = new CalendarSyncException(4115);
        throw cse;
      }
      finally
      {
        in.close();
      }
    }
    else
    {
      cbkRecords = null;
    }
    return cbkRecords;
  }

/**
  * This method is used to write a cbk record set to
  * a file.
  */
  public void writeCbkToDt(String cbkFilePath, String cbkFname,
                            Vector cbkRecords) throws IOException
  {
    DataOutputStream out = null;
    CalendarSyncRecord cbkRecord;

    // With nothing to write, no file is created and any existing cbk file is left unchanged.
    if (cbkRecords == null || cbkRecords.size() == 0)
    {
       CalendarSyncUtils.doDebug("In writeCbkToDt(): No cbk file is written");
       return;
    }

    //
    // Create a cbk file under dir 
    // Ensure directory path exists
    //
    File cbkFile = new File(cbkFilePath);
    if (!cbkFile.exists())
      cbkFile.mkdirs();

    String cbkFilePathName = cbkFilePath + SyncConstants.SEPARATOR + cbkFname;
    cbkFile = new File(cbkFilePathName);
    out = new DataOutputStream(new FileOutputStream(cbkFile));
  
    try
    {
      for (int i=0; i<cbkRecords.size(); ++i)
      {
        cbkRecord = (CalendarSyncRecord) cbkRecords.elementAt(i);
        // Records marked deleted are left out of the file.
        if (!cbkRecord.isDeleted())
          cbkRecord.writeCbkData(out);
      }
    }
    catch (IOException e)
    {
      cse = new CalendarSyncException(4116);
      throw cse;
    }
    finally
    {
      if (out != null) {
          out.close();
          // Mode 600 (owner read and write only) is applied after closing, on success and after a
          // write failure alike.
          SyncUtils.setFilePermission(cbkFilePathName, "600");
      }
    }
}

/**
 * Linear search of localAppts by identifier; it returns null when no appointment read by
 * readRecordsFromDt matches.
 */
public Appointment getApptById(int id)
{
  Appointment dtAppt = null;
  int i;

  // See if any local appointments are available
  if(localAppts != null && localAppts.size() >0)
  {
   for (i=0; i< localAppts.size(); ++i)
   {
    dtAppt = (Appointment)localAppts.elementAt(i);
    if (dtAppt.getIdentifier() == id)
      return dtAppt;
    }
  }
  return null;
}

public Date getLastSyncDate()
{
  return lastSyncDate;
}

/** 
  * This utility function removes all backup files in the calendar
  * directory except keepFile.
*/
public void removeBackupFiles(String keepFile) throws IOException
{

    // Deletes every regular file in the calendar directory whose name starts with "backup.",
    // except the one whose name equals keepFile exactly. A null keepFile removes them all, and a
    // missing directory does nothing. Directories with that prefix are skipped, and failed deletes
    // are not reported.
    File file = new File(CalendarSyncConstants.CALENDAR_DIR_PATH);

    if(file.exists() == false) return;

    //
    // Remove previous sync backup files if any exist
    //
    String[] filename = file.list();

    for (int i=0; i<filename.length; ++i)
    {
      if (filename[i].startsWith("backup."))
      {
        if (keepFile != null && filename[i].compareTo(keepFile) == 0) continue;
        file = new File (CalendarSyncConstants.CALENDAR_DIR_PATH + 
                                SyncConstants.SEPARATOR + filename[i]);

        if (file.isFile()) file.delete();
        file = null;
      } 
    }
    filename = null;
  }
}
