/*
 * Holds a date and time as a short year and six single bytes. It maps them to and from an 8-byte
 * buffer layout and can copy them onto a CDTDateTime.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpDateTimeType implements Cloneable, ObjCopy, SizeOf
{
	/**
	 * Copies each field one to one onto the given object, with no widening or checks; a null
	 * argument throws a NullPointerException.
	 */
	public void copyForeignObject(CDTDateTime foreignObj)
	{
		foreignObj.m_Year_u		= this.year_u;
		foreignObj.m_Month_u	= this.month_u;
		foreignObj.m_Day_u		= this.day_u;
		foreignObj.m_Hour_u		= this.hour_u;
		foreignObj.m_Minute_u	= this.minute_u;
		foreignObj.m_Seconds_u	= this.second_u;		
		foreignObj.m_Unused_u	= this.unused_u;
	}

	/* NumericValue */
	short year_u;
	
	/* Numeric Value */
	byte month_u;
	
	/* Numeric Value */
	byte day_u;

	/* Numeric Value */	
	byte hour_u;

	/* Numeric Value */	
	byte minute_u;

	/* Numeric Value */	
	byte second_u;	

	/* Unused. */	
	byte unused_u;

	/**
	 * 2 bytes for the year plus six one-byte fields.
	 */
	public static final int sizeOf = 8;

	/**
	 * Reads the year at offset 0, then month, day, hour, minute, second and the unused byte at
	 * offsets 2 through 7, advancing after each one.
	 */
	public void getObjAt(BufferedBytes pBuff)
	{
		year_u = (short) pBuff.getShort();
		pBuff.increment(2);
		month_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		day_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		hour_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		minute_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		second_u = (byte) pBuff.getByte();
		pBuff.increment(1);
		unused_u = (byte) pBuff.getByte();
		pBuff.increment(1);
	}

	/**
	 * Writes the fields in the same order getObjAt reads them, and each byte is followed by a
	 * one-byte advance.
	 */
	public void setObjAt(BufferedBytes pBuff)
	{
		pBuff.copyShortBytes(year_u);		
		pBuff.setByte(month_u);
		pBuff.increment(1);
		pBuff.setByte(day_u);
		pBuff.increment(1);
		pBuff.setByte(hour_u);
		pBuff.increment(1);
		pBuff.setByte(minute_u);
		pBuff.increment(1);
		pBuff.setByte(second_u);
		pBuff.increment(1);
		pBuff.setByte(unused_u);
		pBuff.increment(1);
	}

	public int sizeOf()
	{
		return sizeOf;
	}
}

// user_up_dlpDateTimeType
