/*
 * Arguments of an update callback: calendar and user strings, then a reason-tagged update union
 * whose arm depends on the reason code.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cmcb_update_callback_args {
 *    string calendar<>;
 *    string user<>;
 *    cmcb_update_data data;
 *  };
 */
public class cmcb_update_callback_args implements xdr_upcall
{
	public String calendar;
	public String user;
	public cmcb_update_data data;

	public cmcb_update_callback_args()
	{
	}

	public cmcb_update_callback_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		calendar = xdrs.xdrin_string();
		user = xdrs.xdrin_string();
		// The union reads its own reason tag before any body, so it must come after the two
		// strings.
		data = new cmcb_update_data(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_string(calendar);
		xdrs.xdrout_string(user);
		data.xdrout(xdrs);
	}
}
