package palm.conduit;

import java.io.IOException;

/**
 * Thrown by the SyncManager conduit calls when the handheld (or the
 * link to it) reports an error. <code>errorCode</code> holds the sync
 * manager error, e.g. 0x4003 when a database or record is not found.
 */
public class SyncException extends IOException
{
    /** The sync manager error code (SYNCERR_*). */
    public int errorCode;

    public SyncException(String msg)
    {
        super(msg);
    }

    SyncException(String msg, int errorCode)
    {
        super(msg);
        this.errorCode = errorCode;
    }

    protected String superGetMessage()
    {
        return super.getMessage();
    }
}
