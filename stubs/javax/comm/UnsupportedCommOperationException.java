/*
 * Stands in for javax.comm.UnsupportedCommOperationException of the Java Communications API
 * (javax.comm), which no registry serves.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
}
