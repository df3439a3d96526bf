/*
 * Keeps the event handlers registered for one calendar and forwards incoming calendar events to
 * them. register ORs each handler's event mask into mevents and registers with the server through
 * ProxyClient only when that union gains new bits. unregister removes a handler and, once none
 * remain, unregisters the whole mask with the server. handleEvent filters each event by protocol
 * version and, through notForMe, by calendar name and host, then calls every stored handler;
 * registerAgain repeats the server registration with the current union.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import sunw.jdt.cal.util.Debug;

class ClientRegistry
{
    /**
     * Calendar address in "name@host" form; notForMe splits it at the first "@".
     */
    String      mcal;
    int         mevents     = 0;  // union of all enabled events
    /**
     * Each handler is stored as both key and value, so registering the same handler twice keeps a
     * single entry.
     */
    Hashtable   mclients;
    int         mversion;

    ClientRegistry(String cal, int version)
    {
        mcal        = cal;
        mversion    = version;
        mclients    = new Hashtable(1);
    }

    void    handleEvent(CalEvent evt)
    {
        /*
         * Check to make sure event is for this calendar.
         */
        String  cal;

        cal = evt.getCalendar();
        // With version 4 or lower, only events that carry no calendar pass; with a higher version,
        // only events that name a calendar and that notForMe accepts pass.
        if ((cal == null && mversion > 4) ||
            (cal != null && (mversion <= 4|| notForMe(evt))))
        {
            return;
        }

        /*
         * Dispatch the event
         */
        Enumeration elems = mclients.elements();
        while (elems.hasMoreElements())
        {
            CsaEventHandler h =
                (CsaEventHandler)elems.nextElement();
            if (Debug.on)
            {
                System.out.println("**** invoking handler: " +
                    h.toString());
            }
            h.handleEvent(evt);
        }
    }

    /**
     * Returns true when the event belongs to another calendar: the names before "@" must match
     * exactly, then the hosts are compared.
     */
    boolean notForMe(CalEvent evt)
    {
        String  ecal;

        ecal = evt.getCalendar();
        if (ecal == null)
            return true;

        int atIndex = mcal.indexOf("@");
        String  mname = mcal.substring(0, atIndex);
        String  mhost = mcal.substring(atIndex + 1);

        atIndex = ecal.indexOf("@");
        String  ename = ecal.substring(0, atIndex);

        if (!ename.equals(mname))
            return true;

        String  ehost = evt.getHost();

        int mdotIndex = mhost.indexOf(".");
        int edotIndex = ehost.indexOf(".");

        // If this calendar's host has no dot, the event host matches only when it has no dot
        // either; if only the event host lacks a dot, it matches with no further checks.
        if (mdotIndex == -1)
            if (edotIndex == -1)
                return false;
            else
                return true;
        else
            if (edotIndex == -1)
                return false;

        StringTokenizer mst = new StringTokenizer(mhost, ".");
        StringTokenizer est = new StringTokenizer(ehost, ".");

        String  etoken;
        String  mtoken;

        // The first labels are skipped, so only the labels after the first dot are compared,
        // case-insensitively. For example, "a.x.com" and "b.X.COM" match, while "a.x.com" against
        // "a.x" fails when the event tokens run out; extra trailing labels on the event host are
        // ignored.
        mst.nextToken();
        est.nextToken();

        while (mst.hasMoreTokens())
        {
            if (!est.hasMoreTokens())
                return true;

            etoken = est.nextToken();
            mtoken = mst.nextToken();
            if (!etoken.equalsIgnoreCase(mtoken))
                return true;
        }

        return false;
    }

    void    register(int events, CsaEventHandler h)
        throws CalendarException
    {
        // Example: mevents 0x3 with events 0x6 gives 0x7, and the XOR 0x4 is nonzero, so the
        // server is contacted; with events 0x1 the union is unchanged and only the handler is
        // added.
        int oldevents = mevents;
        int newevents = oldevents | events;
        if ((newevents ^ oldevents) != 0)
        {
            if (Debug.on)
            {
                System.out.println("register with proxy, event = " +
                    newevents);
            }
            // If this throws, mevents keeps its old value and the handler is not stored.
            ProxyClient.registerWithServer(mcal, newevents);
            mevents = newevents;
        }
        mclients.put(h, h);
    }

    void    registerAgain()
    {
        if (Debug.on)
        {
            System.out.println(
                "registering cb again with " + mcal + " for " + mevents);
        }
        try
        {
            ProxyClient.registerWithServer(mcal, mevents);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    boolean unregister(CsaEventHandler h)
    {
        // remove returns null for an unknown handler; the method goes on, so the empty check below
        // still runs.
        CsaEventHandler rh = (CsaEventHandler)mclients.remove(h);
        if(rh == null)
        {
            if (Debug.on)
	    {
                System.out.println("ClientRegistry.unregister: " +
                                h.getCalendar() +
                                " not in registry");
	    }
        }
        // mevents is not cleared here, so a later register compares against the old union.
        if (mclients.isEmpty())
        {
            if (Debug.on)
	    {
                System.out.println("ClientRegistry.unregister: " + 
                                "all registers for " + mcal + " are gone");
	    }

            // Failures from the server call are printed or swallowed, and true is returned either
            // way.
            try {
                try {
                    ProxyClient.unregisterWithServer(mcal, mevents);
                }
                catch (Exception e) {
                    System.out.println(e);
                } 
            } catch (Throwable e) { }
            return true;
        }
        return false;
    }
}
