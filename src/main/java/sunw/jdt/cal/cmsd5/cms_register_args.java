/*
 * Arguments of a register call: a calendar buffer, four unsigned 32-bit values and a signed pid,
 * the four held as uint32 and the pid as int32.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_register_args {
 *    Buffer cal;
 *    uint32 update_type;
 *    uint32 prognum;
 *    uint32 versnum;
 *    uint32 procnum;
 *    int32 pid;
 *  };
 */
public class cms_register_args implements xdr_upcall
{
	public Buffer cal;
	public uint32 update_type;
	public uint32 prognum;
	public uint32 versnum;
	public uint32 procnum;
	public int32 pid;

	public cms_register_args()
	{
	}

	public cms_register_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		// The four unsigned fields are read as uint32, whose long data holds them; their order
		// here must match xdrout.
		update_type = new uint32(xdrs);
		prognum = new uint32(xdrs);
		versnum = new uint32(xdrs);
		procnum = new uint32(xdrs);
		pid = new int32(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		update_type.xdrout(xdrs);
		prognum.xdrout(xdrs);
		versnum.xdrout(xdrs);
		procnum.xdrout(xdrs);
		pid.xdrout(xdrs);
	}
}
