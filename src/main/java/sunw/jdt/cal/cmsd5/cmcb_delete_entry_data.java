/*
 * Callback payload for a deleted entry: an id string, a scope int and a time int, read and written
 * in exactly that order so both sides agree on byte positions.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cmcb_delete_entry_data {
 *    string id<>;
 *    int scope;
 *    int time;
 *  };
 */
public class cmcb_delete_entry_data implements xdr_upcall
{
	public String id;
	public int scope;
	public int time;

	public cmcb_delete_entry_data()
	{
	}

	public cmcb_delete_entry_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		id = xdrs.xdrin_string();
		scope = xdrs.xdrin_int();
		time = xdrs.xdrin_int();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_string(id);
		xdrs.xdrout_int(scope);
		xdrs.xdrout_int(time);
	}
}
