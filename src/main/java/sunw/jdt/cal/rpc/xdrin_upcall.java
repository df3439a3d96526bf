/*
 * Interface for XDR-decodable types that adds no members to xdrin_upcall_priv.
 */
package sunw.jdt.cal.rpc;

public interface xdrin_upcall extends xdrin_upcall_priv {
}
