package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  Named only in the signature of a Service procedure that nothing in
 *  the library calls; no member of it is used, so it carries no fields.
 */
public class cms_restore_args implements xdr_upcall
{
	public cms_restore_args()
	{
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
	}
}
