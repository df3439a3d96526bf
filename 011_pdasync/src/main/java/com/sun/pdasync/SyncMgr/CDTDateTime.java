/*
 * Holds a date and time as separate year, month (1 to 12), day, hour, minute and second fields. It
 * converts to and from Java millisecond times through a Calendar in the default time zone, and
 * reads and writes an eight-byte form in a BufferedBytes. Text dump methods are provided for
 * output.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SizeOf;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Calendar;
import java.util.Date;

public class CDTDateTime
        implements Cloneable, ObjCopy, ObjDump, SizeOf
{
    public short m_Year_u;
    public byte m_Month_u;
    public byte m_Day_u;
    public byte m_Hour_u;
    public byte m_Minute_u;
    public byte m_Seconds_u;
    public byte m_Unused_u;
    /**
     * This matches the eight bytes that setObjAt writes and getObjAt reads: a two-byte year
     * followed by six single bytes.
     */
    public static final int sizeOf = 8;

    public int sizeOf()
    {
        return 8;
    }

    public void DTConvertToHHDate(long hhDate)
    {
        Date jDate = new Date(hhDate);
        // Calendar fields 1, 2, 5, 11, 12 and 13 are year, month, day of month, hour of day,
        // minute and second, taken in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(jDate);
        this.m_Year_u = (short) cal.get(1);
        // Calendar months start at 0, so January is stored here as 1.
        this.m_Month_u = (byte) (cal.get(2) + 1);
        this.m_Day_u = (byte) cal.get(5);
        this.m_Hour_u = (byte) cal.get(11);
        this.m_Minute_u = (byte) cal.get(12);
        this.m_Seconds_u = (byte) cal.get(13);
    }

    public void DTConvertToHHDate(int hhDate)
    {
        // The int is passed through SyncUtils.secondToMillisec and then handled by the long
        // overload.
        DTConvertToHHDate(SyncUtils.secondToMillisec(hhDate));
    }

    public long DTConvertFromHHDate()
    {
        Calendar cal = null;
        // A zero year, or any time on 1 January 1904, is treated as no date and gives 0.
        if (this.m_Year_u == 0)
        {
            return 0L;
        }

        if (this.m_Year_u == 1904)
        {
            if (this.m_Month_u == 1)
            {
                if (this.m_Day_u == 1)
                {
                    return 0L;
                }

            }

        }

        if ((this.m_Year_u & 0xFFFF) <= 1970)
        {
            if ((this.m_Year_u & 0xFFFF) > 3000)
            {
                return 0L;
            }
        }

        if (((this.m_Day_u & 0xFF) < 0) && ((this.m_Day_u & 0xFF) >= 31))
        {
            return 0L;
        }

        if (((this.m_Month_u & 0xFF) < 0) && ((this.m_Month_u & 0xFF) >= 12))
        {
            return 0L;
        }

        // The Calendar starts at the current time, but year through millisecond are all set below,
        // so none of the current time remains. For example, 2000, month 3, day 15 at 00:00:00
        // becomes local midnight on 15 March 2000, in milliseconds.
        cal = Calendar.getInstance();

        // The stored month is 1-based, Calendar months are 0-based
        cal.set(1, this.m_Year_u);
        cal.set(2, this.m_Month_u - 1);
        cal.set(5, this.m_Day_u);
        // Calendar is lenient by default, so an out-of-range hour or day rolls over into the next
        // larger unit instead of failing.
        cal.set(11, this.m_Hour_u);
        cal.set(12, this.m_Minute_u);
        cal.set(13, this.m_Seconds_u);
        cal.set(14, 0);

        return cal.getTime().getTime();
    }

    public Object clone()
    {
        // Copies all seven fields, m_Unused_u included, into a new instance.
        CDTDateTime obj = new CDTDateTime();

        obj.m_Year_u = this.m_Year_u;
        obj.m_Month_u = this.m_Month_u;
        obj.m_Day_u = this.m_Day_u;
        obj.m_Hour_u = this.m_Hour_u;
        obj.m_Minute_u = this.m_Minute_u;
        obj.m_Seconds_u = this.m_Seconds_u;
        obj.m_Unused_u = this.m_Unused_u;

        return obj;
    }

    /**
     * Copies the same fields into the given object and returns it, so an existing instance can be
     * filled without allocating.
     */
    public Object setObjFields(CDTDateTime obj)
    {
        obj.m_Year_u = this.m_Year_u;
        obj.m_Month_u = this.m_Month_u;
        obj.m_Day_u = this.m_Day_u;
        obj.m_Hour_u = this.m_Hour_u;
        obj.m_Minute_u = this.m_Minute_u;
        obj.m_Seconds_u = this.m_Seconds_u;
        obj.m_Unused_u = this.m_Unused_u;

        return obj;
    }

    public void setObjAt(BufferedBytes pBuff)
    {
        pBuff.copyShortBytes(this.m_Year_u);

        pBuff.setByte(pBuff.index(), this.m_Month_u);
        pBuff.increment();

        pBuff.setByte(pBuff.index(), this.m_Day_u);
        pBuff.increment();

        pBuff.setByte(pBuff.index(), this.m_Hour_u);
        pBuff.increment();

        pBuff.setByte(pBuff.index(), this.m_Minute_u);
        pBuff.increment();

        pBuff.setByte(pBuff.index(), this.m_Seconds_u);
        pBuff.increment();

        // The last byte is always written as 0, not as m_Unused_u.
        pBuff.setByte(pBuff.index(), (byte) 0);
        pBuff.increment();
    }

    public void getObjAt(BufferedBytes pBuff)
    {
        // flipYear is always true, so the year is always read through dtPilotToHostWord.
        boolean flipYear = true;
        // If the buffer ends early, reading stops quietly. Fields read before that point keep
        // their new values and the rest keep their old ones.
        try
        {
            if (flipYear)
            {
                this.m_Year_u = SyncUtils.dtPilotToHostWord(pBuff.getShort());
            }
            else
            {
                this.m_Year_u = pBuff.getShort();
            }
            pBuff.increment(2);

            this.m_Month_u = pBuff.getByte();
            pBuff.increment(1);

            this.m_Day_u = pBuff.getByte();
            pBuff.increment(1);

            this.m_Hour_u = pBuff.getByte();
            pBuff.increment(1);

            this.m_Minute_u = pBuff.getByte();
            pBuff.increment(1);

            this.m_Seconds_u = pBuff.getByte();
            pBuff.increment(1);

            this.m_Unused_u = pBuff.getByte();
            pBuff.increment(1);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public String dump()
    {
        return "<m_Year_u: " + this.m_Year_u + "> <m_Month_u: " + this.m_Month_u + "> <m_Day_u: " + this.m_Day_u + "> <m_Hour_u: " + this.m_Hour_u + "> <m_Minute_u: " + this.m_Minute_u + "> <m_Seconds_u: " + this.m_Seconds_u + "> <m_Unused_u: " + this.m_Unused_u + ">" + "\n";
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    public String dumpFormatted(int numTabs)
    {
        // The prefix for each nesting level comes from SyncUtils.makeTabsString, and fields are
        // indented four spaces beyond it.
        String tabs = SyncUtils.makeTabsString(numTabs);
        return tabs + "CDTDateTime" + "\n" + tabs + "  " + "{" + "\n" + tabs + "    " + "m_Year_u:    " + this.m_Year_u + "\n" + tabs + "    " + "m_Month_u:   " + this.m_Month_u + "\n" + tabs + "    " + "m_Day_u:     " + this.m_Day_u + "\n" + tabs + "    " + "m_Hour_u:    " + this.m_Hour_u + "\n" + tabs + "    " + "m_Minute_u:  " + this.m_Minute_u + "\n" + tabs + "    " + "m_Seconds_u: " + this.m_Seconds_u + "\n" + tabs + "    " + "m_Unused_u:  " + this.m_Unused_u + "\n" + tabs + "  " + "}" + "\n";
    }

    public static void main(String[] args)
    {
        // Prints a default instance, whose fields are all zero, in each of the three dump forms.
        CDTDateTime time = new CDTDateTime();
        System.out.println(time.dump());
        System.out.println(time.dumpFormatted());
        System.out.println(time.dumpFormatted(1));
    }
}
