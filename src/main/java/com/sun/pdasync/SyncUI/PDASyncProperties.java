package com.sun.pdasync.SyncUI;

import com.sun.pdasync.CommPort.SerialPortCommunicator;
import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/** This class is used as a container for all the PDA sync properties.
 *  These properties may be set by the user through the UI.
 *  The <code>userProps</code> properties object is used to read/write
 *  properties from file.
 */
public class PDASyncProperties extends UserProps {

    /** The default Locale object */
    private static Locale theLocale;
    /** Resource bundle with properties */
    private static ResourceBundle propRes;
    // Initialize the locale and ResourceBundle
    static {
        try {
            theLocale = Locale.getDefault ();
            propRes = ResourceBundle.getBundle (
                "com.sun.pdasync.ListResourceBundle.SyncUIMessages",
                theLocale);
        } catch (MissingResourceException e) {
            // Without the bundle no speed label can be matched, so the process exits.
            System.err.println ("PDASync: can't find properties");
            System.err.println ("PDASync:" + e.getMessage ());
            System.exit (1);
        }
    }


    public static final String PORT_PROP = "pdasync.port";
    public static final String PORT_SPEED_PROP = "pdasync.portspeed";
    public static final String AUTO_CLOSE_PROP = "pdasync.autoclose";

    /** The current pilot port */
    public String pdasyncPort;
    /** The current pilot port speed */
    public int    pdasyncPortSpeed;
    /** The current 'auto close' setting */
    public boolean     pdasyncAutoClose;

    /** This is the constructor for the PDASyncProperties class */
    public PDASyncProperties () {
        super ("PDASync.def", "PDA Sync Properties");
        // retrieve settings
        getProperties ();
    }

    /** To set the default settings for pdasyncProperties */
    public void setDefaultSettings (Properties userSettings) {
        String default_port = null;
        // Get a vector containing the names of the serial ports available on the system
        Vector ports = SerialPortCommunicator.getNamesOfPorts ();
        // With no ports the port key is left unset, and setSettings then leaves pdasyncPort null.
        if (ports != null && ports.size () > 0) {
            // Set the default port to the first port in the vector
            default_port = new String ( (String)ports.elementAt (0));
            // the port is only stored when it has a name
            Boolean gotString = new Boolean (default_port.length () > 0);
            // An empty port name is never stored as the default.
            if (gotString.booleanValue ()) {
                userSettings.put (PORT_PROP, default_port);
            }
        }
        // A speed of 0 is read as "as fast as possible" by getPortSpeedString.
        userSettings.put (PORT_SPEED_PROP, Integer.toString (0));
        userSettings.put (AUTO_CLOSE_PROP, Boolean.TRUE.toString ());
    }

    /** To set this classes data members to those values in the Properties file */
    protected void setSettings () {
        String tmp = userProps.getProperty (PORT_PROP);
        if (tmp != null) {
            pdasyncPort = new String (tmp);
        }
        tmp = userProps.getProperty (PORT_SPEED_PROP);
        if (tmp != null) {
            // A non-numeric stored speed throws NumberFormatException here.
            pdasyncPortSpeed = Integer.parseInt (tmp);
        }
        tmp = userProps.getProperty (AUTO_CLOSE_PROP);
        if (tmp != null) {
            // Any text other than "true", in any case, gives false.
            pdasyncAutoClose = new Boolean (tmp).booleanValue ();
        }
    }

    /** To set the Properties in the userProps object to the data members in this class */
    protected void setProperties () {
        // A null port is not written, so whatever port was stored before remains.
        if (pdasyncPort != null) {
            userProps.put (PORT_PROP, pdasyncPort);
        }
        userProps.put (PORT_SPEED_PROP,
                       new Integer (pdasyncPortSpeed).toString ());
        userProps.put (AUTO_CLOSE_PROP,
                       new Boolean (pdasyncAutoClose).toString ());
    }

    /** This method is overridden so that we do not display an error dialog box
    */
    protected void savePropertiesError () {
        // We do not display the error message dialog
    }

    /** Set function for the port speed; 0 means as fast as possible */
    public void setPortSpeed (String newVal) {
        // newVal must be one of the localized labels from the same keys the speed combo box uses;
        // any other text, including the fastest label, sets 0.
        if (newVal.equals (propRes.getString ("115,200"))) {
            pdasyncPortSpeed = 115200;
        }
        else if (newVal.equals (propRes.getString ("57,600"))) {
            pdasyncPortSpeed = 57600;
        }
        else if (newVal.equals (propRes.getString ("38,400"))) {
            pdasyncPortSpeed = 38400;
        }
        else if (newVal.equals (propRes.getString ("19,200"))) {
            pdasyncPortSpeed = 19200;
        }
        else if (newVal.equals (propRes.getString ("9600"))) {
            pdasyncPortSpeed = 9600;
        }
        else {
            pdasyncPortSpeed = 0;
        }
    }

    /** To retrieve the string representation of the speed setting */
    public String getPortSpeedString () {
        // Any value not listed, 0 included, shows as the fastest label. A stored 14400, for
        // example, appears as "As fast as possible".
        switch (pdasyncPortSpeed) {
        case 9600:
            return new String (propRes.getString ("9600"));
        case 19200:
            return new String (propRes.getString ("19,200"));
        case 38400:
            return new String (propRes.getString ("38,400"));
        case 57600:
            return new String (propRes.getString ("57,600"));
         case 115200:
           return new String (propRes.getString ("115,200"));
        default:
            return new String (propRes.getString ("As fast as possible"));
        }
    }

    /** A debugging method that displays the values in this properties class
     *  on the command line
     *  @param msg     a String to use to identify this object
     *  @param props   the Properties object from which to retrieve info
     */
    public void printProps (String msg, Properties props) {
        System.out.println ("Settings: " + msg);
        System.out.println ("\tPort: " + props.getProperty (PORT_PROP));
        System.out.println ("\tSpeed: " + props.getProperty (PORT_SPEED_PROP));
        System.out.println ("\tAutoClose: " + props.getProperty (AUTO_CLOSE_PROP));
    }

}
