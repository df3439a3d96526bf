/*
 * Describes a callback registration: a target Buffer, four ints and an optional next registration,
 * forming a linked list decoded recursively one node per constructor call.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Registration {
 * 	Buffer target;
 * 	int prognum;
 * 	int versnum;
 * 	int procnum;
 * 	int pid;
 * 	Registration * next;
 *  };
 */
public
class Registration implements xdr_upcall
{
	public Buffer target;
	public int prognum;
	public int versnum;
	public int procnum;
	public int pid;
	public Registration next;

	public
	Registration() { }

	public
	Registration(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		// The field order here, buffer then prognum, versnum, procnum and pid, must match xdrout
		// exactly, or later fields are read from the wrong bytes.
		target = new Buffer(xdrs);
		prognum = xdrs.xdrin_int();
		versnum = xdrs.xdrin_int();
		procnum = xdrs.xdrin_int();
		pid = xdrs.xdrin_int();
		next = xdrs.xdrin_pointer()?new Registration(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		target.xdrout(xdrs);
		xdrs.xdrout_int(prognum);
		xdrs.xdrout_int(versnum);
		xdrs.xdrout_int(procnum);
		xdrs.xdrout_int(pid);
		xdrs.xdrout_pointer(next);
	}
}
