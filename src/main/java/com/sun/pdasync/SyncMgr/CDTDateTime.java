package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SizeOf;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Calendar;
import java.util.Date;

// =======================================================================
//                                CDTDATETIME
// =======================================================================

/**
 *  A class to maintain and handle the internal structure we use to store our
 *  DateTime information. This information is sent to, and comes from, other
 *  classes. The year is kept as a short; the month, the day, the hour, the
 *  minute and the seconds as one byte each, plus one unused byte.
 *  
 *  getObjAt converts the year from the PDA's byte order; setObjAt, clone and
 *  setObjFields copy it as stored.
 */
public class CDTDateTime implements Cloneable, ObjCopy, ObjDump, SizeOf
{
    public int sizeOf() { return sizeOf; }
    /**
     * Eight bytes: the 2-byte year plus six single bytes, the same count setObjAt writes and
     * getObjAt reads.
     */
    public static final int sizeOf = 8;
    public short m_Year_u;
    public byte  m_Month_u;
    public byte  m_Day_u;
    public byte  m_Hour_u;
    public byte  m_Minute_u;
    public byte  m_Seconds_u;
    public byte  m_Unused_u;


    /**
     *  Sets our fields from a Java time in milliseconds.
     *  m_Month_u an index from 1-12.
     *  m_Day_u an index from 1-31.
     *  m_Hour_u 0-23.
     *  m_Minute_u 0-59.
     */
    public void DTConvertToHHDate(long hhDate)
    {
      Date jDate= new Date(hhDate);
      // Calendar.getInstance() uses the default time zone, so the fields hold local time and the
      // same millisecond value gives different fields on hosts in different zones.
      Calendar cal = Calendar.getInstance();
    
      cal.setTime(jDate);
      // The year must fit a short. Every field is cast with no range check.
      m_Year_u    = (short) cal.get(Calendar.YEAR);
      //It seems we get a month in range 0-11 from the
      //above call, so need to increase it by 1, so
      //that we set the proper date
      m_Month_u   =  (byte) (cal.get(Calendar.MONTH) + 1);  // HH/MAC date has Jan = 1, not 0
      m_Day_u     = (byte) cal.get(Calendar.DAY_OF_MONTH);
      m_Hour_u    = (byte) cal.get(Calendar.HOUR_OF_DAY);
      m_Minute_u  = (byte) cal.get(Calendar.MINUTE);
      // m_Unused_u is left as it was.
      m_Seconds_u = (byte) cal.get(Calendar.SECOND);
    }

    /**
     *  Convenience method taking the time in seconds instead of milliseconds.
     */
    public void DTConvertToHHDate(int hhDate)
    {
      DTConvertToHHDate(SyncUtils.secondToMillisec(hhDate));
    }
    /**
     *  Converts our fields to a Java time in milliseconds; 0 for the default date.
     */
    public long DTConvertFromHHDate()
    {
      // A zero year or 1 Jan 1904 means no date is set, so 0 is returned without building a
      // Calendar.
      if (m_Year_u == 0 ||
          (m_Year_u == 1904 && m_Month_u == 1 && m_Day_u == 1))
      {
        return 0;      // 0 is the default date.
      }
      if ((m_Year_u&0xffff) <= 1970  && ((m_Year_u&0xffff) > 3000))
        return 0;
      
      if (((m_Day_u&0xff) < 0) && ((m_Day_u&0xff) >= 31))
        return 0;
  
      if (((m_Month_u&0xff) < 0) && ((m_Month_u&0xff) >= 12))
        return 0;
      
      // The fields are read in the default time zone, matching DTConvertToHHDate. The Calendar is
      // lenient by default, so a month of 13 rolls over into January of the next year instead of
      // failing.
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, m_Year_u); 
      //Calendar months start from 0, ours from 1
      cal.set(Calendar.MONTH, m_Month_u - 1); // zero based!
      cal.set(Calendar.DAY_OF_MONTH, m_Day_u);
      // 24-hour field
      cal.set(Calendar.HOUR_OF_DAY,  m_Hour_u);
      cal.set(Calendar.MINUTE, m_Minute_u);
      cal.set(Calendar.SECOND, m_Seconds_u);
      // getInstance() starts at the current time, so the milliseconds must be cleared or the
      // result would carry them.
      cal.set(Calendar.MILLISECOND, 0);

      return  cal.getTime().getTime();
    }


    /**
     *  CDTDateTime copy.
     */
    @Override
    public Object clone()
    {
        // A new instance is filled field by field rather than through super.clone(). A field added
        // to the class must be added here, in setObjFields and in the buffer methods.
        CDTDateTime obj = new CDTDateTime();

        obj.m_Year_u    = this.m_Year_u;
        obj.m_Month_u   = this.m_Month_u;
        obj.m_Day_u     = this.m_Day_u;
        obj.m_Hour_u    = this.m_Hour_u;
        obj.m_Minute_u  = this.m_Minute_u;
        obj.m_Seconds_u = this.m_Seconds_u;
        obj.m_Unused_u  = this.m_Unused_u;

        return obj;
    }

    /**
     *  Sets the obj fields.
     */
    public Object setObjFields(CDTDateTime obj)
    {
        // This copies from this object into obj and returns obj. A null obj throws.
        obj.m_Year_u    = this.m_Year_u;
        obj.m_Month_u   = this.m_Month_u;
        obj.m_Day_u     = this.m_Day_u;
        obj.m_Hour_u    = this.m_Hour_u;
        obj.m_Minute_u  = this.m_Minute_u;
        obj.m_Seconds_u = this.m_Seconds_u;
        obj.m_Unused_u  = this.m_Unused_u;
        return obj;
    }

    /**
     *  Writes our fields into a buffer.
     */
    public void setObjAt(BufferedBytes pBuff)
    {
      pBuff.copyShortBytes(m_Year_u);
      pBuff.setByte(pBuff.index(), m_Month_u);
      pBuff.increment();
      pBuff.setByte(pBuff.index(), m_Day_u);
      pBuff.increment();
      pBuff.setByte(pBuff.index(), m_Hour_u);
      pBuff.increment();
      pBuff.setByte(pBuff.index(), m_Minute_u);
      pBuff.increment();
      pBuff.setByte(pBuff.index(), m_Seconds_u);
      pBuff.increment();
      // Zero is written whatever m_Unused_u holds, so a value read by getObjAt is not written
      // back.
      pBuff.setByte(pBuff.index(), (byte)0);       // dummy unused byte for alignment
      pBuff.increment();
    }

    /**
     *  Reads our fields from a buffer, converting the year from the PDA's byte
     *  order. Reading stops quietly at the end of the buffer.
     */
    public void getObjAt(BufferedBytes pBuff)
    {
      boolean flipYear = true;
      // If the buffer ends early, the fields read so far are already overwritten and the rest keep
      // their old values. The caller sees no error.
      try
      {
        if (flipYear)
        {
          m_Year_u =  (short) SyncUtils.dtPilotToHostWord(pBuff.getShort());
        }
        else
        {
          m_Year_u = pBuff.getShort();
        }
        // Every read is followed by an explicit advance, 8 bytes in all, matching sizeOf.
        pBuff.increment(2);
        m_Month_u  = pBuff.getByte();
        pBuff.increment(1);

        m_Day_u    = pBuff.getByte();
        pBuff.increment(1);

        m_Hour_u   = pBuff.getByte();
        pBuff.increment(1);

        m_Minute_u = pBuff.getByte();
        pBuff.increment(1);
        m_Seconds_u = pBuff.getByte();
        pBuff.increment(1);

        m_Unused_u = pBuff.getByte();
        pBuff.increment(1);
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
      }
    }

    /**
     * Bytes print as signed values, so anything above 127 shows as negative.
     */
    public String dump()
    {
        String ret =
            "<m_Year_u: " + m_Year_u + "> " +
            "<m_Month_u: " + m_Month_u + "> " +
            "<m_Day_u: " + m_Day_u + "> " +
            "<m_Hour_u: " + m_Hour_u + "> " +
            "<m_Minute_u: " + m_Minute_u + "> " +
            "<m_Seconds_u: " + m_Seconds_u + "> " +
            ( "<m_Unused_u: " + m_Unused_u + ">" ) + "\n";
        return ret;
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }
    public String dumpFormatted(int numTabs)
    {
        String tabs = SyncUtils.makeTabsString(numTabs);
        String ret = tabs + "CDTDateTime\n" +
                     tabs + "  {\n" +
                     tabs + "    m_Year_u:    " + m_Year_u + "\n" +
                     tabs + "    m_Month_u:   " + m_Month_u + "\n" +
                     tabs + "    m_Day_u:     " + m_Day_u + "\n" +
                     tabs + "    m_Hour_u:    " + m_Hour_u + "\n" +
                     tabs + "    m_Minute_u:  " + m_Minute_u + "\n" +
                     tabs + "    m_Seconds_u: " + m_Seconds_u + "\n" +
                     tabs + "    m_Unused_u:  " + m_Unused_u + "\n" +
                     tabs + "  }\n";
        return ret;
    }
    /**
     * Prints a fresh all-zero instance in each dump format.
     */
    static public void main(String[] args)
    {
        CDTDateTime dateTime = new CDTDateTime();
        System.out.println(dateTime.dump());
        System.out.println(dateTime.dumpFormatted());
        System.out.println(dateTime.dumpFormatted(1));
    }
}
