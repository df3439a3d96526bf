/*
 * Holds the address conduit's three direction flags and maps them to string properties through
 * UserProps. The constructor names the defaults file and a title, then calls the inherited
 * getProperties. setDefaultSettings supplies the defaults, setSettings parses the stored strings
 * into the flags, and setProperties writes the flags back as strings. The dump methods render the
 * flags and the superclass fields as indented text.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Properties;

/**
  * Contains properties for the address conduit.
  */
public class AddressSyncProperties extends UserProps
    implements ObjDump {

    public static final
    String PILOT_MODIFIES     = "addressconduit.pilotmodifies";

    public static final
    String ADDRESS_MODIFIES   = "addressconduit.addressmodifies";

    public static final
    String MERGE_TOGETHER     = "addressconduit.mergetogether";

    /**
     * The flags start false, and a key with no stored value leaves its flag unchanged in
     * setSettings.
     */
    public boolean pilotModifies;

    public boolean addressModifies;

    public boolean mergeTogether;

    public AddressSyncProperties() {
        super("AddressSyncConduit.def",
          "Address Synchronization Properties");
        getProperties();
    }


    /**
     * By default only mergeTogether is true, so the dialog opens with "Synchronize the files"
     * selected and configure picks sync type 0.
     */
    public void setDefaultSettings(Properties userSettings) {
        userSettings.put(PILOT_MODIFIES, Boolean.FALSE.toString());
        userSettings.put(ADDRESS_MODIFIES, Boolean.FALSE.toString());
        userSettings.put(MERGE_TOGETHER, Boolean.TRUE.toString());
    }

    protected void setSettings() {
        String str = userProps.getProperty(PILOT_MODIFIES);
        if (str != null) {
            // Boolean(String) is true only for "true" in any case, so any other stored text reads
            // as false.
            pilotModifies = new Boolean(str).booleanValue();
        }
        str = userProps.getProperty(ADDRESS_MODIFIES);
        if (str != null) {
            addressModifies = new Boolean(str).booleanValue();
        }
        str = userProps.getProperty(MERGE_TOGETHER);
        if (str != null) {
            mergeTogether = new Boolean(str).booleanValue();
        }
    }

    protected void setProperties() {
        // Each flag is stored as "true" or "false", the form setSettings parses.
        userProps.put(PILOT_MODIFIES, new Boolean(pilotModifies).toString());

        userProps.put(ADDRESS_MODIFIES, new Boolean(addressModifies).toString());

        userProps.put(MERGE_TOGETHER, new Boolean(mergeTogether).toString());
    }

    protected void savePropertiesError() {
    }

    public void printProps(String s, Properties p)
    {
    }

    /**
     * Returns a formatted string with all fields and values.
     */
    public String dump()
    {
        // dump indents by one tab, while dumpFormatted() uses none.
        return dumpFormatted(1);
    }

    /**
     * Returns a formatted string with all fields and values.
     */
    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    /**
     * Returns a formatted string with all fields and values.
     * @param nTabs The number of tabs to offset the output.
     */
    public String dumpFormatted(int nTabs)
    {
        // The superclass section is always indented by one tab, whatever nTabs is.
        String tabs = SyncUtils.makeTabsString(nTabs);
        return tabs
            + "AddressSyncProperties\n"
            + tabs + "  {\n"
            + tabs + "    pilotModifies:       " + pilotModifies + "\n"
            + tabs + "    addressModifies:     " + addressModifies + "\n"
            + tabs + "    mergeTogether:       " + mergeTogether + "\n"
            + super.dumpFormatted(1) + "\n"
            + tabs + "  }\n";
    }
}
