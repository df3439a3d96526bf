/*
 * Holds shared constants: the per-user directory layout under the home directory, GUI border and
 * inset sizes, device file extensions, byte counts and masks, platform codes and debug levels. The
 * path strings are built once, at class initialization, from system properties. Each path extends
 * an earlier one, so renaming a directory moves every path built on it.
 */
package com.sun.pdasync.SyncUtils;

public class SyncConstants {

    public static final String PDASYNC_DIR = "PDASync";

    /**
     * PILOT_DIR_PATH reads the entry at PDASYNC_PDA_PILOT, so that index must stay within this
     * array.
     */
    public static final String[] PDASYNC_PDA_SUPPORT = {
	"PalmPilot"};

    public static final int PDASYNC_PDA_PILOT    = 0;

    public static final String LOG_DIR = "log";

    public static final String LIB_DIR = "lib";

    public static final String BACKUP_DIR = "backup";

    public static final String INSTALL_DIR = "install";

    public static final String ADD_CONDUITS_DIR = "conduits";

    public static final String DT_PERSONAL = ".dt";

    public static final String APP_CONFIG = "appconfig";

    public static final String USER_PROPS_DIR = "sdtpdasync";

    /**
     * Reads a Java system property named LANG and falls back to "C" when it is not set.
     */
    public static final String LANG = System.getProperty("LANG", "C");

    public static final String USER_NAME = System.getProperty("user.name");

    public static final String HOME_DIR = System.getProperty("user.home");

    public static final String SEPARATOR = System.getProperty("file.separator");

    /* PDA specific */
    public static final String PDASYNC_DIR_PATH =
	HOME_DIR + SEPARATOR + PDASYNC_DIR + SEPARATOR;

    /**
     * With home /home/u and separator "/", PDASYNC_DIR_PATH is "/home/u/PDASync/" and this becomes
     * "/home/u/PDASync/PalmPilot/".
     */
    public static final String PILOT_DIR_PATH =
	PDASYNC_DIR_PATH + PDASYNC_PDA_SUPPORT[PDASYNC_PDA_PILOT] + SEPARATOR;

    /**
     * Has no trailing separator, unlike its two parent paths, so callers add SEPARATOR before a
     * file name.
     */
    public static final String LOG_DIR_PATH =
	PILOT_DIR_PATH + LOG_DIR;

    public static final String LIB_DIR_PATH =
	PILOT_DIR_PATH + LIB_DIR;

    public static final String BACKUP_DIR_PATH =
	PILOT_DIR_PATH + BACKUP_DIR;

    public static final String INSTALL_DIR_PATH =
	PILOT_DIR_PATH + INSTALL_DIR;

    /**
     * The directories where PalmPilot conduits are stored.
     * The first element is the user's own conduits directory,
     * the other two are the CDE system-wide directories.
     */
    public static final String[] CONDUITS_DIR = {
	PILOT_DIR_PATH + ADD_CONDUITS_DIR,
	"/usr/dt/appconfig/sdtpdasync/conduits",
	"/etc/dt/appconfig/sdtpdasync/conduits"};


    /* App specific */
    public static final String USER_PROPS_DIR_PATH =
	HOME_DIR + SEPARATOR + DT_PERSONAL + SEPARATOR +
	APP_CONFIG + SEPARATOR + USER_PROPS_DIR + SEPARATOR;

    /* Gui specific */
    public static final int BORDER_XSMALL = 2;
    public static final int BORDER_SMALL = 5;
    public static final int BORDER_MEDIUM = 10;
    public static final int BORDER_LARGE = 15;
    public static final int BORDER_XLARGE = 20;

    public static final String USERCANCEL = "usercancel";

    /* device data types */
    public static final String PRC = "prc";
    public static final String PDB = "pdb";

    /*Insets for controls */
    public static final int INSETS_BUTTON_LABEL = 4;
    public static final int INSETS_BUTTON_ICON = -1;
    public static final int INSETS_BUTTON_TIGHT = -3;

    /* Byte sizes */
    public static final byte NUM_BYTES_IN_BYTE 	 = ( 1 );
    /**
     * BufferedBytes.copyBytesOfShort, copyBytesOfInt and copyBytesOfLong use these counts as their
     * loop bounds.
     */
    public static final byte NUM_BYTES_IN_SHORT 	 = ( 2 );
    public static final byte NUM_BYTES_IN_INT 		 = ( 4 );
    public static final byte NUM_BYTES_IN_LONG 		 = ( 8 );
    public static final byte NUM_BYTES_IN_JAVA_REF 	 = ( 4 );

    /* Bitword masks */
    public static final int BYTE_MASK  = ( 0x000000ff );
    public static final int SHORT_MASK = ( 0x0000ffff );
    /**
     * As an int this is -1, with all bits set, so masking an int with it leaves the value
     * unchanged.
     */
    public static final int INT_MASK   = ( 0xffffffff );

    /* Platforms */
    public static final int eWinNT = 0;
    public static final int eWin95 = 1;
    public static final int eWin32s = 2;
    public static final int eWinMAC = 3;
    public static final int eWinSOLARIS = 4;
    /**
     * Fixed at eWinSOLARIS; the method of the same name below checks the running system instead.
     */
    public static final int gCurrentPlatform = eWinSOLARIS;
    public static int gCurrentPlatform(){
	// Exact, case-sensitive match on os.name: only "Solaris" or "SunOS" yield eWinSOLARIS, and
	// every other system, Linux included, falls to eWin95.
	if((System.getProperty("os.name")).
	   compareTo("Solaris") == 0 ||
	   (System.getProperty("os.name")).
	   compareTo("SunOS") == 0){
	    return eWinSOLARIS;
	}
	return eWin95;
    }

    /* Debug levels */
    public static final int CONDUIT_PDA_DEBUG_LEVEL	= 5;
    public static final int HOTSYNC_DEBUG_LEVEL		= 4;
    public static final int CDKJ_DEBUG_LEVEL		= 3;
    public static final int TRANSPORT_DEBUG_LEVEL	= 2;
    public static final int SERIAL_DEBUG_LEVEL		= 1;

    public static final int RUN_WITHOUT_DEBUG 		= 0;

    /**
     * The valid range runs from LOWEST_DEBUG_LEVEL 1 to HIGHEST_DEBUG_LEVEL 5. Both bounds are
     * tied to the level constants above, so they follow any change to them.
     */
    public static final int HIGHEST_DEBUG_LEVEL 	= CONDUIT_PDA_DEBUG_LEVEL;
    public static final int LOWEST_DEBUG_LEVEL	= SERIAL_DEBUG_LEVEL;
}
