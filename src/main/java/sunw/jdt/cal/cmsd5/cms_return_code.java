package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;

/**
 *  typedef uint32 cms_return_code;  (0 = success, else a CSA error code)
 */
public class cms_return_code extends uint32
{
	public cms_return_code()
	{
		super(0L);
	}

	public cms_return_code(xdr_basic xdrs) throws IOException
	{
		super(xdrs);
	}
}
