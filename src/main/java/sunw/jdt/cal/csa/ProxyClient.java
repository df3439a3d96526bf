package sunw.jdt.cal.csa;

import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.util.Debug;

/**
 * A Singleton class.
 * Help client to maintain call back functions.  It register its own call
 * back function to CalServer for a specified list of calendars.  Then 
 * it will dispatch the callback event to individual clients interested in 
 * these calendars.  It saves us from registering too many call back functions
 * on CalServer.
 */
public class ProxyClient implements RpcCBHandler {
    
    /**
     * Created lazily by getHandler and shared by every calendar, so the server sees one callback
     * handler per process rather than one per client.
     */
    static RpcCBHandler mhandler = null;
    static Hashtable mregistries = new Hashtable(); // key:host, value:Hashtable
    // for that host. value of the inner hashtable is the ClientRegistry and
    // the key is the calendar name

    static synchronized RpcCBHandler getHandler() {
        if (mhandler == null) {
            mhandler = new ProxyClient();
        }
        return mhandler;
    }

    static String getHostName(String name) {
        int i = name.indexOf("@");
        String loc = name.substring(i+1);
        int dot = loc.indexOf(".");
        if (dot >= 0) {
            loc = loc.substring(0, dot);
        }
        return loc;
    }

    public void handleEvent(CalEvent evt) {
        if (Debug.on) {
            System.out.println("ProxyClient.handleEvent called");
        }
        // Events are routed by short host name only, so every ClientRegistry under that host
        // receives the event, whatever its calendar.
        String host = getHostName(evt.getHost());
        Hashtable regs = (Hashtable) mregistries.get(host);
        if (regs != null) {
            for (Enumeration e = regs.elements(); 
                 e.hasMoreElements();) {

                ClientRegistry reg = (ClientRegistry) e.nextElement();
                reg.handleEvent(evt);
            }
        }
        else if (Debug.on) {
            System.out.println("No one registered for " +evt.getCalendar());
        }
    }

    /**
     * Register a CB handler for a calendar
     */
    public static void register(int events, CsaEventHandler h) 
        throws CalendarException {

        String calname = h.getCalendar();
        String host = getHostName(calname);

        ClientRegistry reg;
        
        // The lookup and insert happen under one lock, so two concurrent registrations for the
        // same calendar share a single ClientRegistry.
        synchronized (mregistries) {
            Hashtable regs = (Hashtable) mregistries.get(host);
            if (regs == null) {
                regs = new Hashtable();
                mregistries.put(host, regs);
                reg = null;
            }
            else {
                reg = (ClientRegistry) regs.get(calname);
            }
            if (reg == null) {
                reg = 
                    new ClientRegistry(calname, h.getServerVersion());
                regs.put(calname, reg);
            }
        }
        // register action involves IO, so do it outside of the
        // registries lock
        reg.register(events, h);
    }

    /**
     * run this function in a separate thread after recover from i/o 
     * or net exception in the register method
     */
    public static void registerAgain(String host) {
        // The registries lock is held while every registry on the host re-registers.
        synchronized (mregistries) {
            Hashtable regs = 
                (Hashtable) mregistries.get(getHostName(host));
            if (regs != null) {
                Enumeration elems = regs.elements();
                while (elems.hasMoreElements()) {
                    ClientRegistry reg = (ClientRegistry) elems.nextElement();
                    reg.registerAgain();
                }
            }
        }
    }

    /**
     * only called by ProxyClient and ClientRegistry
     */
    static void registerWithServer(String cal, int events) 
        throws CalendarException {
        Socket s = null; 
        boolean closeit = true;
        try {
            CalServer.register(cal, events, getHandler());
            if (Debug.on) {
                System.out.println("registered cb directly with server for " 
                                   +cal); 
            }
        }
        catch (Exception e) {
            if (Debug.on) {
                e.printStackTrace();
            }
            // Checked exceptions other than CalendarException are only printed in debug mode, and
            // the method then returns normally.
            if (e instanceof CalendarException) {
                throw (CalendarException) e;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }

    }

    /** 
     * unregister CallBack
     */
    public static void unregister(CsaEventHandler h) {
        ClientRegistry reg = null;
        String calname = h.getCalendar();
        String host = getHostName(calname);
        synchronized (mregistries) {
            Hashtable regs = (Hashtable) mregistries.get(host);
            if (regs == null) {
                if (Debug.on) {
                    System.out.println("ProxyClient.unregister: no "
                                       +"registries exist for host " +host);
                }
            }
            else {
                reg = (ClientRegistry) regs.get(calname);
                if (reg == null && Debug.on) {
                    System.out.println("ProxyClient.unregister: registry for "
                                       +calname +" does not exists");
                }
            }
        }
        // The calendar entry is removed only when the registry reports true. The host table is
        // looked up again because it may have changed while the lock was released.
        if (reg != null && (reg.unregister(h))) {
            synchronized (mregistries) {
                Hashtable regs = (Hashtable) mregistries.get(host); 
                if (regs != null) {
                    regs.remove(calname);
                    if (regs.size() == 0) {
                        mregistries.remove(host);
                        // Once no host has any registry left, the callback listener is shut down.
                        if (mregistries.isEmpty()) {
                            CBListener.cleanup(); // interrupt CBListener
                        }
                    }
                }
            }
        }
    }

    /*************** package only *****************/
    static void unregisterWithServer(String cal, int events) 
        throws CalendarException {
        
        Socket s = null; 
        try {
            CalServer.unregister(cal, events, getHandler());
            if (Debug.on) {
                System.out.println("unregister cb directly with server for " 
                                   +cal); 
            }
        }
        catch (Exception e) {
            if (Debug.on) {
                e.printStackTrace();
            }
        }
    }

}
