package com.sun.pdasync.SyncUtils;

/** A wrapper around a set of bytes, so we can keep track of where
 *   we are in the byte array.
 *
 * @see com.sun.pdasync.SyncUtils.SyncUtils
 * @see com.sun.pdasync.SyncUtils.Buf
 * @see com.sun.pdasync.SyncUtils.BufHdrType
 * @see com.sun.pdasync.SyncUtils.BufType
 * @see com.sun.pdasync.SyncUtils.ObjCopy
 */
public class BufferedBytes implements Cloneable, SizeOf {

	/** The array of bytes.
    */
	public byte[] bytes;

	/** The current index into the array of bytes.
    */
	public int index;


	/** The Constructor sets the bytes, sets the index to
	 *   0 and leaves updating this object up to the caller.
    */
	   public BufferedBytes( byte[] someBytes )
	{
		// The array is held by reference, so writes through this object change the caller's array.
		bytes = someBytes;
		index = 0;
	}

	/** The Constructor sets the bytes to null, sets the index to
	 *   0 and leaves updating this object up to the caller.
    */
	   public BufferedBytes()
	{
		bytes = null;
		index = 0;
	}


	/** Change the bytes in this object.
    */
	public void setBuffer( byte[] someBytes )
	{
	  // Replacing the array always resets the cursor to 0.
	  bytes = someBytes;
	  index = 0;
  }

	/** Retrieves the current index into the array of
	 *   bytes.  Of course don't modify this, unless you
	 *   really know what you're doing.
    */
	public int index() {
		return index;
	}


	/** Set the current index into the array of bytes.
	 *   Just like the index method, use this method only
	 *   if you really know what you're doing.
    */
	public void setIndex( int index ) {
		this.index = index;
	}

	/** Retrieves the current index into the array of
	 *   bytes.  Of course don't modify this, unless you
	 *   really know what you're doing.
    */
	public int getIndex() {
		return index;
	}


	/** Increments the index into the array of bytes by 1.
    */
	public void increment() {
		index = index + 1;
	}


	/** Increments the index into the array of bytes by
	 *   'inc'
    */
	public void increment( int inc ) {
		index = index + inc;
	}


	/** Sets the byte at this index, regardless of the
	 *   object's current index.
    */
	public void setByte( int ofIndex, byte someByte ) {
		// An out-of-range index is ignored without error. The cursor never moves here.
		try {
				bytes[ ofIndex ] = someByte;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
		}
	}


	/** Retrieves the byte at the current index.
    */
	public byte getByte( ) {
		// Unlike getByte(int), this throws when the cursor is outside the array.
		return bytes[ (int) index ];
	}

	/** Retrieves the byte at the given index, regardless
	 *   of the object's current index.  Returns 0 if the
	 *   index is out of range.
    */
	public byte getByte( int ofIndex ) {
	    byte someByte = (byte) 0x0;
		try {
				someByte =  bytes[ ofIndex ];
		} catch ( ArrayIndexOutOfBoundsException e )
		{
	    return someByte;
		}
	    return someByte;
	}

	/** Sets the byte at the current index.
    */
	public void setByte( byte someByte ) {
		// Writes without advancing the cursor. Out-of-range writes are dropped.
		try {
			bytes[ index ] = someByte;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies 'copiedBytes' into the array of bytes for
	 *
	 *   this object, starting at the index of this object.
	 *
    */
	public void copyBytes( byte[] copiedBytes ) {
		int len = 0;
		try { 
				// Only as many bytes as fit are copied, but the cursor still advances by the full
				// source length. With 4 bytes left and an 8-byte source, 4 are copied and the
				// cursor moves 8.
				len = Math.min(copiedBytes.length, bytes.length - index);
				System.arraycopy( copiedBytes, 0, bytes, index, len);
				index = index + copiedBytes.length;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies 'len' bytes of this object, starting at the index
	 *   of this object, into 'copiedBytes'.
	 *
    */
	public void fillArrayOfBytes( byte[] copiedBytes, int len) {
		try {
				// The cursor advances only after the copy succeeds.
				System.arraycopy( bytes, index, copiedBytes, 0, len );
				index = index + len;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}

	/** Copies 'len' bytes of this object, starting at the index
	 *   of this object, into 'copiedBytes' at 'startIndex'.
	 *
    */
	public void fillArrayOfBytesStartAt( byte[] copiedBytes, int len, int startIndex) {
		try {
				System.arraycopy( bytes, index, copiedBytes, startIndex, len );
				index = index + len;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies 'numToCopy' into the array of bytes for
	 *   this object, starting at the index of this object.
	 *
    */
	public void copyBytes( byte[] copiedBytes, int numToCopy ) {
		try {
				System.arraycopy( copiedBytes, 0, bytes, index, numToCopy );
				index = index + numToCopy;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies 'copiedBytes' from 'atIndex' on into the array of
	 *   bytes for this object, starting at the index of this object.
	 *   The index of this object is not changed.
	 *
    */
	public void copyBytesStartAt( byte[] copiedBytes, int atIndex ) {
		int i = 0, j = 0;
		try {
				i = index;
				// Copies until the source ends or this array is full. Bytes written before an
				// overflow are kept, and the cursor never changes.
				for ( j = atIndex; j < copiedBytes.length; j++ )
				{
					bytes[ i ] = copiedBytes[ j ];
					i = i + 1;
				}
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies a short into bufferedBytes as if it was a byte array.
	 *
	 *   Within a Java Vm, this is identical to copyShortBytes with one possible
	 *
	 *   exception.  This implemenation can be used accross different
	 *
	 *   endianness, and with all word size configurations.
    */
	public void copyBytesOfShort( short someShort ) {
		try {
			// The byte order is whatever SyncUtils.getByteOfShort gives for positions 0 and 1.
			for ( int i = 0; i < 2; i++ )
			{
				bytes[ index ] = SyncUtils.getByteOfShort( someShort, i );
				index++;
			}
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}



	/** Copies a short into bufferedBytes using shifts and assignment.
	 *
	 *   Within a Java Vm, this is identical to copyBytesOfShort (with one possible
	 *
	 *   exception) because the Java translator uses shift and assignment for any
	 *
	 *   operations that use shifts.
    */
	public void copyShortBytes( short someInt ) {
		try {
			// Big-endian: 0x1234 is written as 0x12 then 0x34. If only one byte fits, that byte is
			// written and the cursor moves by one.
			bytes[ index ] = (byte)(someInt >> 8 );
			index++;
			bytes[ index ] = (byte)(someInt	);
			index++;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}



	/** Copies an int into bufferedBytes using shifts and assignment.
	 *
	 *   Within a Java Vm, this is identical to copyBytesOfInt (with one possible
	 *
	 *   exception) because the Java translator uses shift and assignment for any
	 *
	 *   operations that use shifts.
    */
	public void copyIntBytes( int someInt ) {
		try {
			// Big-endian: 0x0A0B0C0D is written as 0A 0B 0C 0D, the order getInt reads back.
			bytes[ index ] = (byte)(someInt >> 24 );
			index++;
			bytes[ index ] = (byte)(someInt >> 16 );
			index++;
			bytes[ index ] = (byte)(someInt >> 8 );
			index++;
			bytes[ index ] = (byte)(someInt	);
			index++;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}


	/** Copies an int into bufferedBytes as if it was a byte array.
	 *
	 *   Within a Java Vm, this is identical to copyIntBytes with one possible
	 *
	 *   exception.  This implemenation can be used accross different
	 *
	 *   endianness, and with all word size configurations.
    */
	public void copyBytesOfInt( int someInt ) {
		try {
			for ( int i = 0; i < 4; i++ ) 
			{
				bytes[ index ] = SyncUtils.getByteOfInt( someInt, i );
				index++;
			}
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}



	/** Copies a long into bufferedBytes using shifts and assignment.
	 *   Should really only be an int, no matter how many bytes long is.
	 *
	 *   Within a Java Vm, this is identical to copyBytesOfLong (with one possible
	 *
	 *   exception) because the Java translator uses shift and assignment for any
	 *
	 *   operations that use shifts.
    */
	public void copyIntBytesOfLong( long someLong ) {
		try {
			// Only the low 32 bits are written. 0x100000002L is written as 00 00 00 02.
			bytes[ index ] = (byte)(someLong >> 24 );
			index++;
			bytes[ index ] = (byte)(someLong >> 16 );
			index++;
			bytes[ index ] = (byte)(someLong >> 8 );
			index++;
			bytes[ index ] = (byte)(someLong	);
			index++;
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}



	/** Copies a long into bufferedBytes as if it was a byte array.
	 *
	 *   Within a Java Vm, this is identical to copyIntBytesOfLong (with one possible
	 *
	 *   exception) because the Java translator uses shift and assignment for any
	 *
	 *   operations that use shifts.
    */
	public void copyBytesOfLong( long someLong ) {
		try {
			// Eight bytes, in the order SyncUtils.getByteOfLong gives for positions 0 to 7.
			for ( int i = 0; i < 8; i++ )
			{
				bytes[ index ] = SyncUtils.getByteOfLong( someLong, i );
				index++;
			}
		} catch ( ArrayIndexOutOfBoundsException e )
		{
			return;
		}
	}



	/** Constructs a short using shifts and assignment.
	 *
	 *   This implementation is common, and not machine (os) specific.
    */
	public short getShort() {
						// Reads big-endian without moving the cursor. The & 0xff stops sign
						// extension: bytes FF 01 give 0xFF01, which is -255 as a short.
						return (short)(
					((((int)bytes[ index ])& 0xff) << 8) |
					(((int) bytes[ index + 1 ]) & 0xff));
	}


	/** Constructs an int using shifts and assignment.
    */
	public int getInt() {
						// Big-endian, cursor unchanged. It throws if fewer than 4 bytes remain,
						// because there is no catch.
						return (int)(
					((((int)bytes[ (int) index + 3 ])& 0xff) << 0) |
					((((int)bytes[ (int) index + 2 ])& 0xff) << 8) |
					((((int)bytes[ (int) index + 1 ])& 0xff) << 16) |
					((((int)bytes[ (int) index     ])& 0xff) << 24));
	}


	/** Constructs a long using shifts and assignment.
    */
	public long getLong() {
						// Each byte is widened to long before shifting, so the shifts of 32 to 56
						// bits keep their bits instead of wrapping as int shifts would.
						return (long)(
					((((long)bytes[ index + 7 ])& 0xff) << 0) |
					((((long)bytes[ index + 6 ])& 0xff) << 8) |
					((((long)bytes[ index + 5 ])& 0xff) << 16) |
					((((long)bytes[ index + 4 ])& 0xff) << 24) |
					((((long)bytes[ index + 3 ])& 0xff) << 32) |
					((((long)bytes[ index	 + 2 ])& 0xff) << 40) |
					((((long)bytes[ index + 1	 ])& 0xff) << 48) |
					((((long)bytes[ index	 ])& 0xff) << 56));
	}

	/** Clone this object.
    */
	public Object clone() {
		BufferedBytes obj = new BufferedBytes();
			// The clone gets its own copy of the array, so writes to it don't reach the original.
			obj.bytes = ( bytes == null ) ? null : (byte[])bytes.clone();
			obj.index = index;
		return obj;
	}

	/** What is the size of this object?
    */
	public int sizeOf()
	{
		// Requires a non-null array, or a NullPointerException is thrown.
		return( 2 + bytes.length );
	}

	/** Compares the bytes of this object with those of another.
    */
	public boolean equals( Object obj )
	{
		// Compares array contents only. The cursor positions are ignored.
		if ( ((BufferedBytes)obj).bytes.length != bytes.length )
		{
			return false;
		}
		for ( int i=0; i< bytes.length; i++ )
		{
			if ( ((BufferedBytes)obj).bytes[ i ] != bytes[ i ] )
			{
				return false;
			}
		}
		return true;
	}

	/** Print the object to the Console.
    */
	public void print() {
// Prints the caller's stack trace to standard error before the hex dump.
Thread.currentThread().dumpStack();
System.out.println( SyncUtils.convertToStringOfHex( bytes ) );
	}
}
