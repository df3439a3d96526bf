package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * Encodes XDR values as big-endian 4-byte units or 8-byte hypers; subclasses supply the opaque
 * byte transport.
 */
abstract public class xdr_prim
{
  // sundry constants.
  static final int BYTES_PER_XDR_UNIT = 4;
  static final int XDR_UNIT_MASK      = BYTES_PER_XDR_UNIT - 1;
  static final long MAX_U32           = 4294967295L; // must be long!

  // Convert a signed 32-bit integer value, to network order.
  public static final byte[] iton4(int val)
  {
    byte buf[] = new byte[4];

    // Each byte cast keeps only the low 8 bits, so the sign fill from the arithmetic shift never
    // reaches the output.
    buf[0] = (byte) (val >> 24);
    buf[1] = (byte) (val >> 16);
    buf[2] = (byte) (val >>  8);
    buf[3] = (byte) (val);

    return buf;
  }

  // Convert a signed 64-bit integer value, to network order.
  public static final byte[] lton8(long val)
  {
    byte buf[] = new byte[8];

    int hi32 = (int) (val >> 32);
    int lo32 = (int) (val);

    buf[0] = (byte) (hi32 >> 24);
    buf[1] = (byte) (hi32 >> 16);
    buf[2] = (byte) (hi32 >>  8);
    buf[3] = (byte) (hi32);

    buf[4] = (byte) (lo32 >> 24);
    buf[5] = (byte) (lo32 >> 16);
    buf[6] = (byte) (lo32 >>  8);
    buf[7] = (byte) (lo32);

    return buf;
  }

  // Convert a long integer value (only low-order 32 bits are used), to network order.
  public static final byte[] ltonu4(long xval)
  {
    byte buf[] = new byte[4];

    // Bits above 32 are dropped, so 4294967296 encodes as four zero bytes.
    int val = (int) xval;

    buf[0] = (byte) (val >> 24);
    buf[1] = (byte) (val >> 16);
    buf[2] = (byte) (val >>  8);
    buf[3] = (byte) (val);

    return buf;
  }

  // Extract an integer out of sign-extended 4 bytes, in network order.
  public static final int n4toi(byte buf[])
  {
    int val;

    val = 0;
    val |= (buf[0] & 0xFF) << 24;
    val |= (buf[1] & 0xFF) << 16;
    val |= (buf[2] & 0xFF) <<  8;
    val |= (buf[3] & 0xFF);

    return val;
  }

  // Extract a short integer out of a 4-byte sign-extended value, in network order.
  public static final short n4tos(byte buf[])
  {
    short val;

    // Only the low two bytes are read; bytes 0 and 1 are ignored.
    val = (short) (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF));
    return val;
  }

  // Extract a long integer out of an 8-byte sign-extended value, in network order.
  public static final long n8tol(byte buf[])
  {
    int hi32, lo32;
    hi32 = 0;
    hi32 |= (buf[0] & 0xFF) << 24;
    hi32 |= (buf[1] & 0xFF) << 16;
    hi32 |= (buf[2] & 0xFF) <<  8;
    hi32 |= (buf[3] & 0xFF);

    lo32 = 0;
    lo32 |= (buf[4] & 0xFF) << 24;
    lo32 |= (buf[5] & 0xFF) << 16;
    lo32 |= (buf[6] & 0xFF) <<  8;
    lo32 |= (buf[7] & 0xFF);

    long i64 = ((long) hi32) << 32;
    // Without the mask a negative lo32 would sign-extend into the high half, so lo32 = -1 would
    // turn any hi32 into -1.
    i64 |= (lo32 & 0xFFFFFFFFL);
    return i64;
  }

  // Extract an unsigned integer out of sign-extended 4 bytes, in network order.
  public static final long nu4tol(byte buf[])
  {
    int val;

    val = 0;
    val |= (buf[0] & 0xFF) << 24;
    val |= (buf[1] & 0xFF) << 16;
    val |= (buf[2] & 0xFF) <<  8;
    val |= (buf[3] & 0xFF);

    long mask = 0xFFFFFFFFL;
    // Masking gives 0 to MAX_U32, so bytes FF FF FF FF read as 4294967295 rather than -1.
    return (((long) val) & mask);
  }

	// Convert an unsigned 16-bit value, into an unsigned 32-bit value.
	public static final byte[] ston4(short val)
	{
		byte buf[] = new byte[4];
		// Bytes 0 and 1 stay zero, so -1 is sent as 00 00 FF FF, and n4tos reads it back as -1.
		buf[2] = (byte) (val >> 8);
		buf[3] = (byte) (val);
		return buf;
	}

	public final boolean xdrin_bool() throws IOException
	{
		// Any nonzero word reads as true, while xdrout_bool writes only 0 or 1.
		return (0 != xdrin_long());
	}

	public final int xdrin_enum() throws IOException
	{
		return xdrin_long();
	}

	public final float xdrin_float() throws IOException
	{
		// Reinterprets the raw 32 bits, the inverse of floatToIntBits in xdrout_float.
		return Float.intBitsToFloat(xdrin_long());
	}

	public final long xdrin_hyper() throws IOException
	{
		return n8tol(xdrin_opaque(8));
	}

	public final int xdrin_int() throws IOException
	{
		return xdrin_long();
	}

	public final int xdrin_long() throws IOException
	{
		return n4toi(xdrin_opaque(4));
	}

	public abstract byte[] xdrin_opaque(int len) throws IOException;

	public final short xdrin_short() throws IOException
	{
		return n4tos(xdrin_opaque(4));
	}

	public final long xdrin_u_hyper() throws IOException
	{
		long val;

		val = n8tol(xdrin_opaque(8));
		// A u_hyper with its top bit set does not fit in a long, so it is rejected rather than
		// returned negative.
		if (val < 0) throw new IOException("got u_hyper < 0");
		return val;
	}

	public final long xdrin_u_int() throws IOException
	{
		return xdrin_u_long();
	}

	public final long xdrin_u_long() throws IOException
	{
		return nu4tol(xdrin_opaque(4));
	}

	public final void xdrout_bool(boolean val) throws IOException
	{
		xdrout_long(val ? 1 : 0);
	}

	public final void xdrout_enum(int val) throws IOException
	{
		xdrout_long(val);
	}

	public final void xdrout_float(float val) throws IOException
	{
		xdrout_long(Float.floatToIntBits(val));
	}

	public final void xdrout_hyper(long val) throws IOException
	{
		xdrout_opaque(lton8(val));
	}

	public final void xdrout_int(int val) throws IOException
	{
		xdrout_long(val);
	}

	public final void xdrout_long(int val) throws IOException
	{
		xdrout_opaque(iton4(val));
	}

	public abstract void		xdrout_opaque(byte[] buf) throws IOException;

	public final void xdrout_short(short val) throws IOException
	{
		xdrout_opaque(ston4(val));
	}

	public final void xdrout_u_hyper(long val) throws IOException
	{
		xdrout_opaque(lton8(val));
	}

	public final void xdrout_u_int(long val) throws IOException
	{
		xdrout_u_long(val);
	}

	public final void xdrout_u_long(long val) throws IOException
	{
		xdrout_opaque(ltonu4(val));
	}
}
