/*
 * Models one Palm Date Book appointment and converts it to and from the device record layout.
 * `writeData` and `readData` mirror each other: two time shorts (a -1 pair means untimed), the
 * start date, a flags block, a pad byte, and then the alarm, repeat, exception, description and
 * note sections, each present only when its flag is set. `writeBUData`/`readBUData` and
 * `writeCbkData`/`readCbkData` wrap that layout with record ids and a private flag, so each read
 * must pair with the write of the same kind. Static text tables turn the numeric repeat, day,
 * week, month and alarm-unit codes into names for `toFormattedString`.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import palm.conduit.AbstractRecord;

/***********************************************************************
 * Date Book appointment record used for Calendar sync.
 ***********************************************************************/

public class CalendarSyncRecord extends AbstractRecord {

    /**
     * Appointment id kept apart from the base record id from `getId()`; only the BU layout stores
     * it.
     */
    private int apptId;
    private Date startDate;
    private Date endDate;
    private boolean isUntimed;
    /**
     * `writeData` derives the repeat flag from `repeatType`, not from `isRepeating`, so setting
     * this flag alone does not add a repeat section.
     */
    private boolean isAlarmed, isRepeating;
    private int alarmAdvanceTime;
    private int alarmAdvanceUnit;
    private int repeatType;
    private Date repeatEndDate;
    /**
     * `readData` resets this to 0 when a record has no repeat section.
     */
    private int repeatFrequency = 1; // default to 1
    /**
     * Used in two encodings: a day bitmask (bit n for day n) in the weekly accessors, or
     * 7*week+day in the week/day accessors. It is written as a single byte; both forms stay under
     * 256 (bitmask at most 127, week form at most 4*7+6=34).
     */
    private int repeatOn;
    private int repeatStartWeek;
    /**
     * Assigned only by `readData`; `writeData` uses `dateExceptions.size()` instead.
     */
    private int exceptionsNum;
    /**
     * Kept non-null by `setDateExceptions` and `readData`, because `writeData` and
     * `toFormattedString` call `size()` on it.
     */
    private Vector dateExceptions = new Vector();
    private String description;
    private String note;

    /****************************** Constants ***********************************/

    //
    // Repeat types
    //
    public static final int REPEAT_TYPE_NO_REPEAT = 0;
    public static final int REPEAT_TYPE_DAILY = 1;
    public static final int REPEAT_TYPE_WEEKLY = 2;
    public static final int REPEAT_TYPE_MONTHLY_BY_DAY = 3;
    public static final int REPEAT_TYPE_MONTHLY_BY_DATE = 4;
    public static final int REPEAT_TYPE_YEARLY_BY_DATE = 5;
    public static final int REPEAT_TYPE_YEARLY_BY_DAY = 6;

    /**
     * Indexed by the `REPEAT_TYPE_*` values, so the order must match those constants.
     */
    private static final String[] repeatTypeText = {
                "NoRepeat",
                "Daily",
                "Weekly"
                ,"MonthlyByDay"
                ,"MonthlyByDate"
                ,"YearlyByDate"
                ,"YearlyByDay"
            };

    /**
     * An out-of-range code, for example 7 read from a device record, throws
     * `ArrayIndexOutOfBoundsException`; the other text getters below behave the same.
     */
    public static String getRepeatTypeText(int type) {
        return repeatTypeText[type];
    }

    //
    // Day Types
    //
    public static final int DAY_SUNDAY = 0;
    public static final int DAY_MONDAY = 1;
    public static final int DAY_TUESDAY = 2;
    public static final int DAY_WEDNESDAY = 3;
    public static final int DAY_THURSDAY = 4;
    public static final int DAY_FRIDAY = 5;
    public static final int DAY_SATURDAY = 6;

    private static final String[] dayText = {
                "Sunday"
                ,"Monday"
                ,"Tuesday"
                ,"Wednesday"
                ,"Thursday"
                ,"Friday"
                ,"Saturday"
    };

    public static String getDayText(int day) {
        return dayText[day];
    }


    //
    // Week Types
    //
    public static final int WEEK_FIRST = 0;
    public static final int WEEK_SECOND = 1;
    public static final int WEEK_THIRD = 2;
    public static final int WEEK_FORTH = 3;
    public static final int WEEK_LAST = 4;

    private static final String[] weekText = {
                "First"
                ,"Second"
                ,"Third"
                ,"Forth"
                ,"Last"
    };

    public static String getWeekText(int week) {
        return weekText[week];
    }

    //
    // Month Type
    //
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

    private static final String[] monthText = {
                "January"
                ,"February"
                ,"March"
                ,"April"
                ,"May"
                ,"June"
                ,"July"
                ,"August"
                ,"September"
                ,"October"
                ,"November"
                ,"December"
    };

    public static String getMonthText(int month) {
        return monthText[month];
    }

    //
    // Alarm Time Units
    //
    public static final int ALARM_UNIT_MINUTES = 0;
    public static final int ALARM_UNIT_HOURS = 1;
    public static final int ALARM_UNIT_DAYS = 2;

    private static final String[] alarmUnitText = {
                "Minutes"
                ,"Hours"
                ,"Days"
    };

    public static String getAlarmUnitText(int unit) {
        return alarmUnitText[unit];
    }

    /****************************** Constructors *******************************/

    public CalendarSyncRecord() {
        // Dates, strings and `repeatEndDate` start null; `repeatFrequency` starts at 1 and
        // `dateExceptions` starts empty.
        apptId = 0;
    }

    public void CalendarSyncRecord(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /*************************** Get & Set functions *************************/

    public int getApptId() {
        return apptId;
    }

    public void setApptId(int dtApptId) {
        apptId = dtApptId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean getIsUntimed() {
        return isUntimed;
    }

    public void setIsUntimed(boolean isUntimed) {
        this.isUntimed = isUntimed;
    }

    public boolean getIsAlarmed() {
        return isAlarmed;
    }

    public void setIsAlarmed(boolean isAlarmed) {
        this.isAlarmed = isAlarmed;
    }

    /**
     * The value is narrowed to a byte, so 200 is stored as -56. Any call also switches the alarm
     * on.
     */
    public void setAlarmAdvanceTime(int alarmAdvanceTime) {
        this.alarmAdvanceTime = (byte)alarmAdvanceTime;
        this.isAlarmed = true;
    }

    public int getAlarmAdvanceTime() {
        return alarmAdvanceTime;
    }

    /**
     * Narrowed to a byte like the advance time, and also turns the alarm on.
     */
    public void setAlarmAdvanceUnit(int alarmAdvanceUnit) {
        this.alarmAdvanceUnit = (byte)alarmAdvanceUnit;
        this.isAlarmed = true;
    }

    public int getAlarmAdvanceUnit() {
        return alarmAdvanceUnit;
    }

    public boolean getIsRepeating() {
        return isRepeating;
    }

    public void setIsRepeating(boolean isRepeating) {
        this.isRepeating = isRepeating;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatEndDate(Date repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }

    public Date getRepeatEndDate() {
        return this.repeatEndDate;
    }

    public void setRepeatFrequency(int repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public int getRepeatFrequency() {
        return this.repeatFrequency;
    }

    public void addDateException(Date dateException) {
        dateExceptions.addElement(dateException);
    }

    /**
     * `Vector.removeElement` matches by `equals`, which for `Date` compares milliseconds, and
     * removes only the first match.
     */
    public void removeDateException(Date dateException) {
        dateExceptions.removeElement(dateException);
    }

    /**
     * Returns the live vector, so callers that change it change this record.
     */
    public Vector getDateExceptions() {
        return dateExceptions;
    }

    /**
     * A null argument is replaced by an empty vector to keep the non-null rule.
     */
    public void setDateExceptions(Vector dateExceptions) {
        this.dateExceptions = dateExceptions;
        if (dateExceptions == null) {
            this.dateExceptions = new Vector();
        }
    }

    /**
     * Builds the weekly bitmask from day numbers: days {1,3} give 2|8 = 10. Null or empty input
     * clears it to 0, and duplicate days set the same bit again.
     */
    public void setRepeatOn(int[] days) {
        repeatOn = 0;
        if (days == null) {
            return;
        }

        for (int i = days.length; i-- > 0;) {
            repeatOn |= (1<<days[i]);
        }

    }

    /**
     * Decodes the bitmask into ascending day numbers: 10 (binary 0001010) yields {1,3}. Only the
     * low seven bits are read.
     */
    public int [] getRepeatOn() {
        int tmpRepeatOn = repeatOn;
        int[] tmp = new int[7];
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if ((tmpRepeatOn & 1) == 1) {
                tmp[count++] = i;
            }
            tmpRepeatOn >>= 1;
        }

        int[] retval = new int[count];
        System.arraycopy(tmp,0,retval,0,count);
        return retval;
    }

    /**
     * Keeps the day part of the 7*week+day form: with repeatOn 9 (week 1, day 2),
     * `setRepeatOnWeek(3)` gives 21+2 = 23.
     */
    public void setRepeatOnWeek(int week) {
        int day = repeatOn%7;
        repeatOn = 7*week + day;
    }

    /**
     * Sets or clears one day bit; these two methods work only on the bitmask form.
     */
    public void addRepeatOnDay(int day) {
        repeatOn |= (1 << day);
    }

    public void removeRepeatOnDay(int day) {
        repeatOn &= ~(1<<day);
    }

    public int getRepeatOnWeek() {
        return (repeatOn/7);
    }

    /**
     * Keeps the week part: with repeatOn 23, `setRepeatOnDay(5)` gives 21+5 = 26.
     */
    public void setRepeatOnDay(int day) {
        int week = (repeatOn/7);
        repeatOn = 7 * week + day;
    }

    public int getRepeatOnDay() {
        return (repeatOn%7);
    }

    public void setRepeatStartWeek(int repeatStartWeek) {
        this.repeatStartWeek = repeatStartWeek;
    }

    public int getRepeatStartWeek() {
        return this.repeatStartWeek;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /*************************** I/O functions ******************************/

    public void writeData(DataOutputStream out) throws IOException {
        // The order of writes below fixes the record layout, and `readData` reads it back in the
        // same order.
        ApptDBRecordFlags flags = new ApptDBRecordFlags();
        if (isUntimed) {
            // A pair of -1 shorts marks an untimed appointment; `readData` checks the first and
            // skips the second.
            out.writeShort(-1);
            out.writeShort(-1);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // Minutes past midnight, for example 14:30 gives 14*60+30 = 870, converted by
            // `fromMinutes` before writing.
            int start = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
            cal.setTime(endDate);
            int end = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);

            out.writeShort(fromMinutes(start));
            out.writeShort(fromMinutes(end));
        }

        AbstractRecord.writeDate(out, startDate);

        flags.alarm = isAlarmed;
        // Each flag decides whether its section follows, so these values must agree with the
        // sections written below.
        flags.repeat = (repeatType != REPEAT_TYPE_NO_REPEAT);
        flags.exception = (dateExceptions.size() > 0);
        // An empty string counts as absent, so no section is written and a later read leaves that
        // field unchanged.
        flags.description = (description != null && !"".equals(description));
        flags.note = (note != null && !"".equals(note));
        flags.writeData(out);

        // Pad byte after the flags; `readData` discards one byte at the same place.
        out.write(0);

        if (flags.alarm) {
            // `write(int)` emits only the low 8 bits of each value.
            out.write(alarmAdvanceTime);
            out.write(alarmAdvanceUnit);
        }

        if (flags.repeat) {
            // Repeat section: type, pad byte, end date, frequency, repeatOn, start week, pad byte.
            out.write(repeatType);
            out.write(0);
            AbstractRecord.writeDate(out, repeatEndDate);
            out.write(repeatFrequency);
            out.write(repeatOn);
            out.write(repeatStartWeek);
            out.write(0);
        }

        if (flags.exception) {
            // Count as a short, then one date per exception, in vector order.
            out.writeShort(dateExceptions.size());
            for (int i = 0; i < dateExceptions.size(); i++) {
                AbstractRecord.writeDate(out, (Date)dateExceptions.elementAt(i));
            }
        }

        if (flags.description) {
            AbstractRecord.writeCString(out, description);
        }

        if (flags.note) {
            AbstractRecord.writeCString(out, note);
        }
    }

    /**
     * Fills every field from the device layout. Description and note are assigned only when their
     * flags are set, so otherwise they keep their earlier values.
     */
    public void readData(DataInputStream in) throws IOException {
        ApptDBRecordFlags flags = new ApptDBRecordFlags();
        int start, end;
        Calendar cal = Calendar.getInstance();
        
        int time = in.readShort();
        // -1 in the first short marks an untimed record; its start and end become 00:00 on the
        // record date.
        if (time == -1)
        {
            isUntimed = true;
            start = 0; end = 0;
            in.readShort();   //second of the two -1 time markers
        }
        else
        {
            isUntimed = false;
            start = AbstractRecord.toMinutes(time);
            end = AbstractRecord.toMinutes(in.readShort());
        }
        
        // The stored date supplies the day, and the hour and minute decoded above are laid over it
        // with Calendar.
        startDate = AbstractRecord.readDate(in);

        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY,(start/60));
        cal.set(Calendar.MINUTE,(start%60));
        startDate = cal.getTime();

        // The end time is built on a copy of the start date, so both fall on the same day: 09:00
        // to 10:30 gives two times on one date.
        endDate = new Date(startDate.getTime());
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY,(end/60));
        cal.set(Calendar.MINUTE,(end%60));
        endDate = cal.getTime();

        flags.readData(in);

        in.read();

        // Without an alarm section both alarm values read as 0.
        if (flags.alarm) {
            this.isAlarmed = true;
            alarmAdvanceTime = in.read();
            alarmAdvanceUnit = in.read();
        } else {
            this.isAlarmed = false;
            alarmAdvanceTime = 0;
            alarmAdvanceUnit = 0;
        }

        if (flags.repeat) {
            this.isRepeating = true;
            repeatType = in.read();
            in.read();
            repeatEndDate = AbstractRecord.readDate(in);
            repeatFrequency = in.read();
            repeatOn = in.read();
            repeatStartWeek = in.read();
            in.read();
        } else {
            // A record with no repeat section resets all repeat fields, including frequency to 0.
            repeatType = REPEAT_TYPE_NO_REPEAT;
            repeatEndDate = null;
            repeatFrequency = 0;
            repeatOn = 0;
            repeatStartWeek = 0;
        }

        if (flags.exception) {
            // The count is read as a signed short, so counts above 32767 read as negative and the
            // loop adds nothing.
            exceptionsNum = in.readShort();
            dateExceptions = new Vector(exceptionsNum);
            for (int i = 0; i < exceptionsNum; i++) {
                dateExceptions.addElement(AbstractRecord.readDate(in));
            }
        } else {
            exceptionsNum = 0;
            dateExceptions = new Vector();
        }

        if (flags.description) {
            description = AbstractRecord.readCString(in);
        }

        if (flags.note) {
            note = AbstractRecord.readCString(in);
        }
    }

    /**
     * Writes the date as an 8-byte millisecond count; `readBUDate` reads it back the same way.
     */
    public void writeBUDate(DataOutputStream out, Date buDate) throws IOException {
        out.writeLong(buDate.getTime());
    }
    
    public Date readBUDate(DataInputStream in) throws IOException {
        Date buDate = new Date();
        buDate.setTime(in.readLong());
        return buDate;
    }
    
    /**
     * BU layout: apptId int, record id int, extra flags, then the device layout from `writeData`.
     */
    public void writeBUData(DataOutputStream out) throws IOException {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        out.writeInt(this.apptId);
        out.writeInt(this.getId());
        flags.priv = this.isPrivate();
        flags.writeData(out);
        writeData(out);
    }

    public void readBUData(DataInputStream in) throws IOException {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        apptId = in.readInt();
        setId(in.readInt());
        flags.readData(in);
        // A false flag leaves the private setting unchanged instead of clearing it.
        if (flags.priv == true) {
            this.setIsPrivate(true);
        }
        readData(in);
    }

    /**
     * Same as the BU layout but without the leading apptId.
     */
    public void writeCbkData(DataOutputStream out) throws IOException {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        out.writeInt(this.getId());
        flags.priv = this.isPrivate();
        flags.writeData(out);
        writeData(out);
    }

    public void readCbkData(DataInputStream in) throws IOException {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        setId(in.readInt());
        flags.readData(in);
        if (flags.priv == true) {
            this.setIsPrivate(true);
        }
        readData(in);
    }
    /*************************** Extra Functions ****************************/
    public String toString() {
        
        // Falls back to the base `toString` when no start date is set.
        Date theStartDate = getStartDate();
        String theSummary = getDescription();
        
        if(theStartDate != null){
            if (theSummary != null) {
                
                // Descriptions of 50 or more characters are cut to their first 50 and followed by
                // "...".
                if (theSummary.length() < 50) {
                    return ("Date Book record: " 
                    + theStartDate + ", " 
                    + theSummary); 
                } else {
                    return ("Date Book record: " 
                    + theStartDate + ", " 
                    + theSummary.substring(0,50) 
                    + "..."); 
                }
            
            } else {
                return ("Date Book record: " + theStartDate);
            }
        } else {
            return ("Date Book record: " + super.toString());
        }
    } //end toString()
    
    /**
     * Maps the weekly bitmask to day names, for example 10 gives {"Monday","Wednesday"}.
     */
    String[] getRepeatOnText() {
        int[] days = getRepeatOn();
        String[] daysText = new String[days.length];

        for (int i = 0; i < daysText.length; i++) {
            daysText[i] = dayText[days[i]];
        }

        return daysText;
    }
    
    public String toFormattedString() {
        String repeatOnString = "";
        String exceptions = "";
        // Weekly lists day names from the bitmask, monthly-by-day shows week and day from the
        // 7*week+day form, and any other type shows its raw number.
        switch (getRepeatType()) {
            case REPEAT_TYPE_WEEKLY:
                String [] repeatOnDays = getRepeatOnText();
                for (int i = 0; i < repeatOnDays.length; i++) {
                    repeatOnString += repeatOnDays[i] + " ";
                }
                break;
                
            case REPEAT_TYPE_MONTHLY_BY_DAY:
                repeatOnString += getWeekText(getRepeatOnWeek()) + " " + getDayText(getRepeatOnDay());
                break;
            default:
                // For example, a daily record shows "1" here.
                repeatOnString = "" + getRepeatType();
                break;
        }
        
        // One indented line per exception date.
        for (int i = 0; i < dateExceptions.size(); i++) {
            exceptions += "    " + dateExceptions.elementAt(i) + "\n";
        }

        // Every code passes through a text table, so a stored unit, type or start week outside its
        // table throws here.
        return ("Date Book record: {\r\n"
            +"  startDate: "+getStartDate()+"\r\n"
            +"  endDate: "+getEndDate()+"\r\n"
            +"  isUntimed: "+getIsUntimed()+"\r\n"
            +"  isAlarmed: "+getIsAlarmed()+"\r\n"
            +"  alarmAdvanceTime: "+getAlarmAdvanceTime()+"\r\n"
            +"  alarmAdvanceUnit: "+getAlarmUnitText(getAlarmAdvanceUnit())+"\r\n"
            +"  isRepeating: "+getIsRepeating()+"\r\n"
            +"  repeatType: "+getRepeatTypeText(getRepeatType())+"\r\n"
            +"  repeatEndDate: "+getRepeatEndDate()+"\r\n"
            +"  repeatFrequency: "+getRepeatFrequency()+"\r\n"
            +"  repeatOn: "+repeatOnString+"\r\n"
            +"  repeatStartWeek: "+getWeekText(getRepeatStartWeek())+"\r\n"
            +"  exceptions: \r\n" 
            +exceptions 
            +"  description: "+getDescription()+"\r\n"
            +"  note: "+getNote()+"\r\n"
            +"}\r\n"
            +super.toFormattedString());
        
    }
    
} // End Class CalendarSyncRecord
