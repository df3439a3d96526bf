/*
 * Maps a procedure number and an XDR stream to a reply object that can encode itself.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface svc_upcall_priv {
    public xdrout_upcall dispatch(int procno, xdr_basic xdrs) throws IOException;
}
