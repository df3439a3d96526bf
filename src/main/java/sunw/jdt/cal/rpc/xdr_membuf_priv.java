/*
 * In-memory XDR stream: output goes into a byte array that grows whenever it fills, and input
 * reads only from a given array, where reaching its end throws. Sending records and checking
 * frames throw, since there is no peer.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class xdr_membuf_priv extends xdr_basic
{
	static final int MAX_GROW = 4096;

	/* Construct an output buffer. */
	protected xdr_membuf_priv()
	{
		outbuffer = new byte[MAX_GROW];
		outindex  = 0;
	}

	/* Construct input buffer. */
	protected xdr_membuf_priv(byte[] buf) throws IOException
	{
		this();
		inbuffer = buf;
		inindex  = 0;
	}

  public	void	assert_full_frame() throws IOException
  {
    throw new IOException("not implemented");
  }

  public void close() throws IOException {}

  protected void fillbuf() throws IOException
  {
    throw new IOException(getClass().getName()+".fillbuf: EOF");
  }

  protected void flushbuf(boolean end) throws IOException
  {
    // Grows by the current length capped at 4096; starting from 4096 each call adds 4096, e.g.
    // 4096 to 8192 to 12288.
    int grow = outbuffer.length;
    if (grow > MAX_GROW) grow = MAX_GROW;

    byte[] nbuf = new byte[outbuffer.length+grow];
    System.arraycopy(outbuffer, 0, nbuf, 0, outindex);
    outbuffer = nbuf;
  }

  protected void reset_inrecord() throws IOException
  {
    throw new IOException(getClass().getName()+".reset_inrecord: EOF");
  }

	public void reset_outrecord()
	{
		outindex = 0;
	}

  public	void send_record() throws IOException
	{
    throw new IOException(getClass().getName()+".send_record: not implemented");
  }
}
