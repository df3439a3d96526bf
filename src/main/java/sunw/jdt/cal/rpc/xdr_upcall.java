/*
 * Types that can both decode themselves from an XDR stream and encode themselves to one.
 */
package sunw.jdt.cal.rpc;

public interface xdr_upcall extends xdrin_upcall, xdrout_upcall {
}
