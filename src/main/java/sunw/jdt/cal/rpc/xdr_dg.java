/*
 * XDR stream over UDP datagrams: each outgoing record is built in a fixed buffer and sent as one
 * datagram by send_record, while incoming data comes from a ReadThread that recv polls with a
 * timeout. The server-name constructor reads replies from its own fresh socket. The packet
 * constructor reads the bytes of an already received packet and sends replies to that packet's
 * sender. Each received packet becomes the whole input buffer, so one record must fit in one
 * datagram each way.
 */
package sunw.jdt.cal.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import sunw.jdt.cal.util.Debug;

public class xdr_dg extends xdr_basic
{
	/**
	 * Output cap: when xdrout_opaque fills this many bytes it calls flushbuf, which here always
	 * throws, so a record over 1024 bytes fails instead of being split.
	 */
	static final int DG_BUFSIZ = 1024;

  private DatagramSocket  peer;
  private ReadThread      reader;
  private Object          reader_lock;
  private InetAddress     mraddr; // remote address
  private int             mrport; // remote port

  public xdr_dg(String server, int port) throws IOException
  {
    if ((null == server) || (0 == server.length()))
    {
 			throw new IOException("null/empty server name");
    }
    
    // The name is resolved once; every send_record goes to this address and port.
    mraddr = InetAddress.getByName(server);
    mrport = port;

    init(null);
  }

	public xdr_dg(DatagramPacket s) throws IOException
	{
		mraddr = s.getAddress();
		mrport = s.getPort();
		// Replies go back to the source address and port of the packet being answered.
		init(s);
	}

  public void assert_full_frame() throws IOException
  {
    // After a full decode inindex equals the length of the last packet; anything less means
    // trailing bytes were never read.
    if (inindex != inbuffer.length)
    {
      Debug.print("assert_full_frame: xdrin "+inindex+" of "+inbuffer.length+" bytes");
      if (hard_assert_full_frame)
      {
        throw new IOException("partial frame processed");
      }
    }
  }

	public void	close()     throws IOException
	{
    if (trace) System.out.println(getClass().getName() + ".close: call");
    close_called = true;
    reader.interrupt();
    reader.stop(); // forceful termination
    reader.closeit();
    reader = null;
    peer.close();
    peer = null;
  }

  protected void fillbuf() throws IOException
  {
    // A 1000 ms wait; a timeout surfaces as an IOException, so a decode stops in the middle of a
    // value.
    if (!recv(1000))
    {
      throw new IOException(getClass().getName() + ".fillbuf: no more data in frame");
    }
  }

  protected void flushbuf(boolean end) throws IOException
  {
    throw new IOException(getClass().getName() + "output buffer overflow");
  }

  public String getHost()
  {
    return mraddr.getHostName();
  }

  protected void init(DatagramPacket pkt) throws IOException
  {
    outbuffer = new byte[DG_BUFSIZ];
    outindex  = 0;
    reader_lock = new Object();
    // Each instance sends from its own newly bound socket, which close releases.
    peer = new DatagramSocket();
    if (pkt == null)
    {
      reader = new ReadThread(reader_lock, peer);
    }
    else
    {
      ByteArrayInputStream bis;
		  // Only the first getLength bytes of the packet's data array hold the received datagram.
		  bis = new ByteArrayInputStream(pkt.getData(), 0, pkt.getLength());
      reader = new ReadThread(reader_lock, bis);
    }
    reader.start();
  }

	// Wait for the reader thread to deliver a packet
	public boolean	recv(long msecs) throws IOException
	{
    // A null result is treated as a timeout below.
    byte[] buf = reader.get_or_wait(msecs);

	  if (trace)
	  {
	    if (buf == null)
	    {
	      System.out.println("recv: returning null data");
	    }
      else
      {
	      System.out.println("recv: returning " + buf.length + " bytes");
      }
	  }

    if (buf == null)
    {
      Debug.print(getClass().getName() + ".recv: timed out ");
      return false;
    }

    // The packet replaces the input buffer outright; bytes left in the previous one are dropped.
    inbuffer  = buf;
    inindex   = 0;

		return true;
	}

	protected void reset_inrecord() throws IOException
  {
    inbuffer  = null;
    inindex   = 0;
  }

	public void reset_outrecord()
{
		outindex = 0;
	}

	public void send_record() throws IOException
	{
		int			payload;

		// Datagrams carry no record header, so the payload is everything written since
		// reset_outrecord set outindex to 0.
		payload = outindex;

  	DatagramPacket pkt;
    pkt = new DatagramPacket(outbuffer, payload, mraddr, mrport);
    peer.send(pkt);

		if (trace)
    {
      System.out.print(getClass().getName() + ".flushbuf: wrote ");
      System.out.println(payload + " bytes:");
      System.out.print("[ ");
      for (int i = 0; i < payload; i++ )
      {
        int val = outbuffer[i];
        if (val < 0) val += 256;
        System.out.print(Integer.toString(val,16) + " ");
      }
      System.out.println(" ]");
      }
	}
}
