package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * Base for XDR streams: it packs and unpacks values in inbuffer and outbuffer, and leaves framing
 * (fillbuf, flushbuf, the record resets) to subclasses. All data is padded to 4-byte units.
 */
abstract
public class xdr_basic extends xdr_prim
{
  // used for local operations.
  // if used for more than one call, must be externally synchronized.
  protected byte[] localbuf = new byte[5001];

  // piece size for reading long opaque data; a multiple of 4, so pieces carry no padding.
  private static final int OPAQUE_CHUNK = 4096;

  protected static boolean	trace = false;
	protected boolean		hard_assert_full_frame = true;

  // hard [sic] close() must be called; detect forgetful clients...
  protected boolean close_called = false;

	// Output fields.
	protected byte[]		outbuffer = null;
	protected int			  outindex = 0;

	// Input fields.
	protected byte[]		inbuffer = null;
	protected int			  inindex = 0;

  abstract
  public void	close() throws IOException;

  /**
   * Closes the stream only if close() was never called.
   */
  protected void finalize()
  {
    if (!close_called)
    {
      // must close it.
      cleanup();
    }
  }

  protected abstract
  void fillbuf() throws IOException;

  protected abstract
  void flushbuf(boolean end) throws IOException;

  abstract
  protected void reset_inrecord() throws IOException;

  abstract
  public void reset_outrecord();

	public		abstract void	assert_full_frame() throws IOException;
	/**
	 * Drops any IOException from close(), so finalize can call this without failing.
	 */
	public					void	cleanup() { try { close(); } catch (IOException e) {} }
	public					void	set_assert_full_frame(boolean tf) { hard_assert_full_frame = tf; }
	public					boolean	get_assert_full_frame()	{ return hard_assert_full_frame; }
	public		abstract void	send_record() throws IOException;

	public int xdrin_array_count() throws IOException
	{
		return (int) xdrin_u_int();
	}

	public void xdrin_array_elements(xdrin_upcall_priv arr[]) throws IOException
	{
		xdr_basic xdrs = this;
		int i;

		if (trace) System.out.print("xdrin_array_elements count "+arr.length+"\n");
    String aname = arr.getClass().getName();
		// Array class names look like "[Lsunw.x.Foo;", so cutting the first two characters and the
		// trailing ';' leaves "sunw.x.Foo". This only works for arrays of class types.
		String cname = aname.substring(2,aname.length()-1);	// get element type from array type
		try
    {
			Class elemclass = Class.forName(cname);
			for (i=0; i < arr.length; i++)
      {
				// Each element class needs a public no-argument constructor. Any reflection
				// failure is rethrown as an IOException.
				arr[i] = (xdrin_upcall_priv) elemclass.newInstance();
				arr[i].xdrin(xdrs);
			}
		}
    catch (Exception e)
    {
			throw (e instanceof IOException) ? (IOException) e : new IOException(e.toString());
		}
	}

	// Read a byte array, with length as unsigned 32-bit quantity
	public byte[] xdrin_bytes() throws IOException
	{
		long len = xdrin_u_long();
		// A length of 2^31 or more turns negative in the int cast, and xdrin_opaque then rejects
		// it.
		return xdrin_opaque((int) len);
	}

	// Read a byte array, restricting maximum length.
	public byte[] xdrin_bytes(long max) throws IOException
	{
		long len;

		len = xdrin_u_long();
		if (len > max) throw new IOException("len > max");
		return xdrin_opaque((int) len);
	}

	// Read len quantity data into new array
	public		byte[] xdrin_opaque(int len) throws IOException
	{
		if (len < 0) throw new IOException("len < 0");

		// Short data is read straight into an array of exactly len bytes.
		if (len <= OPAQUE_CHUNK)
		{
			byte	buf[] = new byte[len];

			return xdrin_opaque(len,buf);
		}

		// Read long data in pieces, so the array only grows as data arrives.
		byte	chunk[] = new byte[OPAQUE_CHUNK];
		byte	buf[] = new byte[OPAQUE_CHUNK];
		int		count = 0;
		while (count < len)
		{
			// Every piece but the last is 4096 bytes, a multiple of 4. So only the last piece
			// consumes pad bytes, which matches the padding for len.
			int cc = Math.min(len - count, OPAQUE_CHUNK);
			xdrin_opaque(cc, chunk);
			if (count + cc > buf.length)
			{
				// The array doubles, capped at len. For len 10000 it grows 4096, then 8192, then
				// 10000.
				byte nbuf[] = new byte[(int) Math.min((long) len, 2L * buf.length)];
				System.arraycopy(buf, 0, nbuf, 0, count);
				buf = nbuf;
			}
			System.arraycopy(chunk, 0, buf, count, cc);
			count += cc;
		}
		return buf;
	}

	// Read len quantity bytes into array.
	public byte[] xdrin_opaque(int len, byte[] buf) throws IOException
	{
		int		i;
		int		cc;
		int		count;

		count = 0;
		while (count < len)
		{
			// fillbuf must leave inbuffer set and inindex at 0.
			if ((null == inbuffer) || (inindex == inbuffer.length))
			{
				fillbuf();
			}
			cc = len - count;
			if (cc > inbuffer.length - inindex)
			{
				cc = inbuffer.length - inindex;
			}
			if (cc < 30)
			{
				// Optimize for small counts.
				for (i=0; i < cc; i++) buf[count+i] = inbuffer[inindex+i];
			}
			else
			{
				// Let System do copy for big counts.
				System.arraycopy(inbuffer, inindex, buf, count, cc);
			}
			count     += cc;
			inindex   += cc;
		}
		// Read pad bytes.
		cc = (4 - (len & 3));	// number of pad bytes
		cc = cc & 0x3;
		// The padding may cross into the next buffer, so the slow path skips one byte at a time
		// and refills as needed.
		if (inindex + cc > inbuffer.length)
		{
			for (i=0; i < cc; i++)
			{
				if (inindex == inbuffer.length)
				{
					fillbuf();
				}
				inindex++;
			}
		}
		else
		{
			inindex += cc;
		}
		return buf;
	}

	// Read pointer data (boolean, int for pointer)
	public boolean xdrin_pointer() throws IOException
	{
		return xdrin_bool();
	}

	// Read String
	public String xdrin_string() throws IOException
	{
    // problem: should pass in byte buffer!
		int len = (int) xdrin_u_int();
    
    // a longer string would not fit into localbuf.
    if (len > 5000)
    {
      throw new IOException(getClass().getName()+".xdrin_string: len == " + len);
    }
    
		  xdrin_opaque(len,localbuf);
	  // Decodes with the platform default charset. xdrout_string encodes the same way, so both
	  // ends must share that default.
	  String str   = new String(localbuf, 0, len);

    return str;
	}

	// Serialize an object into a byte array.
	public static byte[] xdrmem_xdrbytes(xdrout_upcall_priv obj) throws IOException
	{
		xdr_membuf_priv		mxdrs;
		byte				xbuf[];

		mxdrs = new xdr_membuf_priv();
		obj.xdrout(mxdrs);
		// outindex is the number of bytes written, so the result is trimmed to that size.
		xbuf = new byte[mxdrs.outindex];
		System.arraycopy(mxdrs.outbuffer, 0, xbuf, 0, xbuf.length);
		return xbuf;
	}

	// Write an array of class instances.
	public				void		xdrout_array(xdrout_upcall_priv arr[]) throws IOException
	{
		xdr_basic xdrs = this;
		int i;

		xdrout_u_int(arr.length);
		for (i=0; i < arr.length; i++) arr[i].xdrout(xdrs);
	}

	// Write length of an array
	public				void		xdrout_array_count(int len) throws IOException
	{
		xdrout_u_int(len);
	}

	// Write a byte array, using u_long as length quantity.
	public				void		xdrout_bytes(byte[] buf) throws IOException
	{
		xdrout_u_long(buf.length);
		xdrout_opaque(buf);
	}

	// Write a byte array with maximum.
	public				void		xdrout_bytes(byte[] buf, long max) throws IOException
	{
		if (buf.length > max) throw new IOException("buf.length > max");
		xdrout_u_long(buf.length);
		xdrout_opaque(buf);
	}

	// Write opaque data.
	public				void		xdrout_opaque(byte[] buf) throws IOException
	{
		int			count;
		int			cc;
		int			i;

		count = 0;
		while (count < buf.length)
		{
			if (outindex == outbuffer.length)
			{
				// A full buffer goes out as a non-final piece. The subclass decides where writing
				// restarts.
				flushbuf(false);
				reset_outrecord();
			}
			cc = buf.length - count;
			if (outindex + cc > outbuffer.length)
			{
				cc = outbuffer.length - outindex;
			}
			for (i=0; i < cc; i++) outbuffer[outindex + i] = buf[count+i];
			count   += cc;
			outindex += cc;
		}
		cc = (4 - (buf.length & 3));	// number of pad bytes
		cc = cc & 0x3;
		// Pad bytes are written as zeros and may also spill into a new buffer.
		for (i=0; i < cc; i++)
		{
			if (outindex == outbuffer.length)
			{
				flushbuf(false);
				reset_outrecord();
			}
			outbuffer[outindex] = 0;
			outindex++;
		}
	}

	// Serialize what will seem to the other side as a pointer to an object.
	public				void		xdrout_pointer(xdrout_upcall_priv xobj) throws IOException
	{
		// A true/false flag comes first. A null object writes only false.
		if (null != xobj)
		{
			xdrout_bool(true);
			xobj.xdrout(this);
		}
		else
		{
			xdrout_bool(false);
		}
	}

	// Serialize a string.
	public				void		xdrout_string(String str) throws IOException
	{
		byte[] buf;

		buf = str.getBytes();
		xdrout_u_int(buf.length);
		xdrout_opaque(buf);
	}
}
