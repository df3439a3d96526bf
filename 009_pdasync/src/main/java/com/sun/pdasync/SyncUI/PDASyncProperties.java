/*
 * Keeps the sync connection settings (serial port name, port speed and auto-close flag) as public
 * fields and converts them to and from string properties under the pdasync.* keys.
 * getPortSpeedString and setPortSpeed translate the numeric speed to and from localized labels.
 * The defaults are the first serial port name reported, speed 0 and auto-close true. The
 * constructor hands a definitions file name and a title to UserProps and then calls the inherited
 * getProperties.
 */
package com.sun.pdasync.SyncUI;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

public class PDASyncProperties extends UserProps {

    private static Locale theLocale;
    private static ResourceBundle propRes;
    static {
	// If the bundle is missing when the class loads, the error is printed and the JVM exits with
	// status 1.
	try {
	    theLocale = Locale.getDefault();
	    propRes = ResourceBundle.getBundle(
	    "com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);
	} catch (MissingResourceException e) {
	    System.err.println("PDASync: can't find properties");
	    System.err.println(
		new StringBuffer("PDASync:").append(e.getMessage()).toString());
	    System.exit(1);
	}
    }

    /**
     * Define any user properties
     */
    public static final String PORT_PROP = "pdasync.port";
    public static final String PORT_SPEED_PROP = "pdasync.portspeed";
    public static final String AUTO_CLOSE_PROP = "pdasync.autoclose";

    /**
     * Define any necessary local variables
     */
    public String pdasyncPort;
    /**
     * Bits per second, where 0 means as fast as possible.
     */
    public int pdasyncPortSpeed;
    public boolean pdasyncAutoClose;

    public PDASyncProperties() {
	super("PDASync.def", "PDA Sync Properties");
	getProperties();
    }

    public String getPortSpeedString() {

	// Only the five listed rates have their own labels; 0 and every other value, such as 14400,
	// map to the as-fast-as-possible label.
	switch (pdasyncPortSpeed) {

	    case 9600:
		return new String (propRes.getString("9600"));
	    case 19200:
		return new String (propRes.getString("19,200"));
	    case 38400:
		return new String (propRes.getString("38,400"));
	    case 57600:
		return new String (propRes.getString("57,600"));
	    case 115200:
		return new String (propRes.getString("115,200"));
	    default:
		return new String (propRes.getString(
		"As fast as possible"));
	}
    }

    public void printProps(String msg, Properties props) {

	System.out.println("Settings: " + msg);
	System.out.println("\tPort: " + props.getProperty(PORT_PROP));
	System.out.println("\tSpeed: " + props.getProperty(PORT_SPEED_PROP)
			 );
	System.out.println("\tAutoClose: "  +
			  props.getProperty(AUTO_CLOSE_PROP)
			  );
    }

    // Nothing to do when saving the properties fails
    protected void savePropertiesError( ) {
    }

    // Define default user properties
    public void setDefaultSettings(Properties userSettings) {

	String default_port = null;
	Vector ports = null;

	// get the possible devices to assign default port
	ports = SerialPortCommunicator.getNamesOfPorts();
	// When no ports are reported, or the first name is empty, no port key is written and the port
	// stays unset.
	if (ports != null && ports.size() > 0) {

	    // get only the first one
	    default_port = new String((String)ports.elementAt(0));
	    final boolean gotString = default_port.length() > 0;

	    if (gotString) {

		userSettings.put(PORT_PROP, default_port);
	    }
	}

	// Default speed is as fast as possible
    	userSettings.put(PORT_SPEED_PROP, Integer.toString(0));
	userSettings.put(AUTO_CLOSE_PROP, (new Boolean(true)).toString());
     }

    public void setPortSpeed(String newVal) {

	// Compares against the same localized labels that getPortSpeedString returns, so the two
	// round-trip: the 38,400 label gives 38400 and back. Any text that matches none of them,
	// including the as-fast-as-possible label, becomes 0, and newVal must not be null.
	if (newVal.equals(propRes.getString("115,200")))
	    pdasyncPortSpeed = 115200;
	else if (newVal.equals(propRes.getString("57,600")))
	    pdasyncPortSpeed = 57600;
	else if (newVal.equals(propRes.getString("38,400")))
	    pdasyncPortSpeed = 38400;
	else if (newVal.equals(propRes.getString("19,200")))
	    pdasyncPortSpeed = 19200;
	else if (newVal.equals(propRes.getString("9600")))
	    pdasyncPortSpeed = 9600;
	else
	    pdasyncPortSpeed = 0; //AS_FAST_AS_POSSIBLE
    }

    protected void setProperties() {

	// pdasyncPort must be non-null here, because a Properties table throws NullPointerException
	// for a null value.
	userProps.put(PORT_PROP, pdasyncPort);
	userProps.put(PORT_SPEED_PROP,
		      (new Integer(pdasyncPortSpeed)).toString());
	userProps.put(AUTO_CLOSE_PROP,
		      (new Boolean(pdasyncAutoClose)).toString());

    }

    protected void setSettings() {
	String tmp;

	tmp = userProps.getProperty(PORT_PROP);
	if (tmp != null) {
	    pdasyncPort = new String(tmp);
	}
	tmp = userProps.getProperty(PORT_SPEED_PROP);
	if (tmp != null) {
	    // A stored speed that is not a decimal integer makes parseInt throw NumberFormatException.
	    pdasyncPortSpeed = Integer.parseInt(tmp);
	}
	// Auto-close becomes true only for the text true in any letter case.
	tmp = userProps.getProperty(AUTO_CLOSE_PROP);
	if (tmp != null) {
	    pdasyncAutoClose = (new Boolean(tmp)).booleanValue();
	}
    }
}
