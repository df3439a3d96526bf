/*
 * Decodes version 2 callback messages from the calendar server and passes them on to one handler.
 * dispatch acts only on procedure CBListener.PROCNUM: it reads a cmcb_update_callback_args from
 * the XDR stream, takes the sender host from the datagram stream, and calls CMCB_UPDATE_CALLBACK.
 * That method prints the payload for the reason when Debug is on, then gives the handler the
 * CalEvent that CBDataConverter builds from the host and the arguments. dispatch returns null for
 * every procedure number.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd5.cmcb_add_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_cal_attr_data;
import sunw.jdt.cal.cmsd5.cmcb_delete_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;
import sunw.jdt.cal.cmsd5.cmcb_update_entry_data;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

/**
 * This class implements the RPC svc_upcall interface
 *
 * @see sunw.jdt.cal.rpc.svc_upcall
 */
class CBSvrV2 implements svc_upcall {
    /**
     * Receives every converted event; it is set once by the constructor and never replaced.
     */
    RpcCBHandler mhandler;

    public CBSvrV2(RpcCBHandler h) {
        mhandler = h;
    }
        
    void CMCB_UPDATE_CALLBACK(cmcb_update_callback_args args, String rhost)
        throws IOException
    {
        if (Debug.on) {
            System.out.println("***** in CMCB_UPDATE_CALLBACK");
            System.out.println("calendar = " + args.calendar);
            System.out.println("user = " + args.user);
            System.out.println("reason = " + args.data.reason.value);

            // Each case reads only the union member that belongs to the reason code; any other
            // reason prints nothing past the reason line.
            switch (args.data.reason.value) {
            case 8: // entry added
                cmcb_add_entry_data ad = args.data.reason__adata;
                System.out.println("id = " + ad.id);

                break;

            case 16: // entry deleted
                cmcb_delete_entry_data dd = args.data.reason__ddata;
                System.out.println("id = " + dd.id);
                System.out.println("scope = " + dd.scope);
                System.out.println("time = " + dd.time);

                break;

            case 32: // entry updated
                cmcb_update_entry_data ud = args.data.reason__udata;
                System.out.println("new id = " + ud.newid);
                System.out.println("old id = " + ud.oldid);
                System.out.println("scope = " + ud.scope);
                System.out.println("time = " + ud.time);

                break;

            case 4: // calendar attributes updated
                cmcb_cal_attr_data cd = args.data.reason__cdata;
                System.out.println("number of attrs updated = " +
                                cd.names.length);
                
                for (int i = 0; i < cd.names.length; i++) {
                    System.out.println("name #" + (i+1) + " = " +
                                    cd.names[i].val);
                }
                break;
            default:
                break;
            }
        }

        // Runs whether or not Debug is on, so the handler sees every decoded callback, with no
        // filtering here by reason.
        mhandler.handleEvent(CBDataConverter.toCalEvent(rhost, args));
    }

    /**
     * the dispatch method called upon receiving a RPC message
     */
    public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
        throws IOException
    {
        if (Debug.on) {
            System.out.println("**** dispatch: procno = " + procno);
        }

        cmcb_update_callback_args arg;
        // Stays null on every path, so no result data is encoded for the reply.
        xdrout_upcall res = null;

        switch (procno) {
            case CBListener.PROCNUM:
                // The arguments must be fully decoded before the handler runs; the cast needs xdrs
                // to be an xdr_dg, and any other stream type raises ClassCastException.
                arg = new cmcb_update_callback_args(xdrs);
                CMCB_UPDATE_CALLBACK(arg, ((xdr_dg)xdrs).getHost());
                if (Debug.on) {
                    System.out.println(
                               "*** returning from handler, back to dispatch");
                }
                break;
            // Unknown procedure numbers are ignored without reading the stream.
            default:
        }

        return res;
    }
}
