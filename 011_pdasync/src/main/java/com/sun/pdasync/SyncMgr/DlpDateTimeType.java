/*
 * Maps an 8-byte date-time record to and from a BufferedBytes cursor: a 16-bit year followed by
 * six single bytes. It can also copy its fields into a CDTDateTime object.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpDateTimeType implements Cloneable, ObjCopy, SizeOf {
    short year_u;
    byte month_u;
    byte day_u;
    byte hour_u;
    byte minute_u;
    byte second_u;
    byte unused_u;
    public static final int sizeOf = 8;
    public int sizeOf() {
        return sizeOf;
    }
    /**
     * Copies from this record into foreignObj and overwrites its fields; the spare byte is carried
     * across as m_Unused_u.
     */
    public void copyForeignObject( CDTDateTime foreignObj) {
        foreignObj.m_Year_u = year_u;
        foreignObj.m_Month_u = month_u;
        foreignObj.m_Day_u = day_u;
        foreignObj.m_Hour_u = hour_u;
        foreignObj.m_Minute_u = minute_u;
        foreignObj.m_Seconds_u = second_u;
        foreignObj.m_Unused_u = unused_u;
    }
    public void setObjAt( BufferedBytes pBuff ) {
        pBuff.copyShortBytes( year_u );
        pBuff.setByte( month_u );
        pBuff.increment(1);
        pBuff.setByte( day_u );
        pBuff.increment(1);
        pBuff.setByte( hour_u );
        pBuff.increment(1);
        pBuff.setByte( minute_u );
        pBuff.increment(1);
        pBuff.setByte( second_u );
        pBuff.increment(1);
        pBuff.setByte( unused_u );
        pBuff.increment(1);
    }
    /**
     * Advances 2 for the year plus 1 for each of the six bytes, 8 in all, which DlpDBInfoHdrType
     * relies on when it reads three records back to back.
     */
    public void getObjAt( BufferedBytes pBuff ) {
        year_u = pBuff.getShort();
        pBuff.increment(2);
        month_u = pBuff.getByte();
        pBuff.increment(1);
        day_u = pBuff.getByte();
        pBuff.increment(1);
        hour_u = pBuff.getByte();
        pBuff.increment(1);
        minute_u = pBuff.getByte();
        pBuff.increment(1);
        second_u = pBuff.getByte();
        pBuff.increment(1);
        unused_u = pBuff.getByte();
        pBuff.increment(1);
    }
}
