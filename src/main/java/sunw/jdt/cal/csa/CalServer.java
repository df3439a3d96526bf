/*
 * Registers and unregisters a callback handler with the calendar server that owns a calendar.
 * register and unregister take the server name from the part after '@', open a connection through
 * CmsdClient, use the version 5 service when present and otherwise version 4, and close the
 * connection in a finally block. Each versioned method first gets the shared CBListener for the
 * matching callback version, then sends its program number, version and procedure so the server
 * knows where to call back. Every failure reaches the caller as a CalendarException; other
 * exceptions become code 10 with a generic message.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd4.Registration;
import sunw.jdt.cal.cmsd4.Registration_Status;
import sunw.jdt.cal.cmsd5.cms_register_args;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

public class CalServer {
    /**
     * Fixed value sent as the pid in every registration and unregistration.
     */
    static final int PID = 1;

    /**
     * register with a version 4 server for callback
     *
     */
    public static void V4Register(
        Connection conn, String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        Registration_Status res = new Registration_Status();

        // getListener builds the listener with h only on the first call for a version; later calls
        // return the existing one and ignore h. It returns null when the listener cannot be
        // created.
        CBListener l = CBListener.getListener(CBListener.VERSION1, h);
        if (l == null) {
            throw new CalendarException(10,
                "no callback server");
        }

        // The callback address is the listener's program number with VERSION1 and PROCNUM, the
        // values CBSvrV1 answers to.
        Registration args = new Registration();
        args.target = new Buffer(calname);
        args.prognum = l.getProgNum();
        args.versnum = CBListener.VERSION1;
        args.procnum = CBListener.PROCNUM;
        args.pid = PID;
        args.next = null;

        try {
            conn.svc4.register_callback(args, res);
            // A status of 0 counts as success for registration.
            if (res.value != 0) {
                throw new CalendarException(10,
                    "register_callback failed");
            }
        } catch (Exception e) {
            // A CalendarException thrown inside the try passes through unchanged; any RPC or other
            // error becomes code 10.
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "register_callback failed");
            }
        }
    }

    /**
     * unregister with a version 4 server for callback
     *
     */
    public static void V4Unregister(
        Connection conn, String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        Registration_Status res = new Registration_Status();

        CBListener l = CBListener.getListener(CBListener.VERSION1, h);
        if (l == null) {
            throw new CalendarException(10,
                "no callback server");
        }

        Registration args = new Registration();
        args.target = new Buffer(calname);
        args.prognum = l.getProgNum();
        args.versnum = CBListener.VERSION1;
        args.procnum = CBListener.PROCNUM;
        args.pid = PID;
        args.next = null;

        try {
            conn.svc4.deregister_callback(args, res);
            // Deregistration counts as success only when the status is 2, not 0 as in V4Register.
            if (res.value != 2) {
                throw new CalendarException(10,
                    "register_callback failed");
            }
        } catch (Exception e) {
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "register_callback failed");
            }
        }
    }

    /**
     * register with a version 5 server for callback
     *
     */
    public static void V5Register(
        Connection conn, String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        cms_return_code res = new cms_return_code();

        CBListener l = CBListener.getListener(CBListener.VERSION2, h);
        if (l == null) {
            throw new CalendarException(10,
                "no callback server");
        }

        cms_register_args args = new cms_register_args();
        args.cal = new Buffer(calname);
        // Only the version 5 path forwards the events mask; the version 4 methods accept events
        // but do not send it.
        args.update_type = new uint32(events);
        args.prognum = new uint32(l.getProgNum());
        // These literals equal CBListener.VERSION2 and CBListener.PROCNUM, so they must change
        // together with those constants.
        args.versnum = new uint32(2L);
        args.procnum = new uint32(1L);
        args.pid = new int32(PID);

        try {
            conn.svc5.CMS_REGISTER(args, res);
            // A nonzero server code is mapped to a matching exception by CsaReturnCode, instead of
            // the generic code 10.
            if (res.data != 0) {
                throw CsaReturnCode.toCalendarException((int)res.data);
            }
        } catch (Exception e) {
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "CMS_REGISTER failed");
            }
        }
    }

    /**
     * unregister with a version 5 server for callback
     *
     */
    public static void V5Unregister(
        Connection conn, String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        cms_return_code res = new cms_return_code();

        CBListener l = CBListener.getListener(CBListener.VERSION2, h);
        if (l == null) {
            throw new CalendarException(10,
                "no callback server");
        }

        cms_register_args args = new cms_register_args();
        args.cal = new Buffer(calname);
        args.update_type = new uint32(events);
        args.prognum = new uint32(l.getProgNum());
        args.versnum = new uint32(2L);
        args.procnum = new uint32(1L);
        args.pid = new int32(PID);

        try {
            conn.svc5.CMS_UNREGISTER(args, res);
            // Same mapping as V5Register: any nonzero code becomes its own CalendarException.
            if (res.data != 0) {
                throw CsaReturnCode.toCalendarException((int)res.data);
            }
        } catch (Exception e) {
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "CMS_UNREGISTER failed");
            }
        }

    }

    /**
     * register with server for callback.  called by CalAPI object
     * for registering an event handler
     */
    public static void register(String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        Connection conn = null;

        /* peels the user name part from calendar name and get
           server name
        */
        String server = calname.substring(calname.indexOf('@') + 1);

        try {
            conn = CmsdClient.getConnection(server, null);
            // Version 5 is preferred when both services exist on the connection.
            if (conn.svc5 != null) {
                V5Register(conn, calname, events, h);
            } else if (conn.svc4 != null) {
                V4Register(conn, calname, events, h);
            } else {
                throw new CalendarException(10,
                    "no server connection");
            }
        } catch (Exception e) {
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "failed to register with server");
            }
        } finally {
            // conn is still null when getConnection itself threw, so there is nothing to close.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    // The close error is only printed, so it cannot replace the result or
                    // exception of the registration.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * unregister with server for callback.  called by CalAPI object
     * for unregistering an event handler
     */
    public static void unregister(String calname, int events, RpcCBHandler h)
        throws CalendarException
    {
        Connection conn = null;

        /* peels the user name part from calendar name and get
           server name
        */
        String server = calname.substring(calname.indexOf('@') + 1);

        try {
            // Same version choice as register, so a handler is removed through the same protocol
            // version that registered it.
            conn = CmsdClient.getConnection(server, null);
            if (conn.svc5 != null) {
                V5Unregister(conn, calname, events, h);
            } else if (conn.svc4 != null) {
                V4Unregister(conn, calname, events, h);
            } else {
                throw new CalendarException(10,
                    "no server connection");
            }
        } catch (Exception e) {
            if (e instanceof CalendarException) {
                throw (CalendarException)e;
            } else {
                throw new CalendarException(10,
                    "failed to unregister with server");
            }
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
