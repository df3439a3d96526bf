/*
 * Callback payload for an added entry, holding only its id string, which xdrin reads and xdrout
 * writes as an XDR string.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cmcb_add_entry_data {
 *    string id<>;
 *  };
 */
public class cmcb_add_entry_data implements xdr_upcall
{
	public String id;

	public cmcb_add_entry_data()
	{
	}

	public cmcb_add_entry_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		id = xdrs.xdrin_string();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_string(id);
	}
}
