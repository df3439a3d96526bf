/*
 * Accept status of an RPC reply held as a plain int and moved as an XDR enum; the value 2 makes
 * accept_reply_u also read mismatch_info.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum accept_stat { SUCCESS = 0, PROG_UNAVAIL = 1, PROG_MISMATCH = 2, PROC_UNAVAIL = 3, GARBAGE_ARGS = 4, SYSTEM_ERR = 5 };
 */
public class accept_stat implements xdr_upcall {
    public int value;

    public accept_stat() {
    }
    public accept_stat(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
