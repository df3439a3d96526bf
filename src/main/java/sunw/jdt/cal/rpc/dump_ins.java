package sunw.jdt.cal.rpc;

import java.io.IOException;

// PMAPPROC_DUMP takes no arguments.
class dump_ins implements xdrout_upcall {
    public void xdrout(xdr_basic xdrs) throws IOException {
    }
}
