package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd5.Service;
import sunw.jdt.cal.util.Debug;

/**
 * Provides a connection to an RPC server which implements
 * the cmsd service.
 */
public class
Connection
{
    String              mhost;      /* host connection is to */
    /**
     * Use count: connect increments it, close decrements it, and both services are released only
     * when it falls to zero.
     */
    int                 active;     /* number of active users of this connection */
    public Service      svc5;       /* Service for version 5 */
    public sunw.jdt.cal.cmsd4.Service   svc4; /* Service for version 4 */

    /**
     * Creates a new client instance for the given host.
     * The returned client instance is NOT yet connected.
     */
    Connection(String host)
        throws IOException
    {
        active  = 0;
        mhost   = host;
        svc5    = null;
        svc4    = null;
    }

    void
    cleanup()
    {
        // Forcing the count to 1 makes the following close drop it to zero, so both services are
        // released however many users are still counted.
        active = 1;
        try
        {
            close();
        }
        catch (IOException e) { }
    }

    public void
    close()
        throws IOException
    {
        // Only the close that brings the count to zero releases the services; earlier calls only
        // decrement.
        active--;
        if (active > 0)
            return;

        if (svc5 != null)
        {
            svc5.close();
            svc5 = null;
        }
        if (svc4 != null)
        {
            svc4.close();
            svc4 = null;
        }
    }

    /**
     * Connect to the server and bind the client instance to the version 5
     * service, or version 4 service if version 5 is not available.
     */
    public synchronized void
    connect(AuthUser authUser)
        throws IOException
    {
        // An existing connection is shared; no new service is created for the extra user.
        if (active > 0)
        {
            /* already active */
            active++;
            return;
	}
        // Version 5 is tried first and any IOException falls back to version 4. If version 4 also
        // fails, that exception propagates and the count is left unchanged.
        try
        {
            if (svc5 == null)
            {
                if (Debug.on)
		{
                    System.err.println("*** trying to get v5 svc for " +
                        mhost);
		}
                svc5    = new Service(mhost, authUser);

	        if (Debug.on)
		{
	            System.err.println("*** got v5 svc for " + mhost);
		}
            }
            active++;
        }
        catch (IOException e)
        {
            try
            {
                if (svc4 == null)
                {
                    svc4 = 
                        new sunw.jdt.cal.cmsd4.Service(mhost, authUser);

                    if (Debug.on)
		    {
                        System.out.println("*** got v4 svc");
		    }
                }
                active++;
            }
            catch (IOException e3)
            {
                throw e3;
            }
        }
    }
}
