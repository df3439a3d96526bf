package com.sun.pdasync.Conduits.CalendarSync;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import palm.conduit.AbstractRecord;

/**
 * Representation of the PalmOS Datebook database record.
 */

public class CalendarSyncRecord
             extends AbstractRecord
{
  private int apptId = 0;
  private Date startDate = null;
  private Date endDate = null;
  private boolean isUntimed = false;
  private boolean isAlarmed = false;
  private int alarmAdvanceTime = 0;
  private int alarmAdvanceUnit = 0;
  private boolean isRepeating = false;
  private int repeatType = 0;
  private Date repeatEndDate = null;
  private int repeatFrequency = 1;
  private int repeatOn = 0;
  private int repeatStartWeek = 0;
  private int exceptionsNum = 0;
  private Vector dateExceptions = new Vector();
  private String description = null;
  private String note = null;

  public static final int REPEAT_TYPE_NO_REPEAT = 0;
  public static final int REPEAT_TYPE_DAILY = 1;
  public static final int REPEAT_TYPE_WEEKLY = 2;
  public static final int REPEAT_TYPE_MONTHLY_BY_DAY = 3;
  public static final int REPEAT_TYPE_MONTHLY_BY_DATE = 4;
  public static final int REPEAT_TYPE_YEARLY_BY_DATE = 5;
  public static final int REPEAT_TYPE_YEARLY_BY_DAY = 6;

  private static final String repeatTypeText[] = {"NoRepeat", "Daily", "Weekly", "MonthlyByDay", "MonthlyByDate", "YearlyByDate", "YearlyByDay"};

  public static final int DAY_SUNDAY = 0;
  public static final int DAY_MONDAY = 1;
  public static final int DAY_TUESDAY = 2;
  public static final int DAY_WEDNESDAY = 3;
  public static final int DAY_THURSDAY = 4;
  public static final int DAY_FRIDAY = 5;
  public static final int DAY_SATURDAY = 6;

  private static final String dayText[] = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

  public static final int WEEK_FIRST = 0;
  public static final int WEEK_SECOND = 1;
  public static final int WEEK_THIRD = 2;
  public static final int WEEK_FORTH = 3;
  public static final int WEEK_LAST = 4;

  private static final String weekText[] = {"First", "Second", "Third", "Forth", "Last"};

  public static final int MONTH_JANUARY = 0;
  public static final int MONTH_FEBRUARY = 1;
  public static final int MONTH_MARCH = 2;
  public static final int MONTH_APRIL = 3;
  public static final int MONTH_MAY = 4;
  public static final int MONTH_JUNE = 5;
  public static final int MONTH_JULY = 6;
  public static final int MONTH_AUGUST = 7;
  public static final int MONTH_SEPTEMBER = 8;
  public static final int MONTH_OCTOBER = 9;
  public static final int MONTH_NOVEMBER = 10;
  public static final int MONTH_DECEMBER = 11;

  private static final String monthText[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

  public static final int ALARM_UNIT_MINUTES = 0;
  public static final int ALARM_UNIT_HOURS = 1;
  public static final int ALARM_UNIT_DAYS = 2;

  private static final String alarmUnitText[] = {"Minutes", "Hours", "Days"};

  /**
   * Creates a new CalendarSyncRecord instance.
   */

  public CalendarSyncRecord() {
    apptId = 0;
  }

  /**
   * Sets the start and end dates of the record.
   * @param startDate
   * @param endDate
   */

  public void CalendarSyncRecord(Date startDate, Date endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * Add a date to the exception list.
   * @param dateException
   */

  public void addDateException(Date dateException) {
    dateExceptions.addElement(dateException);
  }

  /**
   * Add a day to the repeatOn field.
   * @param day
   */

  public void addRepeatOnDay(int day) {
    // Bitmask form used by weekly repeats. Day 3 sets bit 3, value 8.
    repeatOn = repeatOn | (1 << day);
  }

  /**
   * Compares two appointments: the same Palm<->Desktop appointment
   * correlation ID and the same Date Book record data.
   * @param obj The record to compare with
   * @return <code>true</code> if the appointments are the same, otherwise
   * <code>false</code>
   */

  public boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof CalendarSyncRecord))
      return false;

    CalendarSyncRecord rec = (CalendarSyncRecord)obj;

    // Equality means the same correlation ID plus the same writeData bytes. The record ID and
    // private flag are not part of writeData, so they are not compared.
    if (apptId != rec.apptId)
      return false;

    try {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      ByteArrayOutputStream recData = new ByteArrayOutputStream();

      writeData(new DataOutputStream(data));
      rec.writeData(new DataOutputStream(recData));

      return Arrays.equals(data.toByteArray(), recData.toByteArray());
    }
    catch (IOException e) {
      // A write failure counts as not equal.
      return false;
    }
  }

  /**
   * Gets an alarm advance time.
   * @return Alarm advance time
   */

  public int getAlarmAdvanceTime() {
    return alarmAdvanceTime;
  }

  /**
   * Gets an alarm advance unit.
   * @return Alarm advance unit
   */

  public int getAlarmAdvanceUnit() {
    return alarmAdvanceUnit;
  }

  /**
   * Gets an alarm unit string.
   * @param i Unit index values
   * @return An alarm unit string
   */

  public static String getAlarmUnitText(int i) {
    // i must be an ALARM_UNIT_* value (0 to 2). Other values throw ArrayIndexOutOfBoundsException.
    return alarmUnitText[i];
  }

  /**
   * Gets a Palm<->Desktop appointment correlation ID.
   * @return The Palm<->Desktop appointment correlation ID.
   */

  public int getApptId() {
    return apptId;
  }

  /**
   * Gets an exception vector.
   * @return An exception vector
   */

  public Vector getDateExceptions() {
    // Returns the record's own vector, so changes made by the caller change the record.
    return dateExceptions;
  }

  /**
   * Gets a day text string.
   * @param i
   * @return A day text string
   */

  public static String getDayText(int i) {
    return dayText[i];
  }

  /**
   * Gets an appointment description.
   * @return An appointment description
   */

  public String getDescription() {
    return description;
  }

  /**
   * Gets an appointment end date.
   * @return An appointment end date
   */

  public Date getEndDate() {
    return endDate;
  }

  /**
   * Gets an appointment's isAlarm property.
   * @return <code>true</code> if the appointment has an alarm, otherwise
   * <code>false</code>
   */

  public boolean getIsAlarmed() {
    return isAlarmed;
  }

  /**
   * Gets an appointments isRepeating property.
   * @return <code>true</code> if the appointment is repeating, otherwise
   * <code>false</code>
   */

  public boolean getIsRepeating() {
    return isRepeating;
  }

  /**
   * Gets an appointment's isUntimed property.
   * @return <code>true</code> if the appointment is untimed, otherwise
   * <code>false</code>
   */

  public boolean getIsUntimed() {
    return isUntimed;
  }

  /**
   * Gets a month text string.
   * @param i
   * @return A month text string
   */

  public static String getMonthText(int i) {
    return monthText[i];
  }

  /**
   * Gets an appointment note.
   * @return An appointment note
   */

  public String getNote() {
    return note;
  }

  /**
   * Gets an appointment repeat end date.
   * @return An appointment repeat end date
   */

  public Date getRepeatEndDate() {
    return repeatEndDate;
  }

  /**
   * Gets an appointment repeat frequency.
   * @return An appointment repeat frequency
   */

  public int getRepeatFrequency() {
    return repeatFrequency;
  }

  /**
   * Gets days for the appointment repeat.
   * @return An array of days
   */

  public int[] getRepeatOn() {
    // Reads the bitmask form, where bit n set means day n. A value of 34 (bits 1 and 5) gives {1,
    // 5}, Monday and Friday, always in ascending order. Bits above 6 are ignored.
    int tmpRepeatOn = this.repeatOn;
    int tmp[] = new int[7];
    int count = 0;
    int i;

    for (i = 0; i < 7; i++) {
      if ((tmpRepeatOn & 1) == 1)
        tmp[count++] = i;

      tmpRepeatOn = tmpRepeatOn >> 1;
    }

    int retval[] = new int[count];
    System.arraycopy(tmp, 0, retval, 0, count);

    return retval;
  }

  /**
   * Gets a day of week for the appointment repeat.
   * @return A day of week for the appointment repeat
   */

  public int getRepeatOnDay() {
    // repeatOn holds two encodings. Weekly repeats use it as a day bitmask. Monthly-by-day repeats
    // store week * 7 + day, so 16 means week 2 (Third), day 2 (Tuesday). This getter and
    // getRepeatOnWeek only make sense for the second form.
    return repeatOn % 7;
  }

  String[] getRepeatOnText() {
    int[] days = getRepeatOn();
    String[] daysText = new String[days.length];

    for (int i = 0; i < daysText.length; i++)
      daysText[i] = dayText[days[i]];

    return daysText;
  }

  /**
   * Gets a week of month for the appointment repeat.
   * @return A week of month for the appointment repeat
   */

  public int getRepeatOnWeek() {
    return repeatOn / 7;
  }

  /**
   * Gets a start week of the appointment repeat.
   * @return A start week of the appointment repeat
   */

  public int getRepeatStartWeek() {
    return repeatStartWeek;
  }

  /**
   * Gets a type of the appointment repeat.
   * @return A type of the appointment repeat
   */

  public int getRepeatType() {
    return repeatType;
  }

  /**
   * Gets a repeat type text string.
   * @param i
   * @return A repeat type text string
   */

  public static String getRepeatTypeText(int i) {
    return repeatTypeText[i];
  }

  /**
   * Gets an appointment start date.
   * @return An appointment start date
   */

  public Date getStartDate() {
    return startDate;
  }

  /**
   * Gets a week text string.
   * @param i
   * @return A week text string
   */

  public static String getWeekText(int i) {
    return weekText[i];
  }

  /**
   * Reads BUD data from a stream and updates the record.
   * @param in The DataInputStream to read data from.
   * @exception IOException if an I/O error occurs.
   */

  public void readBUData(DataInputStream in) throws IOException {
    ExtraRecordFlags flags = new ExtraRecordFlags();

    // Field order is apptId, record ID, extra flags, then the Date Book data, matching
    // writeBUData.
    apptId = in.readInt();
    setId(in.readInt());
    flags.readData(in);

    // The private flag is only set here, never cleared, so a record already private stays private.
    if (flags.priv)
      setIsPrivate(true);

    readData(in);
  }

  /**
   * Reads a Date in a BUD format.
   * @param in
   * @return A Date in a BUD format
   */

  public Date readBUDate(DataInputStream in) throws IOException {
    Date buDate = new Date();

    // The long is milliseconds since the Java epoch, as used by Date.setTime.
    buDate.setTime(in.readLong());

    return buDate;
  }

  /**
   * Reads CBK data from a stream and updates the record.
   * @param in The DataInputStream to read data from.
   * @exception IOException if an I/O error occurs.
   */

  public void readCbkData(DataInputStream in) throws IOException {
    ExtraRecordFlags flags = new ExtraRecordFlags();

    // Same as readBUData without the leading correlation ID. Matches writeCbkData.
    setId(in.readInt());
    flags.readData(in);

    if (flags.priv)
      setIsPrivate(true);

    readData(in);
  }

  /**
   * Reads a CalendarSyncRecord from a stream and updates the record.
   * @param in The DataInputStream to read data from.
   * @exception IOException if an I/O error occurs.
   */

  public void readData(DataInputStream in) throws IOException {
    ApptDBRecordFlags flags = new ApptDBRecordFlags();
    Calendar cal = Calendar.getInstance();
    int time = in.readShort();
    int start;
    int end;

    // A first short of -1 marks an untimed appointment. The end-time short that follows is read
    // only to keep the stream aligned, and both times become midnight.
    if (time == -1) {
      isUntimed = true;
      start = 0;
      end = 0;
      in.readShort();
    }
    else {
      isUntimed = false;
      // The toMinutes result is treated as minutes since midnight, so 570 becomes hour 9, minute
      // 30.
      start = toMinutes(time);
      end = toMinutes(in.readShort());
    }

    startDate = readDate(in);
    cal.setTime(startDate);
    cal.set(Calendar.HOUR_OF_DAY, start / 60);
    cal.set(Calendar.MINUTE, start % 60);
    startDate = cal.getTime();
    // The end date always takes the start's calendar day and differs only in hour and minute, so
    // an appointment ends on the day it starts.
    endDate = new Date(startDate.getTime());
    cal.setTime(endDate);
    cal.set(Calendar.HOUR_OF_DAY, end / 60);
    cal.set(Calendar.MINUTE, end % 60);
    endDate = cal.getTime();

    flags.readData(in);
    // Skips the byte that writeData writes as 0 after the flags. Every read here must mirror
    // writeData's order and widths, or every later field shifts.
    in.read();

    if (flags.alarm) {
      isAlarmed = true;
      // in.read returns 0 to 255, or -1 at end of stream instead of throwing.
      alarmAdvanceTime = in.read();
      alarmAdvanceUnit = in.read();
    }
    else {
      isAlarmed = false;
      alarmAdvanceTime = 0;
      alarmAdvanceUnit = 0;
    }

    if (flags.repeat) {
      isRepeating = true;
      repeatType = in.read();
      // Padding byte, written as 0 by writeData. The byte after repeatStartWeek is the same.
      in.read();
      repeatEndDate = readDate(in);
      repeatFrequency = in.read();
      repeatOn = in.read();
      repeatStartWeek = in.read();
      in.read();
    }
    else {
      repeatType = 0;
      repeatEndDate = null;
      // Non-repeating records read back with frequency 0, while a new record starts at 1.
      repeatFrequency = 0;
      repeatOn = 0;
      repeatStartWeek = 0;
    }

    if (flags.exception) {
      // A negative count makes new Vector throw IllegalArgumentException.
      exceptionsNum = in.readShort();
      dateExceptions = new Vector(exceptionsNum);

      for (int i = 0; i < exceptionsNum; i++)
        dateExceptions.addElement(readDate(in));
    }
    else {
      exceptionsNum = 0;
      dateExceptions = new Vector();
    }

    if (flags.description)
      description = readCString(in);
    else
      description = null;

    if (flags.note)
      note = readCString(in);
    else
      note = null;
  }

  /**
   * Remove a date from the exception list.
   * @param dateException
   */

  public void removeDateException(Date dateException) {
    dateExceptions.removeElement(dateException);
  }

  /**
   * Remove a day from the repeatOn field.
   * @param day
   */

  public void removeRepeatOnDay(int day) {
    repeatOn = repeatOn & (~(1 << day));
  }

  /**
   * Sets an alarm advance time.
   * @param alarmAdvanceTime
   */

  public void setAlarmAdvanceTime(int alarmAdvanceTime) {
    // The byte cast stores 200 as -56. write emits the same byte and readData gives back 200, so
    // the serialized form still matches.
    this.alarmAdvanceTime = (byte)alarmAdvanceTime;
    isAlarmed = true;
  }

  /**
   * Sets an alarm advance unit.
   * @param alarmAdvanceUnit
   */

  public void setAlarmAdvanceUnit(int alarmAdvanceUnit) {
    this.alarmAdvanceUnit = (byte)alarmAdvanceUnit;
    isAlarmed = true;
  }

  /**
   * Sets a Palm<->Desktop appointment correlation ID.
   * @param dtApptId
   */

  public void setApptId(int dtApptId) {
    this.apptId = dtApptId;
  }

  /**
   * Sets an exception vector.
   * @param dateExceptions
   */

  public void setDateExceptions(Vector dateExceptions) {
    this.dateExceptions = dateExceptions;
    // writeData and toFormattedString call size() on this vector, so null is replaced by an empty
    // one.
    if (this.dateExceptions == null)
      this.dateExceptions = new Vector();
  }

  /**
   * Sets appointment's description.
   * @param description
   */

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Sets appointment's end date.
   * @param endDate
   */

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  /**
   * Sets appointment's isAlarm property.
   * @param isAlarmed
   */

  public void setIsAlarmed(boolean isAlarmed) {
    this.isAlarmed = isAlarmed;
  }

  /**
   * Sets appointment's "isRepeating" property.
   * @param isRepeating
   */

  public void setIsRepeating(boolean isRepeating) {
    this.isRepeating = isRepeating;
  }

  /**
   * Sets appointment's "isUntimed" property.
   * @param isUntimed
   */

  public void setIsUntimed(boolean isUntimed) {
    this.isUntimed = isUntimed;
  }

  /**
   * Sets appointment's note.
   * @param note
   */

  public void setNote(String note) {
    this.note = note;
  }

  /**
   * Sets an appointment repeat end date.
   * @param repeatEndDate
   */

  public void setRepeatEndDate(Date repeatEndDate) {
    this.repeatEndDate = repeatEndDate;
  }

  /**
   * Sets an appointment repeat frequency.
   * @param repeatFrequency
   */

  public void setRepeatFrequency(int repeatFrequency) {
    this.repeatFrequency = repeatFrequency;
  }

  /**
   * Sets days for the appointment repeat.
   * @param days An array of days
   */

  public void setRepeatOn(int[] days) {
    // Starts from an empty mask, so null or an empty array clears every day, and duplicate days
    // set the same bit once. Each day must be 0 to 6 so the mask fits the single byte written by
    // writeData.
    repeatOn = 0;

    if (days != null) {
      int count = days.length;

      while (count-- > 0)
        repeatOn = repeatOn | (1 << days[count]);
    }
  }

  /**
   * Sets a day of week for the appointment repeat.
   * @param day A day of week
   */

  public void setRepeatOnDay(int day) {
    // Keeps the week part of the week * 7 + day encoding and replaces the day part. The day must
    // be 0 to 6 or it spills into the week. With week 2, setRepeatOnDay(5) gives 19.
    int week = repeatOn / 7;

    repeatOn = (week * 7) + day;
  }

  /**
   * Sets a week of month for the appointment repeat.
   * @param week A week of month
   */

  public void setRepeatOnWeek(int week) {
    // Keeps the day part and replaces the week. WEEK_LAST (4) with Sunday gives 28.
    int day = repeatOn % 7;

    repeatOn = (week * 7) + day;
  }

  /**
   * Sets a start week of the appointment repeat.
   * @param repeatStartWeek
   */

  public void setRepeatStartWeek(int repeatStartWeek) {
    this.repeatStartWeek = repeatStartWeek;
  }

  /**
   * Sets a type of the appointment repeat.
   * @param repeatType
   */

  public void setRepeatType(int repeatType) {
    this.repeatType = repeatType;
  }

  /**
   * Sets appointment's start date.
   * @param startDate
   */

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  /**
   * Return the formatted appointment pieces as a <code>String</code>.
   */

  public String toFormattedString() {
    String repeatOnString = "";
    String exceptions = "";

    // Weekly repeats print the bitmask days and monthly-by-day repeats print the week and day.
    // Other types print the type number.
    switch (getRepeatType()) {
      case REPEAT_TYPE_WEEKLY:
        String[] repeatOnDays = getRepeatOnText();

        for (int i = 0; i < repeatOnDays.length; i++)
          repeatOnString = repeatOnString + repeatOnDays[i] + " ";

        break;
      case REPEAT_TYPE_MONTHLY_BY_DAY:
        repeatOnString = getWeekText(getRepeatOnWeek()) + " " + getDayText(getRepeatOnDay());
        break;
      default:
        repeatOnString = String.valueOf(getRepeatType());
        break;
    }

    for (int i = 0; i < dateExceptions.size(); i++)
      exceptions = exceptions + "    " + dateExceptions.elementAt(i) + "\n";

    // The text lookups throw ArrayIndexOutOfBoundsException when a stored unit, type or start week
    // is outside its table, for example repeatStartWeek 5.
    return "Date Book record: {\r\n" + "  startDate: " + getStartDate() + "\r\n" + "  endDate: " + getEndDate() + "\r\n" + "  isUntimed: " + getIsUntimed() + "\r\n" + "  isAlarmed: " + getIsAlarmed() + "\r\n" + "  alarmAdvanceTime: " + getAlarmAdvanceTime() + "\r\n" + "  alarmAdvanceUnit: " + getAlarmUnitText(getAlarmAdvanceUnit()) + "\r\n" + "  isRepeating: " + getIsRepeating() + "\r\n" + "  repeatType: " + getRepeatTypeText(getRepeatType()) + "\r\n" + "  repeatEndDate: " + getRepeatEndDate() + "\r\n" + "  repeatFrequency: " + getRepeatFrequency() + "\r\n" + "  repeatOn: " + repeatOnString + "\r\n" + "  repeatStartWeek: " + getWeekText(getRepeatStartWeek()) + "\r\n" + "  exceptions: \r\n" + exceptions + "  description: " + getDescription() + "\r\n" + "  note: " + getNote() + "\r\n" + "}\r\n" + super.toFormattedString();
  }

  /**
   * Return the <code>String</code> representation of the appointment.
   */

  public String toString() {
    Date theStartDate = getStartDate();
    String theSummary = getDescription();

    if (theStartDate == null)
      return "Date Book record: " + super.toString();

    if (theSummary == null)
      return "Date Book record: " + theStartDate;

    // Descriptions of 50 characters or more are cut to the first 50 and followed by "...".
    if (theSummary.length() < 50)
      return "Date Book record: " + theStartDate + ", " + theSummary;

    return "Date Book record: " + theStartDate + ", " + theSummary.substring(0, 50) + "...";
  }

  /**
   * Writes BUD data to a stream.
   * @param out The DataOutputStream to write data to.
   * @exception IOException if an I/O error occurs.
   */

  public void writeBUData(DataOutputStream out) throws IOException {
    ExtraRecordFlags flags = new ExtraRecordFlags();

    out.writeInt(apptId);
    out.writeInt(getId());
    flags.priv = isPrivate();
    flags.writeData(out);
    writeData(out);
  }

  /**
   * Writes a Date in a BUD format.
   * @param out
   */

  public void writeBUDate(DataOutputStream out, Date buDate) throws IOException {
    out.writeLong(buDate.getTime());
  }

  /**
   * Writes CBK data to a stream.
   * @param out The DataOutputStream to write data to.
   * @exception IOException if an I/O error occurs.
   */

  public void writeCbkData(DataOutputStream out) throws IOException {
    ExtraRecordFlags flags = new ExtraRecordFlags();

    out.writeInt(getId());
    flags.priv = isPrivate();
    flags.writeData(out);
    writeData(out);
  }

  /**
   * Writes a CalendarSyncRecord to a stream.
   * @param out The DataOutputStream to write data to.
   * @exception IOException if an I/O error occurs.
   */

  public void writeData(DataOutputStream out) throws IOException {
    ApptDBRecordFlags flags = new ApptDBRecordFlags();

    // Untimed records write -1 for both times, but the start date is still written and must be
    // non-null. Timed records need both startDate and endDate non-null, since Calendar.setTime
    // dereferences them.
    if (isUntimed) {
      out.writeShort(-1);
      out.writeShort(-1);
    }
    else {
      Calendar cal = Calendar.getInstance();

      cal.setTime(startDate);

      int start = (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);

      cal.setTime(endDate);

      int end = (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);

      out.writeShort(fromMinutes(start));
      out.writeShort(fromMinutes(end));
    }

    writeDate(out, startDate);

    flags.alarm = isAlarmed;
    // The repeat flag comes from repeatType, not isRepeating. A record with isRepeating true but
    // type REPEAT_TYPE_NO_REPEAT writes no repeat block.
    flags.repeat = (repeatType != REPEAT_TYPE_NO_REPEAT);
    flags.exception = (dateExceptions.size() > 0);
    // Null and empty strings both omit the field, so an empty description or note reads back as
    // null.
    flags.description = (description != null && !"".equals(description));
    flags.note = (note != null && !"".equals(note));
    flags.writeData(out);

    out.write(0);

    // out.write keeps only the low 8 bits, so each of these fields must fit in 0 to 255 to
    // round-trip.
    if (flags.alarm) {
      out.write(alarmAdvanceTime);
      out.write(alarmAdvanceUnit);
    }

    if (flags.repeat) {
      out.write(repeatType);
      out.write(0);
      writeDate(out, repeatEndDate);
      out.write(repeatFrequency);
      out.write(repeatOn);
      out.write(repeatStartWeek);
      out.write(0);
    }

    if (flags.exception) {
      out.writeShort(dateExceptions.size());

      for (int i = 0; i < dateExceptions.size(); i++)
        writeDate(out, (Date)dateExceptions.elementAt(i));
    }

    if (flags.description)
      writeCString(out, description);

    if (flags.note)
      writeCString(out, note);
  }
}
