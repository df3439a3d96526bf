package com.sun.pdasync.SyncUI;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

//
//  This class deals with settings that define the preferred port and port
//  speed for communication with a PDA.
//
//  Values are loaded from a file and exported in a file.
//
public class PDASyncProperties extends UserProps {

    // Our handles to the resource properties for i18n
	private static Locale theLocale;
    private static ResourceBundle propRes;

    static {
	// If the message bundle is missing, the whole process exits with status 1 when this class is
	// first loaded.
	try {
	    theLocale = Locale.getDefault();
	    propRes = ResourceBundle.getBundle(
		"com.sun.pdasync.ListResourceBundle.SyncUIMessages",
		theLocale);
	} catch (MissingResourceException mre) {
	    System.err.println("PDASync: can't find properties");
	    System.err.println("PDASync:" + mre.getMessage());
	    System.exit(1);
	}
    }

    // Property names to be used as keys
    public static final String PORT_PROP = "pdasync.port";
    public static final String PORT_SPEED_PROP = "pdasync.portspeed";
    public static final String AUTO_CLOSE_PROP = "pdasync.autoclose";

    // Properties data themselves
    public String pdasyncPort;
    public int pdasyncPortSpeed;
    public boolean pdasyncAutoClose;

    public PDASyncProperties() {
	super ("PDASync.def", "PDA Sync Properties");
	getProperties();
    }


    public void setDefaultSettings(Properties userSettings) {
	// Set default properties
	String default_port = null;
	Vector ports = SerialPortCommunicator.getNamesOfPorts();
	// A default port is set only when more than one port is listed and the first name is
	// non-empty. Otherwise PORT_PROP gets no default.
	if ((ports != null) && (ports.size() > 1)) {
	    default_port = new String((String)ports.elementAt(0));
	    Boolean gotString = new Boolean(default_port.length() > 0);
            if (gotString) {
		userSettings.put(PORT_PROP, default_port);
	    }
	}

	// 0 means as fast as possible
	userSettings.put(PORT_SPEED_PROP, Integer.toString(0));
	userSettings.put(AUTO_CLOSE_PROP, (Boolean.TRUE).toString());
    }

    // Convert property strings to usable values
    protected void setSettings() {
	String tmp = userProps.getProperty(PORT_PROP);
	if (tmp != null)
	    pdasyncPort = new String(tmp);

	tmp = userProps.getProperty(PORT_SPEED_PROP);
	if (tmp != null)
	    pdasyncPortSpeed = Integer.parseInt(tmp);

	tmp = userProps.getProperty(AUTO_CLOSE_PROP);
	if (tmp != null)
	    pdasyncAutoClose = new Boolean(tmp).booleanValue();
    }

    // Put the values to be saved into the userprops
    protected void setProperties() {
	// pdasyncPort must be non-null here, since Properties.put throws NullPointerException on a
	// null value.
	userProps.put(PORT_PROP, pdasyncPort);
	userProps.put(PORT_SPEED_PROP,
		      new Integer(pdasyncPortSpeed).toString());
	userProps.put(AUTO_CLOSE_PROP,
		      new Boolean(pdasyncAutoClose).toString());
    }

    // Save errors are not reported
    protected void savePropertiesError() {
    }

    //  Port speed specified by user will be one of the strings listed below.
    //  Compare the string to the translated value and set the property value
    //  to a numeric identifier.
    //
    public void setPortSpeed(String newVal) {

	// newVal must be non-null. It is compared with the translated labels, whose keys are the
	// English labels. Any string not listed maps to 0.
	if ((newVal.equals(propRes.getString("115,200")))) {
	    pdasyncPortSpeed = 115200;
	}
	else if (newVal.equals(propRes.getString("57,600"))) {
	    pdasyncPortSpeed = 57600;
	}
	else if (newVal.equals(propRes.getString("38,400"))) {
	    pdasyncPortSpeed = 38400;
	}
	else if (newVal.equals(propRes.getString("19,200"))) {
	    pdasyncPortSpeed = 19200;
	}
	else if (newVal.equals(propRes.getString("9600"))) {
	    pdasyncPortSpeed = 9600;
	}
	else { // port speed defaults to ASAP if nothing else specified
	    pdasyncPortSpeed = 0;
	}
    }

    // Obtain a language-translated name of the port speed
    //
    public String getPortSpeedString() {
	// This is the inverse of setPortSpeed, so 57600 round-trips through its label. Any other
	// value, including 0, shows the "As fast as possible" label.
	switch (pdasyncPortSpeed) {
	case 115200:
	    return new String(propRes.getString("115,200"));
	case 57600:
	    return new String(propRes.getString("57,600"));
	case 38400:
	    return new String(propRes.getString("38,400"));
	case 19200:
	    return new String(propRes.getString("19,200"));
	case 9600:
	    return new String(propRes.getString("9600"));
	default:   // port speed defaults to ASAP if nothing else specified
	    return new String(propRes.getString("As fast as possible"));
	}
    }

    public void printProps(String msg, Properties props) {
	System.out.println("Settings: " + msg);
	System.out.println("\tPort: " +
			   props.getProperty(PORT_PROP));
	System.out.println("\tSpeed: " +
			   props.getProperty(PORT_SPEED_PROP));
	System.out.println("\tAutoClose: " +
			   props.getProperty(AUTO_CLOSE_PROP));
    }
}
