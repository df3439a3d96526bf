/*
 * Holds the three address conduit choices as booleans and moves them to and from string entries in
 * the inherited userProps, under the addressconduit keys. The constructor passes a settings file
 * name and a title to UserProps and then loads the stored values through getProperties.
 * setProperties copies the fields into the property table, and setSettings copies the table back
 * into the fields.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Properties;

public class AddressSyncProperties 
    extends UserProps
    implements ObjDump
{
    public static final String PILOT_MODIFIES   = "addressconduit.pilotmodifies";
    public static final String ADDRESS_MODIFIES = "addressconduit.addressmodifies";
    public static final String MERGE_TOGETHER   = "addressconduit.mergetogether";

    public boolean pilotModifies;
    public boolean addressModifies;
    public boolean mergeTogether;

    public AddressSyncProperties() {
        super("AddressSyncConduit.def", 
              "Address Synchronization Properties");
        getProperties();
    }

    public String dump() {
        return dumpFormatted(1);
    }

    public String dumpFormatted() {
        return dumpFormatted(0);
    }

    /**
     * Indents each line by numTabs tabs and nests the parent's dump at one tab, so dump() indents
     * everything one level deeper than dumpFormatted().
     */
    public String dumpFormatted(int numTabs) {
        String tabs = SyncUtils.makeTabsString(numTabs);
        return
            new String(
            tabs +
            "AddressSyncProperties" + "\n" +
            tabs +
            "  {\n" +
            tabs +
            "    pilotModifies:       " + pilotModifies + "\n" +
            tabs +
            "    addressModifies:     " + addressModifies + "\n" +
            tabs +
            "    mergeTogether:       " + mergeTogether + "\n" +
            super.dumpFormatted(1) + "\n" +
            tabs +
            "  }\n"
            );
    }

    public void printProps(String msg, Properties props) {
    }

    protected void savePropertiesError() {}

    /**
     * Defaults to merging, with neither side overwriting the other.
     */
    public void setDefaultSettings(Properties userSettings) {
        userSettings.put(PILOT_MODIFIES,   Boolean.FALSE.toString());
        userSettings.put(ADDRESS_MODIFIES, Boolean.FALSE.toString());
        userSettings.put(MERGE_TOGETHER,   Boolean.TRUE.toString());
    }

    /**
     * Stores each flag as the string "true" or "false".
     */
    protected void setProperties() {
        super.userProps.put(PILOT_MODIFIES,
                       new Boolean(pilotModifies).toString());
        super.userProps.put(ADDRESS_MODIFIES,
                       new Boolean(addressModifies).toString());
        super.userProps.put(MERGE_TOGETHER,
                       new Boolean(mergeTogether).toString());
    }

    /**
     * A missing key leaves its field unchanged. Any value other than a case-insensitive "true"
     * becomes false, following Boolean(String).
     */
    protected void setSettings() {
        String value = super.userProps.getProperty(PILOT_MODIFIES);
        if (value != null ) 
            pilotModifies = new Boolean(value).booleanValue();

        value = super.userProps.getProperty(ADDRESS_MODIFIES);
        if (value != null ) 
            addressModifies = new Boolean(value).booleanValue();

        value = super.userProps.getProperty(MERGE_TOGETHER);
        if (value != null ) 
            mergeTogether = new Boolean(value).booleanValue();
    }
}
