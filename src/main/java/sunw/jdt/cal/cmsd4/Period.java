/*
 * Holds an Interval, an nth value and an end date for an appointment's period, reading and writing
 * them over XDR in that order, and gives a readable toString.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  typedef int DateTime;
 *  struct Period {
 *    Interval period;
 *    int nth;
 *    DateTime enddate;
 *  };
 */
public
class Period implements xdr_upcall
{
	public Interval period;
	public int nth;
	public int enddate;

	public
	Period() {
		period = new Interval();
		nth = 0;
		enddate = 0;
	}
	
	public
	Period(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}
	
	public String
	toString() {
		return new StringBuffer("Period(period=").append(period)
			.append(", nth=").append(nth).append(", enddate=")
			.append(enddate).append(")").toString();
	}	

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
	        // A fresh Interval is created and then filled; nth travels as an XDR int and enddate
	        // as an XDR long.
	        period = new Interval();
		period.xdrin(xdrs);

		nth = xdrs.xdrin_int();
		enddate = xdrs.xdrin_long();
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		period.xdrout(xdrs);

		xdrs.xdrout_int(nth);
		xdrs.xdrout_long(enddate);
	}
}
