package com.sun.pdasync.HotSync;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.Registry.ConduitStateInfo;
import com.sun.pdasync.Registry.Registry;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The pdasync post-synchronization manager.
 */

public class CPostGeneralSyncManager extends CConduitManager implements Serializable {

    //-------------------------------------
    // Exception Message File
    //-------------------------------------
    private static Locale theLocale;
    /**
     * Shared by all instances. The static block either sets it or ends the process, so code using
     * it never sees it unset.
     */
    private static ResourceBundle messages;

    //-------------------------------------
    // Convenience references
    //-------------------------------------
    private String feedback;

    static {
        // Loading this class stops the whole JVM with exit code 1 if the HotSyncMessages bundle
        // cannot be found for the default locale.
        try {
            // Initialize the locale for exception messages.
            theLocale = Locale.getDefault();

            // Initialize the resource bundle
            messages = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.HotSyncMessages", theLocale);

        } catch (MissingResourceException mre) {
            Logger.doLogging("PDASync: can't find message file");
            Logger.doLogging("PDASync:" + mre.getMessage());
            System.exit(1);
        }
    }

    /**
     * Adds every registered backup conduit (creator ID -1) whose info can be discovered.
     *
     * @return false if no backup conduit is registered
     */
    protected boolean DiscoverBackupConduits() {
        // Backup conduits are those whose registry creator ID is -1.
        registry.getRegistryCount();

        Enumeration cList = registry.getStateEnumeration();

        CConduitJar pConduit = null;
	ConduitStateInfo aConduit = null;

        while (cList.hasMoreElements()) {

            aConduit = (ConduitStateInfo) cList.nextElement();
	    if (aConduit.getCreatorID() == -1)	{

                // pConduit is assigned before discovery is tried. The result below therefore
                // depends on whether a creator -1 entry exists, not on whether its discovery
                // succeeded.
                pConduit = new CConduitJar(aConduit);
		if (DiscoverConduitInfo(pConduit)) {

		    AddConduit(pConduit);
		    // The English text is the bundle key. If the bundle has no such key, getString throws
		    // MissingResourceException.
		    Logger.doDebugLogging(messages.getString("Adding to post-sync conduit list: ") + aConduit.getName() + "\n" + aConduit.dumpFormatted(), 4);
		}
	    }
	}

	// We didn't get any back-up conduits
	if (pConduit == null)
	    return false;

	return true;

    }

    /**
     * Starts from true and uses the non-short-circuit & operator, so DiscoverBackupConduits always
     * runs. The result equals its return value.
     */
    public boolean DiscoverConduits() {

        boolean fCanUsePDA = true;

        Logger.doDebugLogging(messages.getString("Discovering post-synchronization conduits..."), 4);

        // Try to discover our backup conduits
        fCanUsePDA = fCanUsePDA & DiscoverBackupConduits();
	return fCanUsePDA;
    }


    public CPostGeneralSyncManager(Registry reg){

	super(reg);

    }

}
