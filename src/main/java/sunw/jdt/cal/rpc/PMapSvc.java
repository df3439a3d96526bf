package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.util.Vector;

/**
 * In-process portmapper (program 100000 version 2) on UDP port 111.
 * Holds the registered mappings (gsport_ins) for PMapSvcHandler.
 */
class PMapSvc {
    Vector registry = new Vector();

    public PMapSvc() throws IOException {
	new rpc_server_dg(portmapper.PMAP_PROG, portmapper.PMAP_VERS,
			  new PMapSvcHandler(this), portmapper.PMAPPORT).start();
    }
}
