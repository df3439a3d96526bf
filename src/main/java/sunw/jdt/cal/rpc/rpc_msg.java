/*
 * Whole RPC message: the unsigned transaction id, kept in a long, is read or written first, then
 * the direction union carries the call or reply body.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct rpc_msg {
 *    unsigned int xid;
 *    union switch (msg_type mtype) { ... } body;
 *  };
 */
public class rpc_msg implements xdr_upcall {
    public long rm_xid;
    public rpc_msg_u ru;

    public rpc_msg() {
    }
    public rpc_msg(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	rm_xid = xdrs.xdrin_u_int();
	ru = new rpc_msg_u(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(rm_xid);
	ru.xdrout(xdrs);
    }
}
