/*
 * Callback payload for an updated entry: old and new id strings followed by scope and time ints.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cmcb_update_entry_data {
 *    string oldid<>;
 *    string newid<>;
 *    int scope;
 *    int time;
 *  };
 */
public class cmcb_update_entry_data implements xdr_upcall
{
	public String oldid;
	public String newid;
	public int scope;
	public int time;

	public cmcb_update_entry_data()
	{
	}

	public cmcb_update_entry_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	/**
	 * xdrin and xdrout use the same field order, oldid, newid, scope, time; changing one without
	 * the other misreads every later field.
	 */
	public void xdrin(xdr_basic xdrs) throws IOException
	{
		oldid = xdrs.xdrin_string();
		newid = xdrs.xdrin_string();
		scope = xdrs.xdrin_int();
		time = xdrs.xdrin_int();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_string(oldid);
		xdrs.xdrout_string(newid);
		xdrs.xdrout_int(scope);
		xdrs.xdrout_int(time);
	}
}
