package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  The reason of an update callback, one of the CSA event flags:
 *  4 calendar attributes updated, 8 entry added, 16 entry deleted,
 *  32 entry updated (others carry no data).
 */
public class cmcb_reason implements xdr_upcall
{
	public int value;

	public cmcb_reason()
	{
	}

	public cmcb_reason(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		value = xdrs.xdrin_enum();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_enum(value);
	}
}
