/*
 * Identifies an appointment by a tick and a key, both ints, which are read and written as XDR long
 * values, tick first.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Id {
 * 	int tick;
 * 	int key;
 * };
 */
public
class Id implements xdr_upcall
{
  public int tick;
  public int key;
  
  public
  Id() { }
  
  public
  Id(int start) {
    tick = start;
    // A new id starts with key 0, and the no-argument constructor leaves both fields at 0.
    key = 0;
  }
  
  public
  Id(xdr_basic xdrs) throws java.io.IOException {
    xdrin(xdrs);
  }
  
  public void
  xdrin(xdr_basic xdrs) throws java.io.IOException {
    tick = xdrs.xdrin_long();
    key = xdrs.xdrin_long();
  }
  
  public void
  xdrout(xdr_basic xdrs) throws java.io.IOException {
    xdrs.xdrout_long(tick);
    xdrs.xdrout_long(key);
  }
}
