/*
 * Holds the memo conduit's three sync-direction flags and converts them to and from string
 * properties kept by the UserProps base class under the memoconduit.* keys. setDefaultSettings
 * supplies the starting values, setSettings parses the stored strings into the boolean fields, and
 * setProperties writes the fields back as "true" or "false".
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * MemoSyncProperties is where the conduit's external settings are kept
 */

public class MemoSyncProperties extends UserProps {
    // values from properties file
    private static Locale theLocale;
    private static ResourceBundle memoRes;
    private static ResourceBundle memoTips;

    //Property Strings
    public static final String DT_MODIFIES_PDA = "memoconduit.dtmodifiespda";
    public static final String PDA_MODIFIES_DT = "memoconduit.pdamodifiesdt";
    public static final String MERGE_TOGETHER = "memoconduit.mergepdadt";

    //Command Strings
    static final String SYNC_NOTHING = "Do Nothing";
    static final String SYNC_DT_MODIFIES_PDA = "Desktop modifies PDA";
    static final String SYNC_PDA_MODIFIES_DT = "PDA modifies Desktop";
    static final String SYNC_MERGE_TOGETHER = "Synchronize the files";

    // The actual properties themselves
    public boolean dtModifiesPDA;
    public boolean pdaModifiesDt;
    public boolean mergeBoth;

    static {
        // Ends the JVM if the message bundle is missing, just as the dialog class does.
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages",
                                                theLocale);
        } catch (MissingResourceException e) {
            System.err.println("pdasync: MemoSyncProperties can't find properties");
            System.err.println("pdasync:" + e.getMessage());
            System.exit(1);
        }
    }

    public MemoSyncProperties() {
        // Passes the settings file name and a description to UserProps, then loads the stored
        // settings at once.
        super("MemoSyncConduit.def", "Memo Synchronization Properties");
        getProperties();
    }

    public void printProps( String str, Properties p ) {
    }

    public void setDefaultSettings( Properties userSettings ) {
        // The defaults select only merging, e.g. dtmodifiespda=false, pdamodifiesdt=false,
        // mergepdadt=true.
        userSettings.put( this.DT_MODIFIES_PDA, Boolean.FALSE.toString() );
        userSettings.put( this.PDA_MODIFIES_DT, Boolean.FALSE.toString() );
        userSettings.put( this.MERGE_TOGETHER, Boolean.TRUE.toString() );
    }

    protected void setSettings() {
        String tmp;

        // A missing key leaves the field as it was; Boolean parsing yields true only for "true" in
        // any letter case, so "yes" or "1" become false.
        tmp = userProps.getProperty( this.DT_MODIFIES_PDA );
        if ( tmp != null )
            dtModifiesPDA = ( new Boolean( tmp )).booleanValue();

        tmp = userProps.getProperty( this.PDA_MODIFIES_DT );
        if ( tmp != null )
            pdaModifiesDt = ( new Boolean( tmp )).booleanValue();

        tmp = userProps.getProperty( this.MERGE_TOGETHER );
        if ( tmp != null )
            mergeBoth = ( new Boolean( tmp )).booleanValue();
    }

    /**
     * Writes the fields back under the same keys that setSettings reads, so saving and then
     * loading gives back the same three flags.
     */
    protected void setProperties() {
        userProps.put( this.DT_MODIFIES_PDA, new Boolean( dtModifiesPDA ).toString() );
        userProps.put( this.PDA_MODIFIES_DT, new Boolean( pdaModifiesDt ).toString() );
        userProps.put( this.MERGE_TOGETHER, new Boolean( mergeBoth ).toString() );
    }

    protected void savePropertiesError() {
    }

}
