/*
 * Reason-tagged union: the cmcb_reason value is coded first and picks at most one presence-flagged
 * payload: calendar attributes for 4, added entry for 8, deleted entry for 16, updated entry for
 * 32.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  union cmcb_update_data switch (cmcb_reason reason) {
 *    case 4:  cmcb_cal_attr_data * cdata;
 *    case 8:  cmcb_add_entry_data * adata;
 *    case 16: cmcb_delete_entry_data * ddata;
 *    case 32: cmcb_update_entry_data * udata;
 *    default: void;
 *  };
 */
public class cmcb_update_data implements xdr_upcall
{
	public cmcb_reason reason;
	public cmcb_cal_attr_data reason__cdata;
	public cmcb_add_entry_data reason__adata;
	public cmcb_delete_entry_data reason__ddata;
	public cmcb_update_entry_data reason__udata;

	/**
	 * reason stays null here and must be set before xdrout.
	 */
	public cmcb_update_data()
	{
	}

	public cmcb_update_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		reason = new cmcb_reason(xdrs);
		switch (reason.value) {
		case 4:
			reason__cdata = (xdrs.xdrin_pointer() ? new cmcb_cal_attr_data(xdrs) : null);
			break;
		case 8:
			reason__adata = (xdrs.xdrin_pointer() ? new cmcb_add_entry_data(xdrs) : null);
			break;
		case 16:
			reason__ddata = (xdrs.xdrin_pointer() ? new cmcb_delete_entry_data(xdrs) : null);
			break;
		case 32:
			reason__udata = (xdrs.xdrin_pointer() ? new cmcb_update_entry_data(xdrs) : null);
			break;
		// Any other reason, for example 2, carries no body, so all four payload fields keep their
		// earlier values, which are null on a fresh object.
		default:
			break;
		}
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		reason.xdrout(xdrs);
		// Encoding writes only the pointer chosen by reason.value; the other payload fields are
		// ignored.
		switch (reason.value) {
		case 4:
			xdrs.xdrout_pointer(reason__cdata);
			break;
		case 8:
			xdrs.xdrout_pointer(reason__adata);
			break;
		case 16:
			xdrs.xdrout_pointer(reason__ddata);
			break;
		case 32:
			xdrs.xdrout_pointer(reason__udata);
			break;
		default:
			break;
		}
	}
}
