/*
 * Exception carrying the major and minor version an operation needs, which getMessage places
 * before the base message.
 */
package palm.conduit;

public class SyncVersionException extends SyncException
{
	public final static int METHOD_NOT_SUPPORTED = 20480;
	int major;
	int minor;

	SyncVersionException(String msg, int major, int minor) 
	{
		super(msg);
		this.major = major;
		this.minor = minor;
	}

	public int getMajorVersion()
	{
		return major;
	}
  
  	public String getMessage()
  	{
		// With major 3 and minor 1 this gives "Version 3.1 required. " then the base message.
		return "Version " + major + "." + minor + " required. " + superGetMessage();
  	}

	public int getMinorVersion()
	{
		return minor;
	}
}
