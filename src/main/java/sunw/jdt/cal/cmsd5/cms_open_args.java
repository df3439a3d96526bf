/*
 * Arguments of an open call: a calendar buffer followed by a signed 32-bit pid, read and written
 * in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_open_args {
 *    Buffer cal;
 *    int32 pid;
 *  };
 */
public class cms_open_args implements xdr_upcall
{
	public Buffer cal;
	public int32 pid;

	public cms_open_args()
	{
	}

	public cms_open_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		// The pid follows the buffer directly, so reading it first would misalign every later
		// field.
		pid = new int32(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		pid.xdrout(xdrs);
	}
}
