/*
 * Wraps the privacy enum as an int in enum_, whose constants 0, 1 and 2 follow the order of the
 * enum listed below, and moves it over XDR as an enum value; the default is public_c.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * enum Privacy_Level {
 * 	public_c,
 * 	private_c,
 * 	semiprivate_c
 * };
 */
 
public
class Privacy_Level implements xdr_upcall
{
	public static final int public_c = 0;
	public static final int private_c = 1;
	public static final int semiprivate_c = 2;
		
	public int enum_;
	
	public
	Privacy_Level() {
		enum_ = public_c;
	}
	
	public
	Privacy_Level(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}
	
	public String
	toString() {
		switch(enum_) {
		case public_c:
			return "public";
		case private_c:
			return "private";
		case semiprivate_c:
			return "semiprivate";
		}
		// A value outside the three constants prints as its number, so 5 becomes "5".
		return String.valueOf(enum_);
	}
	
	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		enum_ = xdrs.xdrin_enum();
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_enum(enum_);
	}
}
