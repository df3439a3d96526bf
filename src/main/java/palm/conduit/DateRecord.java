package palm.conduit;

import com.sun.pdasync.Conduits.CalendarSync.ApptDBRecordFlags;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Represents a DateBook
 * Use DateRecord to read records from and write records to the Palm Date Book. 
 * The Java programmer should be aware of byte-sized data types used in the Pil 
 * API that may actually hold numeric values as high as 255.
 */

public class DateRecord extends AbstractRecord
{
  private Date    startDate = null;
  private Date    endDate   = null;
  private boolean isUntimed = false;
  private boolean isAlarmed = false;
  
  /** [0,255] */
  private int     alarmAdvanceTime = 0;
  /** Unit of alarm advance time */
  private int     alarmAdvanceUnit = 0;
  private boolean isRepeating      = false;
  private int     repeatType       = 0;
  private Date    repeatEndDate       = null;

  /** Event repeat frequency*/
  private int     repeatFrequency  = 1;

  /** Day(s) of the week of the repeating event*/
  private int     repeatOn         = 0;

  /** Week number in an event of type REPEAT_TYPE_MONTHLY_BY_DAY */
  private int     repeatStartWeek  = 0;

  /** Number of exceptions in a repeating event*/
  private int     exceptionsNum = 0;

  /** Dates of exceptions in a repeating event*/
  private Vector  dateExceptions = new Vector();
  
  private String  description   = null;
  private String  note          = null;
  
  /** Repeat Types  */
  final static int REPEAT_TYPE_NO_REPEAT         = 0;
  final static int REPEAT_TYPE_DAILY             = 1;
  final static int REPEAT_TYPE_WEEKLY            = 2;
  final static int REPEAT_TYPE_MONTHLY_BY_DAY    = 3;
  final static int REPEAT_TYPE_MONTHLY_BY_DATE   = 4;
  final static int REPEAT_TYPE_YEARLY_BY_DATE    = 5;
  final static int REPEAT_TYPE_YEARLY_BY_DAY     = 6;
  private static final String[] repeatTypeText = {
    "NoRepeat",
    "Daily",
    "Weekly", 
    "MonthlyByDay", 
    "MonthlyByDate",
    "YearlyByDate",
    "YearlyByDay"
  };

  /** Repeat Days  */
  final static int DAY_SUNDAY    = 0;
  final static int DAY_MONDAY    = 1;
  final static int DAY_TUESDAY   = 2;
  final static int DAY_WEDNESDAY = 3;
  final static int DAY_THURSDAY  = 4;
  final static int DAY_FRIDAY    = 5;
  final static int DAY_SATURDAY  = 6;
  private static final String[] dayText = {
    "Sunday",
    "Monday",
    "Tuesday",
    "Wednesday", 
    "Thursday",
    "Friday",
    "Saturday" 
  };

  /** Repeat Weeks  */
  final static int WEEK_FIRST  = 0;
  final static int WEEK_SECOND = 1;
  final static int WEEK_THIRD  = 2;
  final static int WEEK_FORTH  = 3;
  final static int WEEK_LAST   = 4;
  private static final String[] weekText = {
    "First",
    "Second",
    "Third",
    "Forth", 
    "Last"
  };

  /** Repeat Months  */
  final static int MONTH_JANUARY   = 0;
  final static int MONTH_FEBRUARY  = 1;
  final static int MONTH_MARCH     = 2;
  final static int MONTH_APRIL     = 3;
  final static int MONTH_MAY       = 4;
  final static int MONTH_JUNE      = 5;
  final static int MONTH_JULY      = 6;
  final static int MONTH_AUGUST    = 7;
  final static int MONTH_SEPTEMBER = 8;
  final static int MONTH_OCTOBER   = 9;
  final static int MONTH_NOVEMBER  = 10;
  final static int MONTH_DECEMBER  = 11;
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
 
  final static int ALARM_UNIT_MINUTES = 0;
  final static int ALARM_UNIT_HOURS   = 1;
  final static int ALARM_UNIT_DAYS    = 2;
  private static final String[] alarmUnitText = {
    "Minutes",
    "Hours",
    "Days"
  };

  /**
   * Set the start and end dates of the record.
   * @param startDate start time.
   * @param endDate end time.
   */
  public void DateRecord(Date startDate, Date endDate)
  {
    this.startDate = startDate;
    this.endDate   = endDate;
  }

  /**
   * Add exception date to the exception date list.
   * @param dateException event exception date.
   */
  public void addDateException(Date dateException)
  {
    dateExceptions.addElement(dateException);
  }

  /**
   * Add a day on which a repeating event occurs.
   *
   * @param day    one of the DateBook day constants (e.g. DateRecord.DAY_MONDAY)
   */
  public void addRepeatOnDay(int day)
  {
    // In the weekly form, bit n marks day n, with Sunday as bit 0. For example, Monday and Friday
    // give 0x22.
    repeatOn |= (1<<day);
  }

  /** @return Returns the alarmAdvanceTime. */
  public int getAlarmAdvanceTime()
  {
    return alarmAdvanceTime;
  }

  /** @return Returns the alarmAdvanceUnit. */
  public int getAlarmAdvanceUnit()
  {
    return alarmAdvanceUnit;
  }

  public static String getAlarmUnitText(int i)
  {
    return alarmUnitText[i];
  }

  /** @return Returns the dateExceptions. */
  public Vector getDateExceptions()
  {
    return dateExceptions;
  }

  /**
   * Return a string description of a day constant (as might be found in
   * DateRecord.getRepeatOn()).
   * @param i A day constant found in DateRecord.getRepeatOn();
   * @return  Text description of a day
   */
  public static String getDayText(int i)
  {
    return dayText[i];
  }

  /** @return Returns the description. */
  public String getDescription()
  {
    return description;
  }

  /** @return Returns the endDate. */
  public Date getEndDate()
  {
    return endDate;
  }

  /** @return Returns the isAlarmed. */
  public boolean getIsAlarmed()
  {
    return isAlarmed;
  }

  /** @return Returns the isRepeating. */
  public boolean getIsRepeating()
  {
    return isRepeating;
  }

  /** @return Returns the isUntimed. */
  public boolean getIsUntimed()
  {
    return isUntimed;
  }

  public static String getMonthText(int i)
  {
    return monthText[i];
  }

  /** @return Returns the note. */
  public String getNote()
  {
    return note;
  }

  /** @return Returns the repeatEndDate. */
  public Date getRepeatEndDate()
  {
    return repeatEndDate;
  }

  /** @return Returns the repeatFrequency. */
  public int getRepeatFrequency()
  {
    return repeatFrequency;
  }

   // convert repeatOn array from the bitfield
   // to the simple array of days
   //
  public int[] getRepeatOn()
  {
     // Only the low 7 bits are read. Days come back in ascending order.
     int tmpRepeatOn = repeatOn;
     int[] tmp = new int[7];
     int count = 0;
     for (int i = 0; i < 7; i++) {
        if ((tmpRepeatOn & 0x0001) == 1) {
           tmp[count++] = i;
        }
        tmpRepeatOn >>= 1;
     }
     int[] retval = new int[count];
     System.arraycopy(tmp, 0, retval, 0, count);
     return retval;
  }

  /**
   * In the monthly-by-day form, repeatOn instead holds week*7+day. For example, the third Tuesday
   * is 2*7+2 = 16. Only the bitmask getters suit weekly records.
   */
  public int getRepeatOnDay()
  {
    return (repeatOn % 7);
  }
  
  String[] getRepeatOnText()
  {
     int[] days = getRepeatOn();
     String[] daysText = new String[days.length];
     for (int i = 0; i < daysText.length; i++) {
        daysText[i] = dayText[days[i]];
     }
     return daysText;
  }

  public int getRepeatOnWeek()
  {
    return (repeatOn / 7);
  }

  /** @return Returns the repeatStartWeek. */
  public int getRepeatStartWeek()
  {
    return repeatStartWeek;
  }

  /** @return Returns the repeatType. */
  public int getRepeatType()
  {
    return repeatType;
  }

  public static String getRepeatTypeText(int i)
  {
    return repeatTypeText[i];
  }
  
  /** @return Returns the startDate. */
  public Date getStartDate()
  {
    return startDate;
  }

  public static String getWeekText(int i)
  {
    return weekText[i];
  }

  /**
   * Reads the data fields from a raw message.
   * @param in  data input stream
   * @throws IOException
   */
  public void readData(DataInputStream in) throws IOException
  {  
    ApptDBRecordFlags flags = new ApptDBRecordFlags();
    Calendar cal = Calendar.getInstance();
    int startTime;
    int endTime;
    int time;
    
    // readShort sign-extends, so the "untimed" word 0xFFFF reads as -1. The word that follows it
    // is read and ignored.
    time = in.readShort();
    if (time == -1)
    {
      isUntimed = true;
      startTime = 0;
      endTime   = 0;
      time      = in.readShort();
    }
    else
    {
      isUntimed = false;
      startTime = AbstractRecord.toMinutes(time);
      endTime   = AbstractRecord.toMinutes(in.readShort());
    }
    
    startDate = AbstractRecord.readDate(in);
    // Start and end get their times in the default time zone on the same day. An end time before
    // the start time is kept as read.
    cal.setTime(startDate);
    cal.set(Calendar.HOUR_OF_DAY, startTime/60);
    cal.set(Calendar.MINUTE, startTime%60);
    startDate = cal.getTime();
    
    endDate = new Date(startDate.getTime());
    cal.setTime(endDate);
    cal.set(Calendar.HOUR_OF_DAY, endTime/60);
    cal.set(Calendar.MINUTE, endTime%60);
    endDate = cal.getTime();
    
    // Wire order: time words, start date, flags, one pad byte, then alarm, repeat, exceptions,
    // description and note. Each optional part is present only when its flag is set. writeData
    // must keep this exact order.
    flags.readData(in);
    in.read(); // pad

    // read alarm
    if (flags.alarm)
    {
      isAlarmed = true;
      // read() returns 0..255, so these byte fields are never negative here.
      alarmAdvanceTime = in.read();
      alarmAdvanceUnit = in.read();
    }
    else
    {
      isAlarmed = false;
      alarmAdvanceTime = 0;
      alarmAdvanceUnit = 0;
    }
    // read repeat
    if (flags.repeat)
    {
      isRepeating = true;
      repeatType = in.read();
      in.read(); // pad
      repeatEndDate    = AbstractRecord.readDate(in);
      repeatFrequency = in.read();
      repeatOn        = in.read();
      repeatStartWeek = in.read();
      in.read(); // pad
    }
    else
    {
      isRepeating     = false;
      repeatType      = REPEAT_TYPE_NO_REPEAT;
      repeatEndDate   = null;
      // A record without repeat reads frequency as 0, although a new record starts at 1.
      repeatFrequency = 0;
      repeatOn        = 0;
      repeatStartWeek = 0;
    }
    // read exceptions
    if (flags.exception)
    {
      // The count is a signed short, so a count above 32767 becomes negative and the Vector
      // constructor throws.
      exceptionsNum = in.readShort();
      dateExceptions = new Vector(exceptionsNum);
      for (int i = 0; i < exceptionsNum; i++)
      {
        dateExceptions.addElement(AbstractRecord.readDate(in));
      }
    }
    else
    {
      exceptionsNum = 0;
      dateExceptions = new Vector();
    }
    // read description
    if (flags.description)
    {
      // When a flag is clear, description and note are left as they were, not reset to null.
      description = AbstractRecord.readCString(in);
    }
    // read note
    if (flags.note)
    {
      note = AbstractRecord.readCString(in);
    }
  }
  
  /**
   * Remove exception date from the exception date list.
   * @param dateException event exception date.
   */
  public void removeDateException(Date dateException)
  {
    dateExceptions.removeElement(dateException);
  }

  /**
   * Remove a day on which a repeating event occurs.
   *
   * @param day    one of the DateBook day constants (e.g. DateRecord.DAY_MONDAY)
   */
  public void removeRepeatOnDay(int day)
  {
    repeatOn &= ~(1<<day);
  }

  /** @param alarmAdvanceTime The alarmAdvanceTime to set. */
  public void setAlarmAdvanceTime(int alarmAdvanceTime)
  {
    // The byte cast keeps the low 8 bits as signed, so 200 is stored as -56. The written byte is
    // still 200. Setting either alarm field marks the record alarmed.
    this.alarmAdvanceTime = (byte) alarmAdvanceTime;
    this.isAlarmed        = true;
  }

  /** @param alarmAdvanceUnit The alarmAdvanceUnit to set. */
  public void setAlarmAdvanceUnit(int alarmAdvanceUnit)
  {
    this.alarmAdvanceUnit = (byte) alarmAdvanceUnit;
    this.isAlarmed        = true;
  }

  /** @param dateExceptions The dateExceptions to set. */
  public void setDateExceptions(Vector dateExceptions)
  {
    this.dateExceptions = dateExceptions;
    if (this.dateExceptions == null)
    {
       this.dateExceptions = new Vector();
    }
  }

  /** @param description The description to set. */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /** @param endDate The endDate to set. */
  public void setEndDate(Date endDate)
  {
    this.endDate = endDate;
  }

  /** @param isAlarmed The isAlarmed to set. */
  public void setIsAlarmed(boolean isAlarmed)
  {
    this.isAlarmed = isAlarmed;
  }

  /** @param isRepeating The isRepeating to set. */
  public void setIsRepeating(boolean isRepeating)
  {
    this.isRepeating = isRepeating;
  }
   
  /** @param isUntimed The isUntimed to set. */
  public void setIsUntimed(boolean isUntimed)
  {
    this.isUntimed = isUntimed;
  }

  /** @param note The note to set. */
  public void setNote(String note)
  {
    this.note = note;
  }
  
  /** @param repeatEndDate The repeatEndDate to set. */
  public void setRepeatEndDate(Date repeatEndDate)
  {
    this.repeatEndDate = repeatEndDate;
  }

  /** @param repeatFrequency The repeatFrequency to set. */
  public void setRepeatFrequency(int repeatFrequency)
  {
    this.repeatFrequency = repeatFrequency;
  }

   public void setRepeatOn(int[] days)
   {
      int count;
      repeatOn = 0;
      if (days != null) {
         count = days.length;
         while (count-- > 0) {
            // Replaces the whole mask; repeated days are harmless and null clears it.
            repeatOn |= (1<<days[count]);
         }
      }
   }

  public void setRepeatOnDay(int day)
  {
    // Keeps the week part of the week*7+day form and replaces the day.
    int week = repeatOn / 7;
    repeatOn = week * 7 + day;
  }
  
  public void setRepeatOnWeek(int week)
  {
    // Keeps the day part of the week*7+day form and replaces the week.
    int day = repeatOn % 7;
    repeatOn = week * 7 + day;
  }
   
  /** @param repeatStartWeek The repeatStartWeek to set. */
  public void setRepeatStartWeek(int repeatStartWeek)
  {
    this.repeatStartWeek = repeatStartWeek;
  }

  /** @param repeatType The repeatType to set. */
  public void setRepeatType(int repeatType)
  {
    this.repeatType = repeatType;
  }

  /** @param startDate The startDate to set. */
  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }
  
  public String toFormattedString()
  {
    String repeatOnString = "";
    String exceptions     = "";
    // repeatOn is decoded according to repeatType. Other types show only the type number.
    switch (getRepeatType())
    {
      case REPEAT_TYPE_MONTHLY_BY_DAY:
        repeatOnString = new StringBuffer(getWeekText(getRepeatOnWeek())).append(" ")
                                         .append(getDayText(getRepeatOnDay()))
                                         .toString();
        break;
      case REPEAT_TYPE_WEEKLY:
         String[] repeatOnDays = getRepeatOnText();
         for (int i = 0; i < repeatOnDays.length; i++)
         {
            repeatOnString += repeatOnDays[i] + " ";
         }
         break;
      default:
        repeatOnString = String.valueOf(getRepeatType());
        break;
    }
    
    for (int i = 0; i < dateExceptions.size(); i++)
    {
      exceptions += "    " + dateExceptions.elementAt(i) + "\n";
    }
    
    StringBuffer strval = new StringBuffer();
    strval.append("Date Book record: {\r\n");
    strval.append("  startDate: ").append(getStartDate()).append("\r\n");
    strval.append("  endDate: ").append(getEndDate()).append("\r\n");
    strval.append("  isUntimed: ").append(getIsUntimed()).append("\r\n");
    strval.append("  isAlarmed: ").append(getIsAlarmed()).append("\r\n");
    strval.append("  alarmAdvanceTime: ").append(getAlarmAdvanceTime()).append("\r\n");
    // These text lookups index fixed arrays. A unit outside 0..2, a week outside 0..4 or a type
    // outside 0..6 throws ArrayIndexOutOfBoundsException.
    strval.append("  alarmAdvanceUnit: ").append(getAlarmUnitText(getAlarmAdvanceUnit())).append("\r\n");
    strval.append("  isRepeating: ").append(getIsRepeating()).append("\r\n");
    strval.append("  repeatType: ").append(getRepeatTypeText(getRepeatType())).append("\r\n");
    strval.append("  repeatEndDate: ").append(getRepeatEndDate()).append("\r\n");
    strval.append("  repeatFrequency: ").append(getRepeatFrequency()).append("\r\n");
    strval.append("  repeatOn: ").append(repeatOnString).append("\r\n");
    strval.append("  repeatStartWeek: ").append(getWeekText(getRepeatStartWeek())).append("\r\n");
    strval.append("  exceptions: ").append("\r\n").append(exceptions);
    strval.append("  description: ").append(getDescription()).append("\r\n");
    strval.append("  note: ").append(getNote()).append("\r\n");
    strval.append("}\r\n");
    strval.append(super.toFormattedString());
    return strval.toString();
  }

  /**
   * Returns this record as a string.
   * @return String value of the record.
   */
  public String toString()
  {
     StringBuffer strval = new StringBuffer();
     strval.append("Date Book record: ").append(super.toString());
     return strval.toString();
  }

  /**
   * Writes data fields to the raw record.
   * @param out data output stream
   * @throws IOException
   */
  public void writeData(DataOutputStream out) throws IOException
  {
    /* write data section ----------------------------------------------------- */
    ApptDBRecordFlags  flags = new ApptDBRecordFlags();
    if (isUntimed)
    {
      // The 0 is the end-time word, which readData skips after the -1.
      out.writeShort(-1);
      out.writeShort(0);
    }
    else
    {
      Calendar cal = Calendar.getInstance();
      int start;
      int end;
      
      cal.setTime(startDate);
      start = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
      cal.setTime(endDate);
      end = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
      
      out.writeShort(AbstractRecord.fromMinutes(start));
      out.writeShort(AbstractRecord.fromMinutes(end));
    }
    
    AbstractRecord.writeDate(out, startDate);
    
    flags.alarm   = isAlarmed;
    // The repeat flag comes from repeatType, not isRepeating. Empty description or note strings
    // are treated as absent.
    flags.repeat  = (repeatType != REPEAT_TYPE_NO_REPEAT);
    flags.exception = (dateExceptions.size() > 0);
    flags.description = (description != null && !"".equals(description));
    flags.note = (note != null && !"".equals(note));
    flags.writeData(out);
    // This pad byte matches the one skipped in readData.
    out.write(0); // extra
    
    // write alarm
    if (flags.alarm)
    {
      out.write(alarmAdvanceTime);
      out.write(alarmAdvanceUnit);
    }
    // write repeat
    if (flags.repeat)
    {
      // write(int) sends only the low 8 bits of each field.
      out.write(repeatType);
      out.write(0);        // write extra
      AbstractRecord.writeDate(out, repeatEndDate);
      out.write(repeatFrequency);
      out.write(repeatOn);
      out.write(repeatStartWeek);
      out.write(0);        // write extra
    }
    // write exceptions
    if (flags.exception)
    {
      // write exceptions count
      out.writeShort(dateExceptions.size());
      // Every element must be a Date, or the cast throws. A null element is written as 0xFFFF.
      for (int i = 0; i < dateExceptions.size(); i++)
      {
        // write exception
        AbstractRecord.writeDate(out, (Date) dateExceptions.elementAt(i));
      }
    }
    // write description
    if (flags.description)
    {
      AbstractRecord.writeCString(out, description);
    }
    // write note
    if (flags.note)
    {
      AbstractRecord.writeCString(out, note);
    }
  }
}
