/*
 * Holds the memo conduit's three sync-direction flags and maps them to and from string entries in
 * UserProps settings kept under MemoSyncConduit.def. The constructor calls the inherited
 * getProperties. setSettings parses stored strings into the booleans, and setProperties writes the
 * booleans back as strings. setDefaultSettings turns on only the merge option.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class MemoSyncProperties extends UserProps  {
		
	private static Locale theLocale;
	private static ResourceBundle memoRes, memoTips;
    
    static {
        try {
            theLocale = Locale.getDefault();
            memoRes = ResourceBundle.getBundle(
                "com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages", 
                theLocale);
        } catch (MissingResourceException e) {
            System.err.println("pdasync: MemoSyncProperties can't find properties");
            System.err.println("pdasync:" + e.getMessage());
            // A missing bundle ends the whole process with status 1, unlike in the conduit class.
            System.exit(1);
        }
        
    }


        
	public static final String DT_MODIFIES_PDA = "memoconduit.dtmodifiespda";
	public static final String PDA_MODIFIES_DT = "memoconduit.pdamodifiesdt";
    
	public static final String MERGE_TOGETHER = "memoconduit.mergepdadt";
    /**
     * These are display labels for the options, not the keys under which their values are stored.
     */
    static final String SYNC_NOTHING = "Do Nothing";
	static final String SYNC_DT_MODIFIES_PDA = "Desktop modifies PDA";
	static final String SYNC_PDA_MODIFIES_DT = "PDA modifies Desktop";
    static final String SYNC_MERGE_TOGETHER = "Synchronize the files";
    
	
	public boolean dtModifiesPDA, pdaModifiesDt, mergeBoth;

	
	public MemoSyncProperties()  {
		super("MemoSyncConduit.def", "Memo Synchronization Properties");
		getProperties();
	}
	
	public void setDefaultSettings(Properties userSettings)  {
		
		userSettings.put(DT_MODIFIES_PDA, (Boolean.FALSE).toString());
		userSettings.put(PDA_MODIFIES_DT, (Boolean.FALSE).toString());
		userSettings.put(MERGE_TOGETHER, (Boolean.TRUE).toString());
	}
	
	protected void setSettings()  {
		String tmp = userProps.getProperty(DT_MODIFIES_PDA);
		// A missing key leaves the field unchanged; any value other than a case-insensitive "true"
		// is read as false.
		if (tmp != null)
			dtModifiesPDA = (Boolean.valueOf(tmp)).booleanValue();
		
		tmp = userProps.getProperty(PDA_MODIFIES_DT);
		if (tmp != null)
			pdaModifiesDt = (Boolean.valueOf(tmp)).booleanValue();
         
        tmp = userProps.getProperty(MERGE_TOGETHER);
		if (tmp != null)
			mergeBoth = (new Boolean(tmp)).booleanValue();
	}

    protected void setProperties()  {
		// Each flag is stored as "true" or "false", the form that setSettings parses.
		userProps.put(DT_MODIFIES_PDA, (new Boolean(dtModifiesPDA)).toString());
		userProps.put(PDA_MODIFIES_DT, (new Boolean(pdaModifiesDt)).toString());
		userProps.put(MERGE_TOGETHER, (new Boolean(mergeBoth)).toString());
	}
	
	public void printProps(String whatProps, Properties p)
	{
	}

	protected void savePropertiesError()
	{
	}
	
}
