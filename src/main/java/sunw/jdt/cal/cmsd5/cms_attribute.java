/*
 * Pairs an attribute name with an optional value and moves both through XDR: the name is always
 * encoded, and the value follows a presence flag, so a null value travels as absent.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_attribute implements xdr_upcall
{
	public cms_attr_name name;
	public cms_attribute_value value;
	
	public cms_attribute() 
	{
	}
	
	public cms_attribute(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}
	
	public void print()
	{
		if (name == null) {
			System.out.println("cms name: null");
		} else {
			System.out.print("cms hashnum = " + name.num + ", ");
			System.out.println("name = " + name.name.val);
		}
		
		if (value == null)
			System.out.println("null value");
		else
			value.print();
	}


	public void xdrin(xdr_basic xdrs) throws IOException
	{
		name = new cms_attr_name(xdrs);
		// Reads the presence flag first; when it is false, value stays null and nothing more is
		// consumed from the stream.
		value = (xdrs.xdrin_pointer() ? new cms_attribute_value(xdrs) : null);
	}
   
	public void xdrout(xdr_basic xdrs) throws IOException
	{
		name.xdrout(xdrs);
		xdrs.xdrout_pointer(value);
	}
}
