/*
 * XDR over a TCP socket using record marking, where each record travels as fragments and each
 * fragment is prefixed by a 4-byte header. Output collects in a 1024-byte buffer behind 4 reserved
 * header bytes. When the buffer fills, xdrout_opaque calls flushbuf(false) to send a non-final
 * fragment, and send_record sends the final one. On input, fillbuf reads one header and then its
 * payload each time the current fragment runs out. Once the last-fragment flag has been seen,
 * fillbuf throws until reset_inrecord clears it. close shuts the socket only when this object
 * opened it.
 */
package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class xdr_vc extends xdr_basic
{
  static boolean vc_trace = false;

  // Record marking: high bit flags the last fragment, low 31 bits hold the fragment length.
  static final long LAST_FRAG = -2147483648L;  // last fragment flag
  static final long SIZE_MASK = (1L<<31) - 1;  // fragment length
  static final int  VC_BUFSIZ = 1024;

  private Socket  peer;
  /**
   * True only when the constructor opened the socket itself; a socket passed in stays owned by the
   * caller.
   */
  private boolean my_peer;

  /**
   * Set from the header of the most recent fragment; once true, reading past that fragment's end
   * is an error.
   */
  private boolean in_lastfrag;

  /**
   * Reused 4-byte buffer for each incoming fragment header.
   */
  private byte[]  hbuf;

  public xdr_vc(String server, int port) throws IOException
  {
    if (trace)
    {
      System.out.println(getClass().getName()+": server \""+server+"\" port "+port);
    }

    if ((null == server) || (0 == server.length()))
    {
      throw new IOException("null/empty server name");
    }

    try
    {
      if (vc_trace)
      {
        System.out.println("xdr_vc: creating Socket(" + server + ", " + port + ")");
      }

      Socket s = new Socket(server, port);

      if (vc_trace)
      {
        System.out.println("xdr_vc: socket created, local: " + s.getLocalPort());
      }

      init(s, true);
    }
    catch (Throwable e)
    {
      System.out.println("xdr_vc: got exception");
      e.printStackTrace();
      // The original exception is printed above but not chained into this one.
      throw new IOException("xdr_vc");
    }
  }

  public xdr_vc(Socket so)
  {
    init(so, false);
  }

  public void assert_full_frame() throws IOException
  {
    if (!in_lastfrag)
    {
      System.out.println("assert_full_frame: xdrin last frag not read");
      if (hard_assert_full_frame)
      {
        throw new IOException("last frag not processed");
      }
    }
    
    // Only the final fragment's buffer is still held here, so this checks that fragment alone.
    if (inindex != inbuffer.length)
    {
      System.out.println("assert_full_frame: xdrin "+inindex+" of "+inbuffer.length+" bytes");
      if (hard_assert_full_frame)
      {
        throw new IOException("partial frame processed");
      }
    }
  }

  public void	close() throws IOException
  {
    if (trace) System.out.println(getClass().getName() + ".close: call");
    close_called = true;
    
    if (my_peer)
    {
      if (vc_trace)
      {
        System.out.println("xdr_vc: closing socket, local: " + peer.getLocalPort());
      }
      peer.close();
    }
    peer = null;
	}

  protected void fillbuf() throws IOException
  {
    if (trace)
    {
      System.out.println(getClass().getName() + ".fillbuf: reading header bytes");
    }
    
    if (in_lastfrag)
    {
      throw new IOException("fillbuf after LASTFRAG");
    }

    mread(peer.getInputStream(),  hbuf);
    // Example: header 0x80000010 gives payload 16 with in_lastfrag true; 0x00000400 gives payload
    // 1024 with more fragments to follow.
    long header = nu4tol(hbuf);
    int  payload = (int) (header & SIZE_MASK);
    in_lastfrag = (0 != (header & LAST_FRAG));
    if (trace)
    {
      System.out.print(getClass().getName() + ".fillbuf: payload ");
      System.out.println(payload);
      System.out.print(getClass().getName() + ".fillbuf: lastfrag ");
      System.out.println(in_lastfrag);
    }

    // The fragment's payload becomes the whole input buffer, read in full before any decoding
    // continues.
    inbuffer = mread(peer.getInputStream(), payload);
    inindex  = 0;

    if (trace)
    {
      System.out.print(getClass().getName() + ".fillbuf: read ");
      System.out.println(payload + " data bytes:");
      for (int i = 0; i < payload; i++ )
      {
        int val = inbuffer[i];
        if (val < 0) val += 256;
        System.out.print(val+" ");
      }
      System.out.println();
    }
  }

  protected void flushbuf(boolean end) throws IOException
  {
    // outindex counts the 4 reserved header bytes, so a full buffer with outindex 1024 gives a
    // payload of 1020.
    int payload = outindex - BYTES_PER_XDR_UNIT;

    // Backup, write header, write data.
    // Since header is rather small, could do it before backup.
    long header = payload;
    if (end) header |= LAST_FRAG;

    // Rewinding to 0 makes xdrout_u_long write the header into the reserved front slot; 4 bytes
    // need no padding and cannot trigger a flush at index 0.
    outindex = 0;
    xdrout_u_long(header);
    // Restores the index past the header; callers then reset it again through reset_outrecord.
    outindex = BYTES_PER_XDR_UNIT;

    peer.getOutputStream().write(outbuffer, 0, payload+BYTES_PER_XDR_UNIT);
    if (trace)
    {
      System.out.print(getClass().getName() + ".flushbuf: wrote ");
      System.out.println(payload + " + 4 bytes:");
      System.out.print("[ ");
      for (int i = 0; i < payload; i++ )
      {
        int val = outbuffer[BYTES_PER_XDR_UNIT+i];
        if (val < 0) val += 256;
        System.out.print(Integer.toString(val, 16) + " ");
      }
      System.out.println(" ]");
    }
  }

  protected void init(Socket so, boolean my_so)
  {
    outbuffer   = new byte[VC_BUFSIZ];
    outindex    = 0;
    
    // Clears in_lastfrag so the first fillbuf reads a header.
    reset_inrecord();
    reset_outrecord();

    peer        = so;
    my_peer     = my_so;

    hbuf        = new byte[4]; // BYTES_PER_XDR_UNIT
  }

  // Read len bytes, growing the array as data arrives.
  private static byte[] mread(InputStream is, int len) throws IOException
  {
    // Starts at most 1024 bytes and doubles up to len, so a large claimed length only costs memory
    // as bytes arrive, e.g. len 3000 grows 1024, 2048, 3000.
    byte[] buf = new byte[Math.min(len, VC_BUFSIZ)];
    int offset = 0;

    while (offset < len)
    {
      if (offset == buf.length)
      {
        byte[] nbuf = new byte[(int) Math.min((long) len, 2L * buf.length)];
        System.arraycopy(buf, 0, nbuf, 0, offset);
        buf = nbuf;
      }

      int cc = is.read(buf, offset, buf.length - offset);
      // read returns -1 at end of stream; a zero count cannot make progress, so both end the read
      // with EOFException.
      if (cc <= 0)
      {
        throw new EOFException("xdr_vc.mread: EOF (cc is " + cc + ")");
      }
      offset += cc;
    }
    return buf;
  }

  private static void mread(InputStream is, byte buf[]) throws IOException
  {
    int	offset = 0;
    int	cc;

    while (offset < buf.length)
    {
      if (trace)
      {
        System.out.println("xdr_vc.mread: offset=" + offset + ", count=" + (buf.length-offset));
      }

      cc = is.read(buf, offset, buf.length - offset);

      if (trace)
      {
        System.out.println("xdr_vc.mread: got " + cc + " of " + buf.length + " bytes");
      }

      if (cc <= 0)
      {
        throw new EOFException("xdr_vc.mread: EOF (cc is " + cc + ")");
      }

      offset += cc;
    }
  }

	protected void reset_inrecord()
  {
	  in_lastfrag = false;
		inbuffer   = null;
		inindex    = 0;
  }

	public void reset_outrecord()
	{
    // The first 4 bytes stay free for the fragment header that flushbuf writes.
    outindex = BYTES_PER_XDR_UNIT; // leave room for the record header
  }

	public void send_record() throws IOException
	{
	  // Sends the remaining bytes as the final fragment, then starts the next record behind a
	  // fresh header slot.
	  flushbuf(true);
	  reset_outrecord();
	}
}
