/*
 * Writes a Java int as an XDR unsigned int; the type can be written only, not read.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  typedef unsigned int uid_t;
 */
class uid_t implements xdrout_upcall {
    int value;

    uid_t(int value) {
	this.value = value;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(value);
    }
}
