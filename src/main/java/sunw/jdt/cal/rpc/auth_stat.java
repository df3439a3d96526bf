/*
 * Authentication status held as a plain int and moved as an XDR enum; rejected_reply reads it only
 * when the reject status is 1, an authentication error.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum auth_stat { AUTH_OK = 0, AUTH_BADCRED = 1, AUTH_REJECTEDCRED = 2, AUTH_BADVERF = 3, AUTH_REJECTEDVERF = 4, AUTH_TOOWEAK = 5, ... };
 */
public class auth_stat implements xdr_upcall {
    public int value;

    public auth_stat() {
    }
    public auth_stat(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
