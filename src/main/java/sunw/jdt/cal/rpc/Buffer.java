/*
 * Wraps one String so it can be read from or written to an XDR stream as an XDR string, either
 * decoded in the constructor or sent with xdrout.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class Buffer implements xdr_upcall {
    public String val;

    public Buffer() {
	val = new String();
    }
    public Buffer(String val) {
	this.val = val;
    }
    public Buffer(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public String toString() {
	return val.toString();
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_string();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_string(val);
    }
}
