/*
 * Types that write their own fields to an XDR stream.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface xdrout_upcall_priv {
    public void xdrout(xdr_basic xdrs) throws IOException;
}
