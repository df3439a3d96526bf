/*
 * Stands in for javax.comm.CommPortOwnershipListener of the Java Communications
 * API (javax.comm), which no registry serves. ownershipChange(3) tells the owner
 * that someone else asked for the port.
 */
package javax.comm;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener {

    void ownershipChange(int type);
}
