package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

/**
 * This class implements the RPC svc_upcall interface.  It handles
 * the incoming callbacks from the server.
 *
 * @see sunw.jdt.cal.rpc.svc_upcall
 */
class CBSvrV1 implements svc_upcall {
    /**
     * Receives every callback that passes the checks in update_callback.
     */
    RpcCBHandler mhandler;

    public CBSvrV1(RpcCBHandler h) {
        mhandler = h;
    }

    /**
     * the dispatch method called upon receiving a RPC message
     */
    public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
    throws IOException {
        if (Debug.on) {
            System.out.println("**** CBSvrV1 dispatch: procno = " + procno);
        }

        Table_Res arg;
        xdrout_upcall res = null;

        // Only PROCNUM is handled. Any other procedure number is ignored, and both paths return a
        // null result.
        switch (procno) {
            case CBListener.PROCNUM:
                arg = new Table_Res(xdrs);
                // Assumes the stream is a datagram stream. The sender's host becomes the event
                // host.
                update_callback(arg, ((xdr_dg)xdrs).getHost());
                if (Debug.on) {
                    System.out.println(
                               "*** returning from handler, back to dispatch");
                }
                break;
            default:
        }

        return res;
    }

    /**
     * handle the callback from the server and inform the interested party
     */
    void update_callback(Table_Res args, String rhost) throws IOException {
        // Only results tagged 3 that carry an appointment are passed on. Anything else is dropped
        // without notice.
        if (args.res.tag.enum_ != 3 || args.res.i == null) {
            return;
        }

        // a version 1 callback does not tell whether the entry was
        // added, deleted or updated
        CalEvent evt = new CalEvent(rhost, CBListener.VERSION1,
            CalEventType.ENTRY_ADDED | CalEventType.ENTRY_DELETED |
            CalEventType.ENTRY_UPDATED, null, null);
        // The type is the OR of the three entry flags. getId accepts it through its bitwise test,
        // but getDate, getScope and getNewId compare with == and throw.
        evt.setId(args.res.i.appt_id.key);

        mhandler.handleEvent(evt);
    }
}
