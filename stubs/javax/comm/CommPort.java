/*
 * Stands in for javax.comm.CommPort of the Java Communications API (javax.comm),
 * which no registry serves. Only the members PDASync calls are here.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();

    /** read() waits at most this many milliseconds, then returns what it has (maybe 0 bytes). */
    public abstract void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException;

    /** read() waits for this many bytes (or len if fewer) before returning. */
    public abstract void enableReceiveThreshold(int thresh) throws UnsupportedCommOperationException;
}
