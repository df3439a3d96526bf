/*
 * Holds one datebook appointment in memory and converts it to and from the device's packed binary
 * layout. writeData and readData walk the same field order: two time-of-day words, the start date,
 * a flag block, a padding byte, then optional alarm, repeat, exception, description and note
 * blocks chosen by those flags. Any layout change therefore has to be made in both methods. The BU
 * and Cbk methods wrap that payload with leading ids and a privacy flag block. Static tables map
 * the repeat, day, week, month and alarm-unit codes to English labels, which toFormattedString
 * uses.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import palm.conduit.AbstractRecord;

public class CalendarSyncRecord extends AbstractRecord
{
    
    /**
     * Appointment id carried only by the BU stream, where writeBUData writes it ahead of the
     * record id; writeData and readData never touch it.
     */
    private int         apptId            = 0;             /* calendar appt id */
    
    /**
     * After readData, startDate is the stored day combined with the stored start minutes, and
     * endDate is placed on that same day with only its hour and minute changed.
     */
    private Date        startDate         = null;          /* start date               */
    private Date        endDate           = null;          /* end date                 */
    
    /**
     * When true, writeData emits two 0xffff time words instead of start and end minutes, and
     * readData detects that marker and sets both times to midnight.
     */
    private boolean     isUntimed         = false;         
    private boolean     isAlarmed         = false;
    
    /**
     * Lead time in units given by the ALARM_UNIT_ codes; it is only serialized when isAlarmed is
     * set, and both alarm setters switch isAlarmed on.
     */
    private int         alarmAdvanceTime  = 0; 
    private int         alarmAdvanceUnit  = 0;
    
    /**
     * Set true by readData when the repeat flag is present; writeData does not consult it and
     * decides on the repeat block from repeatType != 0 instead.
     */
    private boolean     isRepeating       = false;
    private int         repeatType        = 0;             /* Repeat Type              */
    private Date        repeatEndDate     = null;          /* Repeat end Date          */
    private int         repeatFrequency   = 1;    
    /**
     * Shared encoding field: WEEKLY treats it as a bit mask with bit n set for day n (Sunday is
     * bit 0), while MONTHLY_BY_DAY stores week * 7 + day; toFormattedString picks the reading from
     * repeatType.
     */
    private int         repeatOn          = 0;    
    private int         repeatStartWeek   = 0;    
    
    /**
     * Count taken from the exception block in readData; writeData uses dateExceptions.size()
     * instead of this field.
     */
    private int         exceptionsNum     = 0;             /* number of exceptions             */
    /**
     * Holds Date elements; setDateExceptions and readData replace a missing list with an empty
     * Vector, so writeData can call size() directly.
     */
    private Vector      dateExceptions    = new Vector();   /* array of the exception dates     */
    
    private String		description		  = null;
    private String		note			  = null;
    
    
    /* The Repeat Types for datebook schedules   */
    public static final int REPEAT_TYPE_NO_REPEAT           = 0;
    public static final int REPEAT_TYPE_DAILY               = 1;
    public static final int REPEAT_TYPE_WEEKLY              = 2;
    public static final int REPEAT_TYPE_MONTHLY_BY_DAY      = 3;
    public static final int REPEAT_TYPE_MONTHLY_BY_DATE     = 4;
    public static final int REPEAT_TYPE_YEARLY_BY_DATE      = 5;
    public static final int REPEAT_TYPE_YEARLY_BY_DAY       = 6;
    
    private static final String[] repeatTypeText = {
        "NoRepeat",
        "Daily",
        "Weekly",
        "MonthlyByDay",
        "MonthlyByDate",
        "YearlyByDate",
        "YearlyByDay"
    };  
    
    /**
     * Index must be one of the REPEAT_TYPE_ codes 0 to 6, otherwise ArrayIndexOutOfBoundsException
     * is thrown; the other text getters follow the same rule for their own tables.
     */
    public static String getRepeatTypeText(int index)
    {
        return repeatTypeText[index];
    }
    
    public static final int DAY_SUNDAY      = 0;
    public static final int DAY_MONDAY      = 1;
    public static final int DAY_TUESDAY     = 2;
    public static final int DAY_WEDNESDAY   = 3;
    public static final int DAY_THURSDAY    = 4;
    public static final int DAY_FRIDAY      = 5;
    public static final int DAY_SATURDAY    = 6;
    
    private static final String[] dayText = {
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    };
    
    
    public static String getDayText(int index)
    {
        return dayText[index];
    }
    
    public static final int WEEK_FIRST   = 0;
    public static final int WEEK_SECOND  = 1;
    public static final int WEEK_THIRD   = 2;
    public static final int WEEK_FORTH   = 3;
    public static final int WEEK_LAST    = 4;
    
    private static final String[] weekText = {
        "First",
        "Second",
        "Third",
        "Forth",
        "Last"
    };
    
    
    public static String getWeekText(int index)
    {
        return weekText[index];
    }
    
    public static final int MONTH_JANUARY   = 0;
    public static final int MONTH_FEBRUARY  = 1;
    public static final int MONTH_MARCH     = 2;
    public static final int MONTH_APRIL     = 3;
    public static final int MONTH_MAY       = 4;
    public static final int MONTH_JUNE      = 5;
    public static final int MONTH_JULY      = 6;
    public static final int MONTH_AUGUST    = 7;
    public static final int MONTH_SEPTEMBER = 8;
    public static final int MONTH_OCTOBER   = 9;
    public static final int MONTH_NOVEMBER  = 10;
    public static final int MONTH_DECEMBER  = 11;
    
    private static final String[] monthText = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };
    
    
    public static String getMonthText(int index)
    {
        return monthText[index];
    }
    
    public static final int ALARM_UNIT_MINUTES  = 0;
    public static final int ALARM_UNIT_HOURS    = 1;
    public static final int ALARM_UNIT_DAYS     = 2;
    
    private static final String[] alarmUnitText = {
        "Minutes",
        "Hours",
        "Days"
    };
    
    
    public static String getAlarmUnitText(int index)
    {
        return alarmUnitText[index];
    }
    
    
    public CalendarSyncRecord()
    {
        this.apptId = 0;
    }
    
    
    
    /**
     * Being declared void, this is an ordinary method and not a constructor; it replaces both
     * dates on an existing record.
     */
    public void CalendarSyncRecord(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate   = endDate;
    }
    
    
    
    public int getApptId()
    {
        return this.apptId;
    }
    
    public void setApptId(int dtApptId)
    {
        this.apptId = dtApptId;
    }
    
    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }
    
    public Date getStartDate()
    {
        return startDate;
    }
    
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }
    
    public Date getEndDate()
    {
        return endDate;
    }
    
    public boolean getIsUntimed()
    {
        return isUntimed;
    }
    
    public void setIsUntimed(boolean isUntimed)
    {
        this.isUntimed = isUntimed;
    }
    
    public boolean getIsAlarmed()
    {
        return isAlarmed;
    }
    
    public void setIsAlarmed(boolean isAlarmed)
    {
        this.isAlarmed = isAlarmed;
    }
    
    /**
     * The value is narrowed to a signed byte, so 200 is stored as -56, yet out.write in writeData
     * still emits the same low 8 bits. Setting either alarm field turns isAlarmed on.
     */
    public void setAlarmAdvanceTime(int alarmAdvanceTime)
    {
        this.alarmAdvanceTime = (byte)alarmAdvanceTime;
        this.isAlarmed = true;
    }
    
    public int getAlarmAdvanceTime()
    {
        return this.alarmAdvanceTime;
    }
    
    public void setAlarmAdvanceUnit(int alarmAdvanceUnit)
    {
        this.alarmAdvanceUnit = (byte)alarmAdvanceUnit;
        this.isAlarmed = true;
    }
    
    public int getAlarmAdvanceUnit()
    {
        return this.alarmAdvanceUnit;
    }
    
    public boolean getIsRepeating()
    {
        return this.isRepeating;
    }
    
    public void setIsRepeating(boolean isRepeating)
    {
        this.isRepeating = isRepeating;
    }
    
    public void setRepeatType(int repeatType)
    {
        this.repeatType = repeatType;
    }
    
    public int getRepeatType()
    {
        return repeatType;
    }
    
    public void setRepeatEndDate(Date repeatEndDate)
    {
        this.repeatEndDate = repeatEndDate;
    }
    
    public Date getRepeatEndDate()
    {
        return repeatEndDate;
    }
    
    public void setRepeatFrequency(int repeatFrequency)
    {
        this.repeatFrequency = repeatFrequency;
    }
    
    public int getRepeatFrequency()
    {
        return repeatFrequency;
    }
    
    public void addDateException(Date dateException)
    {
        this.dateExceptions.addElement(dateException);
    }
    
    public void removeDateException(Date dateException)
    {
        this.dateExceptions.removeElement(dateException);
    }
    
    public Vector getDateExceptions()
    {
        return dateExceptions;
    }
    
    /**
     * Passing null resets the list to an empty Vector rather than storing null; a non-null Vector
     * is kept by reference, so later changes to it show up in this record.
     */
    public void setDateExceptions(Vector dateExceptions) 
    {
        this.dateExceptions = dateExceptions;
        
        if ( this.dateExceptions == null )
            this.dateExceptions = new Vector();
    }
    
    /**
     * Rebuilds the weekly bit mask from day indexes, and repeated days are harmless. Example: {1,
     * 3} gives (1<<3)|(1<<1) = 10. Null clears every day.
     */
    public void setRepeatOn(int[] days) 
    {
        this.repeatOn = 0;
        
        if ( days != null )
        {
            int count = days.length;
            while ( count-- > 0 )
            {
                this.repeatOn |= (1 << days[count]);
            }
        }
    }
    
    public int[] getRepeatOn() 
    {
        // Scans the low seven bits from Sunday upward and returns the set days in ascending order,
        // so a mask of 10 yields {1, 3}; bits above 6 are ignored.
        int tmpRepeatOn = this.repeatOn;
        int [] tmp = new int[7];
        int count = 0;
        
        for (int i = 0; i < 7; i++) 
        {
            if ( (tmpRepeatOn & 0x01) == 1 )
                tmp[count++] = i;
            
            tmpRepeatOn >>= 1;
        }
        
        int [] retval = new int[count];
        System.arraycopy(tmp,0,retval,0,count);
        
        return retval;
    }
    
    public void setRepeatOnWeek(int week) 
    {
        // Keeps the day part of the week*7+day encoding and replaces the week: with repeatOn 9
        // (week 1, day 2), week 3 gives 3*7+2 = 23.
        int day = this.repeatOn % 7;
        this.repeatOn = week * 7 + day;
    }
    
    public void addRepeatOnDay(int day) 
    {
        // Sets or clears a single weekly bit and leaves the others alone; day must be 0 to 6 for
        // getRepeatOn to report it.
        this.repeatOn |= (1 << day);
    }
    
    public void removeRepeatOnDay(int day) 
    {
        this.repeatOn &= ~(1 << day);
    }
    
    
    public int getRepeatOnWeek() 
    {
        return repeatOn / 7;
    }
    
    /**
     * Keeps the week part and replaces the day: repeatOn 23 with day 5 becomes 3*7+5 = 26.
     */
    public void setRepeatOnDay(int day) 
    {
        int week = this.repeatOn / 7;
        this.repeatOn = week * 7 + day;
    }
    
    public int getRepeatOnDay() 
    {
        return this.repeatOn % 7;
    }
    
    public void setRepeatStartWeek(int repeatStartWeek) 
    {
        this.repeatStartWeek = repeatStartWeek;
    }
    
    public int getRepeatStartWeek() 
    {
        return this.repeatStartWeek;
    }

    public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setNote(String note) 
	{
		this.note =  note;
	}
	
	public String getNote() 
	{
		return note;
	}
	
    public void writeData(DataOutputStream out) throws IOException
    {
        
        ApptDBRecordFlags flags = new ApptDBRecordFlags();
        int start;
        int end;
        
        // Untimed events get two 0xffff shorts. Otherwise start and end are taken as minutes since
        // midnight and passed through fromMinutes; for example 09:30 gives 9*60+30 = 570.
        if ( isUntimed ) 
        {
            out.writeShort(0xffff);
            out.writeShort(0xffff);
        } 
        else
        {
            
            // Calendar uses the default time zone, so hours and minutes reflect local time;
            // startDate and endDate must be non-null on this path.
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            start = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            cal.setTime(endDate);
            end = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            
            out.writeShort(fromMinutes(start));
            out.writeShort(fromMinutes(end));
        }
        
        writeDate(out, this.startDate);
        
        
        // Each flag decides whether its optional block follows. The repeat flag comes from
        // repeatType rather than isRepeating, and an empty description or note counts as absent.
        flags.alarm         = isAlarmed;
        flags.repeat        = (repeatType != 0);
        flags.exception     = (dateExceptions.size() > 0);
        flags.description   = (description != null && (!"".equals(description)));
        flags.note          = (note != null && (!"".equals(note)));
                
        flags.writeData(out);
        
        // readData skips the matching byte after the flags, so both sides must keep it.
        out.write((byte)0); /*padding*/
        
        if ( flags.alarm )
        {
            out.write(alarmAdvanceTime);
            out.write(alarmAdvanceUnit);
        }
        
        if ( flags.repeat )
        {
            // Repeat block layout is type, pad, end date, frequency, repeatOn, start week, pad.
            // Each out.write keeps only the low 8 bits of its argument.
            out.write(this.repeatType);
            out.write((byte)0);
            writeDate(out, repeatEndDate);
            out.write(repeatFrequency);
            out.write(this.repeatOn);
            out.write(this.repeatStartWeek);
            out.write((byte)0); /* padding */
        }
        
        if ( flags.exception ) 
        {
            // A 16-bit count comes first, then one writeDate per element; an element that is not a
            // Date makes the cast throw ClassCastException.
            out.writeShort(dateExceptions.size());
            
            for ( int i = 0; i < dateExceptions.size(); i++) 
            {
                writeDate(out,(Date)dateExceptions.elementAt(i));
            }
        }
        
        
        // Description comes before note, and readData reads them in the same order.
        if ( flags.description )
            writeCString(out, description);
        
        if ( flags.note )
            writeCString(out, note);
    }
    
    
    
    public void readData(DataInputStream in) throws IOException 
    {
        int start, end;
        ApptDBRecordFlags   flags = new ApptDBRecordFlags();
        
        Calendar cal = Calendar.getInstance();
        
        int time = in.readShort();
        
        // readShort sign-extends, so the 0xffff marker written for untimed events reads back as
        // -1; the second short is still read to keep the stream aligned.
        if ( time == -1 ) 
        {
            isUntimed = true;
            start = 0;
            end = 0;
            in.readShort();
        } 
        else
        {
            isUntimed = false;
            start  = toMinutes(time);
            end    = toMinutes(in.readShort());
        }

        // The stored date supplies the day and the minutes supply the time; a start of 570 sets
        // hour 9 and minute 30.
        startDate = readDate(in);
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, start / 60);
        cal.set(Calendar.MINUTE, start % 60);
        startDate = cal.getTime();
        
        // End is copied from the rebuilt start, so it lands on the same day with only hour and
        // minute replaced.
        endDate   = new Date(startDate.getTime());
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, end / 60);
        cal.set(Calendar.MINUTE, end % 60);
        endDate = cal.getTime();
        
        // Reads the flags, then discards the padding byte written after them.
        flags.readData(in); in.read(); /*padding*/
        
        if (flags.alarm) 
        {
            isAlarmed = true;
            alarmAdvanceTime = in.read();
            alarmAdvanceUnit = in.read();
        } 
        else
        {
            isAlarmed = false;
            alarmAdvanceTime = 0;
            alarmAdvanceUnit = 0;
        }
        
        if (flags.repeat) 
        {
            isRepeating = true;
            repeatType = in.read();
            in.read(); /*padding*/
            repeatEndDate = readDate(in);
            repeatFrequency = in.read();
            repeatOn = in.read();
            repeatStartWeek = in.read();
            in.read(); /*padding*/
        } 
        else
        {
            // Without a repeat block these fields reset to zero, including repeatFrequency, whose
            // field default is 1.
            repeatType = 0;
            repeatEndDate = null;
            repeatFrequency = 0;
            repeatOn = 0;
            repeatStartWeek = 0;
        }
        
        if (flags.exception) 
        {
            // The Vector starts with the read count as its capacity, then that many dates are read
            // into it.
            exceptionsNum = in.readShort();
            
            dateExceptions = new Vector(exceptionsNum);
            
            for (int i=0; i < exceptionsNum; i++)
                dateExceptions.addElement(readDate(in));
        } 
        else
        {
            exceptionsNum = 0;
            dateExceptions = new Vector();
        }
        
        // Description and note are only overwritten when their flags are set; otherwise the
        // earlier values stay.
        if (flags.description)
            description = readCString(in);
    
        if(flags.note)
            note = readCString(in);
    }
    
    public void writeBUDate(DataOutputStream out,Date buDate) throws IOException
    {
        // Stores the full date as an 8-byte millisecond count, which readBUDate turns back into a
        // Date.
        out.writeLong(buDate.getTime());
    }
    
    public Date readBUDate(DataInputStream in) throws IOException
    {
        Date buDate = new Date();
        buDate.setTime(in.readLong());
        
        return buDate;
    }
    
    public void writeBUData(DataOutputStream out) throws IOException
    {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        
        // BU layout is the appointment id, the record id, extra flags, then the writeData payload;
        // readBUData reads in this same order.
        out.writeInt(this.apptId);
        out.writeInt(getId( ));
        flags.priv = isPrivate( );
        flags.writeData(out);
        writeData(out);
    }
    
    public void readBUData(DataInputStream in) throws IOException
    {
        ExtraRecordFlags flags = new ExtraRecordFlags();
        
        this.apptId = in.readInt();
        setId(in.readInt( ));
        flags.readData(in);
        
        // Privacy is only switched on when the flag is set; a clear flag leaves the current
        // setting as it was.
        if( flags.priv ) setIsPrivate(true);
        readData(in);
    }

    public void writeCbkData(DataOutputStream out) throws IOException
    {
    	ExtraRecordFlags    flags = new ExtraRecordFlags( );
    	
    	// Same as the BU layout but without the leading appointment id; readCbkData mirrors it.
    	out.writeInt(getId( ));
    	flags.priv = isPrivate( );
    	flags.writeData(out);
    	writeData(out);
    }
    
    public void readCbkData(DataInputStream in) throws IOException
    {
		ExtraRecordFlags    flags = new ExtraRecordFlags( );
		
		setId(in.readInt( ));                               
		flags.readData(in);
		if( flags.priv ) setIsPrivate(true);
		readData(in);
    }
    
	public String toString()
	{
	    Date theStartDate = getStartDate();
	    String theSummary = getDescription();
	    
	    if ( theStartDate != null ) 
	    {
	        if ( theSummary != null ) 
	        {
	            // Descriptions of 50 characters or more are cut to their first 50 characters plus
	            // an ellipsis.
	            if ( theSummary.length() < 50 )
	                return "Date Book record: " + theStartDate + ", " + theSummary;
	            else
	                return "Date Book record: " + theStartDate + ", " + theSummary.substring(0,50) + "...";
	        }
	        else
	            return "Date Book record: " + theStartDate;
	    }
	    else
	        return "Date Book record: " + super.toString();
	}
	
	/**
	 * Maps each set weekly bit to its day name, Sunday first.
	 */
	String[] getRepeatOnText() 
	{
	    int[] days = this.getRepeatOn();
	    String[] daysText = new String[days.length];
	    
	    for (int i=0; i<daysText.length; i++)
	        daysText[i] = dayText[days[i]];
	    
	    return daysText;
	}
	
	public String toFormattedString()
	{
	    String repeatOnString   = "";
	    String exceptions       = "";
	    
	    // Only MONTHLY_BY_DAY and WEEKLY get readable repeat days; every other type, including no
	    // repeat, prints its numeric code.
	    switch (this.getRepeatType()) 
	    {
	        case REPEAT_TYPE_MONTHLY_BY_DAY:
	        repeatOnString = getWeekText(this.getRepeatOnWeek()) + " " + getDayText(this.getRepeatOnDay());
	        break;
	        
	        case REPEAT_TYPE_WEEKLY:
	        String[] repeatOnDays = this.getRepeatOnText();
	        for (int i=0; i<repeatOnDays.length; i++)
	            repeatOnString += repeatOnDays[i] + " ";
	            break;
	            
	        default:
	            repeatOnString = "" + this.getRepeatType();
	    }

	    for (int i=0; i<this.dateExceptions.size(); i++)
	        exceptions += "    " + this.dateExceptions.elementAt(i) + "\n";
	    
	    // The label getters index their tables directly, so an alarm unit, repeat type or start
	    // week outside its table throws ArrayIndexOutOfBoundsException while the string is being
	    // built.
	    return "Date Book record: {\r\n" +
	            
	    "  startDate: " + this.getStartDate() + "\r\n" +
	    "  endDate: " + this.getEndDate() + "\r\n" +
	    "  isUntimed: " + this.getIsUntimed() + "\r\n" +
	    "  isAlarmed: " + this.getIsAlarmed() + "\r\n" +
	    "  alarmAdvanceTime: " + this.getAlarmAdvanceTime() + "\r\n" +
	    "  alarmAdvanceUnit: " + getAlarmUnitText(this.getAlarmAdvanceUnit()) + "\r\n" +
	    "  isRepeating: " + this.getIsRepeating() + "\r\n" +
	    "  repeatType: " + getRepeatTypeText(this.getRepeatType()) + "\r\n" +
	    "  repeatEndDate: " + this.getRepeatEndDate() + "\r\n" +
	    "  repeatFrequency: " + this.getRepeatFrequency() + "\r\n" +
	    "  repeatOn: " + repeatOnString + "\r\n" +
	    "  repeatStartWeek: " + getWeekText(this.getRepeatStartWeek()) + "\r\n" +
	    "  exceptions: \r\n" + exceptions +
	    "  description: " + this.getDescription() + "\r\n" +
	    "  note: " + this.getNote() + "\r\n" +
	    "}\r\n" + super.toFormattedString();
	}
}
