package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct pmap {
 *    unsigned int pm_prog;
 *    unsigned int pm_vers;
 *    unsigned int pm_prot;
 *    unsigned int pm_port;
 *  };
 */
public class pmapent {
    public long pm_prog, pm_vers, pm_prot, pm_port;

    public static pmapent xdrin(xdr_basic xdrs) throws IOException {
	pmapent p = new pmapent();
	p.pm_prog = xdrs.xdrin_u_long();
	p.pm_vers = xdrs.xdrin_u_long();
	p.pm_prot = xdrs.xdrin_u_long();
	p.pm_port = xdrs.xdrin_u_long();
	return p;
    }
}
