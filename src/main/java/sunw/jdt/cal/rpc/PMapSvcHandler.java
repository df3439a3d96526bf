/*
 * Serves the port-mapping calls against the shared registry held by the PMapSvc passed in.
 * dispatch decodes a gsport_ins argument from the stream and routes it by procedure number to
 * setport, unsetport or getport. Each of these reads or changes that registry and returns the
 * result object to be encoded. Any other procedure number gets null, so the caller has no result
 * to send.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.util.Enumeration;

class PMapSvcHandler implements svc_upcall {
    PMapSvc msvc;

    public PMapSvcHandler(PMapSvc svc) {
	this.msvc = svc;
    }

    public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
				throws IOException {
	setport_outs	sout;
	getport_outs	gout;

	switch(procno) {
	    case portmapper.PROC_SETPORT:
		sout= setport(new gsport_ins(xdrs));
		return sout;
		
	    case portmapper.PROC_UNSETPORT:
		sout= unsetport(new gsport_ins(xdrs));
		return sout;

	    case portmapper.PROC_GETPORT:
		gout= getport(new gsport_ins(xdrs));
		return gout;

	    default:
		// Includes PROC_NULL and PROC_DUMP, which this handler does not serve.
		return (xdrout_upcall)null;
	}
    }

    /**
     * Walks the registry in order and returns the port of the first entry that matches program,
     * version and protocol; the requested port field is ignored.
     */
    public getport_outs getport(gsport_ins arg) throws IOException {
        gsport_ins preg;
        getport_outs outs= new getport_outs();

        // Zero is the reply for "not registered", which is kept when the registry is empty or
        // nothing matches.
        outs.val = 0;
        if (msvc.registry.size() > 0) {
            for(Enumeration e = msvc.registry.elements() ; e.hasMoreElements() ; ) {
                 preg= (gsport_ins)e.nextElement();
                 if ((arg.pm_prog == preg.pm_prog))  {
                     if ((arg.pm_vers == preg.pm_vers) && (arg.pm_prot == preg.pm_prot))  {
                         outs.val = preg.pm_port;
                         return outs;
                     }
                 }
            }
         }
        return outs;
    }

    /**
     * Appends without checking for an existing entry, so a repeated registration leaves
     * duplicates, and getport returns the earliest one.
     */
    public setport_outs setport(gsport_ins arg) throws IOException {
        msvc.registry.addElement(arg);
        setport_outs outs= new setport_outs();

        outs.val= true;
        return outs;
    }

    /**
     * An entry is removed only if all four fields match, including the port. The reply is true
     * whether or not anything was removed.
     */
    public setport_outs unsetport(gsport_ins arg) throws IOException {
        gsport_ins  preg;
        setport_outs outs= new setport_outs();

        if (msvc.registry.size() > 0) {
            for(Enumeration e = msvc.registry.elements() ; e.hasMoreElements() ; ) {
                 preg= (gsport_ins)e.nextElement();
                 if ((arg.pm_prog == preg.pm_prog))  {
                     if (arg.pm_vers == preg.pm_vers)  {
                         if (arg.pm_prot == preg.pm_prot)  {
                              if (arg.pm_port == preg.pm_port)  {
                                  // The loop stops after the first removal, so one call drops at
                                  // most one of several identical entries.
                                  msvc.registry.removeElement(preg);
				  break;
                              }
                         }
                     }
                 }
            }
         }
        outs.val= true;
        return outs;
    }
}
