/*
 * Interface for XDR-encodable types that adds no members to xdrout_upcall_priv.
 */
package sunw.jdt.cal.rpc;

public interface xdrout_upcall extends xdrout_upcall_priv {
}
