/*
 * Reply status held as an int and moved as an XDR enum; reply_body_u reads an accepted reply after
 * 0, a rejected one after 1.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum reply_stat { MSG_ACCEPTED = 0, MSG_DENIED = 1 };
 */
public class reply_stat implements xdr_upcall {
    public int value;

    public reply_stat() {
    }
    public reply_stat(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
