/*
 * Delete request arguments: calendar Buffer, pid, entry key and scope, coded in that fixed order
 * with no presence flags.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_delete_args {
 *    Buffer cal;
 *    int32 pid;
 *    cms_key entry;
 *    int32 scope;
 *  };
 */
public class cms_delete_args implements xdr_upcall
{
	public Buffer cal;
	public int32 pid;
	public cms_key entry;
	public int32 scope;

	/**
	 * Leaves all four fields null, so each must be assigned before xdrout is called.
	 */
	public cms_delete_args()
	{
	}

	public cms_delete_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		pid = new int32(xdrs);
		entry = new cms_key(xdrs);
		scope = new int32(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		pid.xdrout(xdrs);
		entry.xdrout(xdrs);
		scope.xdrout(xdrs);
	}
}
