package com.sun.pdasync.SyncUtils;

/**
 * This class encapsulates an array of bytes and a
 * current index into the array.
 */
public class BufferedBytes implements Cloneable, SizeOf {

    /** The bytes.
     */
    public byte[] bytes;

    /** The index into the byte array.
     */
    public int index;

    /**
     * Default constructor for a buffered bytes object.
     */
    public BufferedBytes() {
        bytes = null;
        index = 0;
    }

    /**
     * Constructor for a buffered bytes object.
     *
     * @param someBytes bytes to use as buffer
     */
    public BufferedBytes(byte[] someBytes) {
        bytes = someBytes;
        index = 0;
    }

    /**
     * Clones a buffered set of bytes.
     */
    public Object clone() {
        BufferedBytes obj = new BufferedBytes();
        // Deep copy: writes through the clone never change this object's array.
        obj.bytes = bytes == null ? null : (byte[])bytes.clone();
        obj.index = index;

        return obj;
    }

    /**
     * Copies buffer set of bytes.
     *
     * @param copiedBytes the bytes to place into the array
     */
    public void copyBytes(byte[] copiedBytes) {
        try {
            // Copies only what fits but advances the index by the full length; with a 10-byte
            // array, index 8 and 4 bytes given, 2 are copied and the index becomes 12.
            int len = Math.min(copiedBytes.length, bytes.length - index);
            System.arraycopy(copiedBytes, 0, bytes, index, len);
            index += copiedBytes.length;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Copies buffer set of bytes.
     *
     * @param copiedBytes the bytes to place into the array
     * @param numToCopy number of bytes to copy
     */
    public void copyBytes(byte[] copiedBytes, int numToCopy) {
        try {
            // If numToCopy does not fit, nothing is copied and the index stays where it was.
            System.arraycopy(copiedBytes, 0, bytes, index, numToCopy);
            index += numToCopy;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Copies buffer set of bytes.
     *
     * @param someInt int to add to buffer in bytes
     */
    public void copyBytesOfInt(int someInt) {
        try {
            // Byte order is whatever SyncUtils.getByteOfInt gives for positions 0 to 3. If the
            // array ends early, the bytes written so far stay and the index stops at the array
            // length.
            for (int i = 0; i < 4; i ++) {
                bytes[index] = SyncUtils.getByteOfInt(someInt, i);
                index ++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Copies a buffered long.
     */
    public void copyBytesOfLong(long someLong) {
        try {
            for (int i = 0; i < 8; i ++) {
                bytes[index] = SyncUtils.getByteOfLong(someLong, i);
                index ++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Copies a buffered short.
     */
    public void copyBytesOfShort(short someShort) {
        try {
            for (int i = 0; i < 2; i ++) {
                bytes[index] = SyncUtils.getByteOfShort(someShort, i);
                index ++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Copies buffer set of bytes.
     *
     * @param copiedBytes the bytes to place into the array
     * @param atIndex the index into the byte array
     */
    public void copyBytesStartAt(byte[] copiedBytes, int atIndex) {
        try {
            // Copies copiedBytes from atIndex to its end into this array from the cursor on; the
            // index is not advanced, and copying stops quietly at the end of this array.
            for (int i = index, j = atIndex;
                 j < copiedBytes.length;
                  i++, j++)
            {
                bytes[i] = copiedBytes[j];
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Copies an integer into a buffer.  Done as four bytes.
     *
     * @param someInt the int to be copied
     */
    public void copyIntBytes(int someInt) {
        // Big-endian: 0x01020304 is written as 01 02 03 04.
        try {
            bytes[index] = (byte)(someInt >> 24);
            index ++;
            bytes[index] = (byte)(someInt >> 16);
            index ++;
            bytes[index] = (byte)(someInt >> 8);
            index ++;
            bytes[index] = (byte)(someInt);
            index ++;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Copies a long into a buffer.  Done as four bytes.
     *
     * @param someLong the long to be copied
     */
    public void copyIntBytesOfLong(long someLong) {
        // Only the low 32 bits are written: 0x100000002L is written as 00 00 00 02.
        try {
            bytes[index] = (byte)(someLong >> 24);
            index ++;
            bytes[index] = (byte)(someLong >> 16);
            index ++;
            bytes[index] = (byte)(someLong >> 8);
            index ++;
            bytes[index] = (byte)(someLong);
            index ++;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Copies a short into a buffer.
     *
     * @param someInt the short to be copied
     */
    public void copyShortBytes(short someInt) {
        try {
            // High byte first.
            bytes[index] = (byte)(someInt >> 8);
            index ++;
            bytes[index] = (byte)(someInt);
            index ++;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Returns true if the objects are equivalent.
     *
     * @param obj the object to compare against
     *
     * @return true if objects are the same
     */
    public boolean equals(Object obj) {
        // Compares content only; the index is ignored. An argument that is not a BufferedBytes
        // throws ClassCastException.
        if (((BufferedBytes)obj).bytes.length != bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i ++) {
            if (((BufferedBytes)obj).bytes[i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies this buffered bytes into a newly
     * allocated array of bytes.
     *
     * @param copiedBytes the bytes that contain the copied array of bytes
     * @param len the length of the array to fill
     */
    public void fillArrayOfBytes(byte[] copiedBytes, int len) {
        try {
            // Reads from the cursor into copiedBytes starting at 0, then advances the index by
            // len.
            System.arraycopy(bytes, index, copiedBytes, 0, len);
            index += len;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Copies this buffered bytes into a newly
     * allocated array of bytes.
     *
     * @param copiedBytes the bytes that contain the copied array of bytes
     * @param len the length of the array to fill
     * @param startIndex the index to start at
     */
    public void fillArrayOfBytesStartAt(byte[] copiedBytes, int len, int startIndex) {
        try {
            // startIndex is a position in copiedBytes; the source still starts at this object's
            // index.
            System.arraycopy(bytes, index, copiedBytes, startIndex, len);
            index += len;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Returns the next byte in the buffer without incrementing
     * the index.
     *
     * @return byte at this.
     */
    public byte getByte() {
        // Unlike getByte(int), an index out of range throws here instead of returning 0.
        return bytes[index];
    }

    /**
     * Returns a byte indexed into the array without incrementing
     * the index field in this object.
     *
     * @param ofIndex the index into the array
     *
     * @return byte at this.
     */
    public byte getByte(int ofIndex) {
        // An index out of range returns 0, the same as a stored zero byte.
        byte someByte = 0;

        try {
            someByte = bytes[ofIndex];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }

        return someByte;
    }

    /**
     * Returns the index into the byte array.
     *
     * @return int of this object's index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns an int that's represented by a
     * byte[] starting at the index.  These are signed, four byte integers.
     *
     * @return int value that represents the four bytes
     */
    public int getInt() {
        // Big-endian, and the index is not moved. The & 0xFF masks stop sign extension: FF FF FF
        // FE gives -2. Four bytes must remain from the index.
        return (bytes[index + 3] & 0xFF) |
              ((bytes[index + 2] & 0xFF) << 8) |
              ((bytes[index + 1] & 0xFF) << 16) |
              ((bytes[index] & 0xFF) << 24);
    }

    /**
     * Returns a long that's represented by a byte[] starting at the index.
     *
     * @return long value that represents the eight bytes
     */
    public long getLong() {
        // Masks are long (0xFFL) so shifts of 32 and above work in 64 bits; the index is not
        // moved.
        return (bytes[index + 7] & 0xFFL) |
              ((bytes[index + 6] & 0xFFL) << 8) |
              ((bytes[index + 5] & 0xFFL) << 16) |
              ((bytes[index + 4] & 0xFFL) << 24) |
              ((bytes[index + 3] & 0xFFL) << 32) |
              ((bytes[index + 2] & 0xFFL) << 40) |
              ((bytes[index + 1] & 0xFFL) << 48) |
              ((bytes[index] & 0xFFL) << 56);
    }

    /**
     * Returns an short that's represented by a
     * byte[] starting at the index.  These are signed, two byte
     * integers.
     *
     * @return short value that represents the two bytes
     */
    public short getShort() {
        // High byte first, sign kept by the cast: 80 00 gives -32768.
        return (short)(((bytes[index] & 0xFF) << 8) |
                      (bytes[index + 1] & 0xFF));
    }

    /**
     * Increments the index into the byte array.
     */
    public void increment() {
        index ++;
    }

    /**
     * Increments the index into the byte array by a given amount.
     *
     * @param inc the amount to increment
     */
    public void increment(int inc) {
        // No bounds check; negative steps are allowed and used to back up over a header.
        index += inc;
    }

    /**
     * Returns the index into the byte array.
     *
     * @return int of this object's index
     */
    public int index() {
        return index;
    }

    /**
     * Prints the array of bytes to Standard out.
     */
    public void print() {
        Thread.currentThread();
        // The stack trace goes to standard error and the hex dump to standard out.
        Thread.dumpStack();
        System.out.println(
            SyncUtils.convertToStringOfHex(bytes));
    }

    /**
     * Sets the buffer of bytes that will be operated on.
     *
     * @param someBytes the bytes to set
     */
    public void setBuffer(byte[] someBytes) {
        // Resets the cursor to 0 for the new array.
        bytes = someBytes;
        index = 0;
    }

    /**
     * Sets the byte at the currently indexed location.
     *
     * @param someByte the bytes to set
     */
    public void setByte(byte someByte) {
        // Does not advance the index; callers follow it with increment().
        try {
            bytes[index] = someByte;
        }
        catch (ArrayIndexOutOfBoundsException e) {}
    }

    /**
     * Sets a byte indexed into the array without incrementing
     * the index field in this object.
     *
     * @param ofIndex the index into the array
     * @param someByte the byte to place in the array
     */
    public void setByte(int ofIndex, byte someByte) {
        try {
            bytes[ofIndex] = someByte;
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Sets the index in the buffered set of bytes.
     *
     * @param index the int index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Returns this objects size in bytes.
     */
    public int sizeOf() {
        // Two more than the array length: a 10-byte array gives 12. Throws when bytes is null.
        return(2 + bytes.length);
    }
}
