/*
 * Message body union: the direction read first selects a call body for 0 or a reply body for 1,
 * and only that field is filled.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  union switch (msg_type mtype) {
 *    case CALL:
 *      call_body cbody;
 *    case REPLY:
 *      reply_body rbody;
 *  } body;
 */
public class rpc_msg_u implements xdr_upcall {
    public msg_type rm_direction;
    public call_body rm_direction__rm_cmb;
    public reply_body_u rm_direction__rm_rmb;

    public rpc_msg_u() {
    }
    public rpc_msg_u(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	rm_direction = new msg_type(xdrs);
	// Any other direction reads nothing further and leaves both bodies null; xdrout switches on
	// the same value, writing only the arm xdrin would have read.
	switch (rm_direction.value) {
	    case 0:	// CALL
		rm_direction__rm_cmb = new call_body(xdrs);
		break;
	    case 1:	// REPLY
		rm_direction__rm_rmb = new reply_body_u(xdrs);
		break;
	}
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	rm_direction.xdrout(xdrs);
	switch (rm_direction.value) {
	    case 0:	// CALL
		rm_direction__rm_cmb.xdrout(xdrs);
		break;
	    case 1:	// REPLY
		rm_direction__rm_rmb.xdrout(xdrs);
		break;
	}
    }
}
