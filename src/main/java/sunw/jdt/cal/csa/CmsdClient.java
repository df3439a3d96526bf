/*
 * Hands out one shared Connection per user and host, creating it on first request, caching it in a
 * static table and connecting it for the caller. Connection failures become CalendarException
 * codes: 6 for general server problems, 30 for an unknown host, 31 from ProgNotRegException and 33
 * from MaxResendException.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.MaxResendException;
import sunw.jdt.cal.rpc.ProgNotRegException;
import sunw.jdt.cal.util.Debug;

/**
 * Internal class to return a connection to the csa client 
 * cache.
 */
public class
CmsdClient
{
    private static Hashtable    connections = new Hashtable();

    /**
     * Get a connection to the csa client cache.  Only one
     * connection to a host by a user is allowed.
     */
    public static Connection
    getConnection(String host, AuthUser authUser)
        throws CalendarException
    {
        // Example: user "user1" on host "hostA" gives the key "user1@hostA", so different users of
        // one host get separate connections.
        String  key = authUser.getUserName() + "@" + host;

        Connection  conn;
        // Lookup and creation happen under the table's lock so two threads can't create two
        // connections for one key; connect runs outside it and relies on Connection.connect being
        // synchronized.
        synchronized (connections)
        {
            conn = (Connection)connections.get(key);
            if (conn == null)
            {
                if (Debug.on)
		{
	            System.err.println("new conn to " + host);
		}
                try
                {
                    conn = new Connection(host);
                    // The connection is cached only after its constructor succeeds.
                    connections.put(key, conn);

		    if (Debug.on)
		    {
                        System.err.println("got Connection for " + host);
		    }
                }
                catch (IOException e)
                {
                    System.err.println(e.toString());
		    throw new CalendarException(6, 
			                        "server problem");
                }
            }
        }
        try
        {
            if (Debug.on)
	    {
                System.err.println("Before conn.connect()");
	    }

            // Each successful connect raises the connection's active count, which close lowers
            // again, so every call here is meant to be paired with one close.
            conn.connect(authUser);

            if (Debug.on)
	    {
                System.err.println("After conn.connect()");
	    }
            return conn;
        }
        catch (UnknownHostException e)
        {
            throw new CalendarException(30,
			            "unknown host");
        }
        catch (ProgNotRegException e)
        {
            throw new CalendarException(31,
			            e.getMessage());
        }
        catch (MaxResendException e)
        {
            throw new CalendarException(33,
			            e.getMessage());
        }
        catch (IOException e)
        {
            // UnknownHostException is a subclass of IOException, so its clause has to come before
            // this one to map to code 30.
            e.printStackTrace();
	    throw new CalendarException(6, 
			            "server problem");
        }
    }
}
