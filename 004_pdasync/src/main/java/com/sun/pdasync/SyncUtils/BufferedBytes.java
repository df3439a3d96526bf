/*
 * Wraps a byte array with a movable cursor so fields can be written and read one after another.
 * The copy and fill methods store or load at the cursor and move it forward. getShort, getInt and
 * getLong read big-endian values at the cursor without moving it. The array is held by reference;
 * only clone copies it. Most writers catch ArrayIndexOutOfBoundsException, so an out-of-range
 * write is dropped and the cursor keeps whatever value it had reached; getByte() and the
 * multi-byte getters do not catch it and throw instead.
 */
package com.sun.pdasync.SyncUtils;

public class BufferedBytes
	implements Cloneable, SizeOf
{

	// -------------------------------------------------------------------
	// ------------------------ Instance Variables -----------------------
	// -------------------------------------------------------------------
	public			byte[]				bytes;
	/**
	 * Cursor into bytes; setIndex and increment do not check it against the array length, so it
	 * can point past the end.
	 */
	public			int					index;

	// -------------------------------------------------------------------
	// --------------------------- Constructors --------------------------
	// -------------------------------------------------------------------
	public BufferedBytes(byte[] someBytes)
	{
		bytes = someBytes;
		index = 0;
	}

	public BufferedBytes()
	{
		bytes = null;
		index = 0;
	}

	// -------------------------------------------------------------------
	// ----------------------------  Methods -----------------------------
	// -------------------------------------------------------------------

	public void setBuffer(byte[] someBytes)
	{
		bytes = someBytes;
		index = 0;
	}

	public int index()
	{
		return index;
	}

	public void setIndex(int index){
	    this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public void increment()
	{
		index ++;
	}
	public void increment(int inc)
	{
		index += inc;
	}

	public void setByte(int ofIndex, byte someByte)
	{
		try
		{
			bytes[ofIndex] = someByte;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}
	public byte getByte()
	{
			// Unlike getByte(int), this throws when the cursor is outside the array instead of
			// returning 0.
			return bytes[index];
	}
	public byte getByte(int ofIndex)
	{
		byte	someByte = 0;
		try
		{
			someByte = bytes[ofIndex];
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}

		return someByte;
	}

	public void setByte(byte someByte){
	    try	{
		bytes[index] = someByte;
	    } catch (ArrayIndexOutOfBoundsException e) {
	    }
	}

	public void copyBytes(byte[] copiedBytes)
	{
		try
		{
			// Copies only what fits after the cursor, but the cursor still moves by the full
			// source length: with a 10-byte buffer, cursor 8 and a 5-byte source, 2 bytes are
			// copied and the cursor becomes 13.
			int len = Math.min(copiedBytes.length, bytes.length - index);

			System.arraycopy(
									copiedBytes, 0,
									bytes, index,
									len);
			index += copiedBytes.length;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}

	}

	public void fillArrayOfBytes(byte[] copiedBytes, int len) {

		try {
		    // System.arraycopy checks bounds before copying, so when len is too large nothing is
		    // copied and the cursor stays where it was.
		    System.arraycopy(bytes, index, copiedBytes, 0, len);
		    index += len;
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void fillArrayOfBytesStartAt(byte[] copiedBytes, int len, int startIndex) {
		try {
		    System.arraycopy(bytes, index, copiedBytes, startIndex, len);
		    index += len;
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void copyBytes(byte[] copiedBytes, int numToCopy)
	{
		try
		{
			System.arraycopy(
									copiedBytes, 0,
									bytes, index,
									numToCopy);
			index += numToCopy;

		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	public void copyBytesStartAt(byte[] copiedBytes, int atIndex)
	{
		try
		{
			// Uses a local counter, so the cursor itself is left where it was after this copy.
			int i = index;
			for (int j = atIndex; j < copiedBytes.length; j++)
			{
				bytes[i] = copiedBytes[j];
				i++;
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
		}
	}

	public void copyBytesOfShort(short someShort)
	{
		try
		{
			for (int i = 0; i < SyncConstants.NUM_BYTES_IN_SHORT; i++)
			{
				bytes[index] = SyncUtils.getByteOfShort(someShort, i);
				index++;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	public void copyShortBytes(short someInt) {
		try {
			// Writes the high byte first: 0x1234 is stored as 0x12 then 0x34. If the array ends
			// after the first byte, that byte stays written and the cursor has moved by one.
			bytes[index] = (byte)(someInt >> 8); index++;
			bytes[index] = (byte)(someInt >> 0); index++;
		} catch (ArrayIndexOutOfBoundsException e) {
		}

	}

	public void copyIntBytes(int someInt) {
		try {
			bytes[index] = (byte)(someInt >> 24); index++;
			bytes[index] = (byte)(someInt >> 16); index++;
			bytes[index] = (byte)(someInt >> 8); index++;
			bytes[index] = (byte)(someInt >> 0); index++;

		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void copyBytesOfInt(int someInt)
	{
		try
		{
			for (int i = 0; i < SyncConstants.NUM_BYTES_IN_INT; i++)
			{
				bytes[index] = SyncUtils.getByteOfInt(someInt, i);
				index++;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	public void copyIntBytesOfLong(long someLong) {

		try {
			// Only the low 32 bits of the long are written, high byte first: 0x100000002L is
			// stored as 00 00 00 02.
			bytes[index] = (byte)(someLong >> 24); index++;
			bytes[index] = (byte)(someLong >> 16); index++;
			bytes[index] = (byte)(someLong >> 8); index++;
			bytes[index] = (byte)(someLong >> 0); index++;
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void copyBytesOfLong(long someLong)
	{
		try
		{
			for (int i = 0; i < SyncConstants.NUM_BYTES_IN_LONG; i++)
			{
				bytes[index] = SyncUtils.getByteOfLong(someLong, i);
				index++;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	// compute the short value from Network byte order
	public short getShort()
	{
		// Masking with 0xff stops sign extension of negative bytes: bytes FF 01 give 0xFF01, which
		// the cast turns into -255.
		return (short)(((bytes[index] & 0xff) << 8) |
			      ((bytes[index + 1] & 0xff) << 0));
    }

	// compute the int value from Network byte order
    public int getInt()
    {
		int retVal = ((bytes[index + 3] & 0xff) << 0) |
					 ((bytes[index + 2] & 0xff) << 8) |
					 ((bytes[index + 1] & 0xff) << 16)|
					 ((bytes[index + 0] & 0xff) << 24);
		return retVal;
    }

	// compute the long value from Network byte order
    public long	 getLong()
    {
		// Each byte is widened to long before shifting, because an int shift uses only the low
		// five bits of the distance and a shift of 32 or more would wrap.
		return (((long)(bytes[index + 7] & 0xff) << 0) |
				((long)(bytes[index + 6] & 0xff) << 8) |
				((long)(bytes[index + 5] & 0xff) << 16) |
				((long)(bytes[index + 4] & 0xff) << 24) |
				((long)(bytes[index + 3] & 0xff) << 32) |
				((long)(bytes[index + 2] & 0xff) << 40) |
				((long)(bytes[index + 1] & 0xff) << 48) |
				((long)(bytes[index + 0] & 0xff) << 56));

    }

	public Object clone()
	{
		BufferedBytes	obj = new BufferedBytes();
		// Copies the array so the clone and the original can be written independently; a null
		// buffer stays null.
		obj.bytes = (bytes == null) ? null : (byte[])bytes.clone();
		obj.index = index;
		return obj;
	}

	public int sizeOf() {
		return(2 + bytes.length);
	}

	public boolean equals(Object obj) {
		// Compares only the array contents, not the cursor. The argument is cast without a type
		// check, so a non-BufferedBytes argument throws ClassCastException and null throws
		// NullPointerException.
		if(((BufferedBytes)obj).bytes.length != this.bytes.length)
			return false;
		for(int i = 0; i < this.bytes.length; i++) {
			if(((BufferedBytes)obj).bytes[i] != this.bytes[i]) {
				return false;
			}
		}
		return true;
	}

	public void print() {
		(Thread.currentThread()).dumpStack();
		System.out.println(SyncUtils.convertToStringOfHex(bytes));
	}

}
