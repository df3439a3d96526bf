/*
 * Types that fill their own fields by decoding them from an XDR stream.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface xdrin_upcall_priv {
    public void xdrin(xdr_basic xdrs) throws IOException;
}
