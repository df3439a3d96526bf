/*
 * Authentication flavor held as a plain int and moved as an XDR enum; opaque_auth sets value
 * directly when built from a flavor number.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum auth_flavor { AUTH_NONE = 0, AUTH_SYS = 1, AUTH_SHORT = 2, ... };
 */
public class auth_flavor implements xdr_upcall {
    public int value;

    public auth_flavor() {
    }
    public auth_flavor(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
