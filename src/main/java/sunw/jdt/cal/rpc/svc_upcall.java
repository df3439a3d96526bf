/*
 * Interface for dispatch callbacks that adds no members to svc_upcall_priv.
 */
package sunw.jdt.cal.rpc;

public interface svc_upcall extends svc_upcall_priv {
}
