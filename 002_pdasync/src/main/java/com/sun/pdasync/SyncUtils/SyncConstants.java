/*
 * Central constants for the PDA sync code: directory names, per-user paths built from the Java
 * system properties, UI spacing, byte sizes and masks, platform codes and debug levels. Most path
 * constants are built by chaining earlier ones, so their order of declaration matters. The user's
 * PalmPilot directory sits at the base of the log, lib, backup, install and conduit paths.
 * gCurrentPlatform() gives the live operating-system check that SyncUtils uses to decide on byte
 * swapping.
 */
package com.sun.pdasync.SyncUtils;

public class SyncConstants {
    /**
     * PDASync Path name.
     */
    public static final String PDASYNC_DIR = "PDASync";
    /**
     * Indexed by PDASYNC_PDA_PILOT; entry 0 names the per-device directory used in PILOT_DIR_PATH.
     */
    public static final String[] PDASYNC_PDA_SUPPORT = { "PalmPilot" };
    public static final int PDASYNC_PDA_PILOT = 0;

    public static final String LOG_DIR = "log";
    public static final String LIB_DIR = "lib";
    public static final String BACKUP_DIR = "backup";
    public static final String INSTALL_DIR = "install";
    public static final String ADD_CONDUITS_DIR = "conduits";
    public static final String DT_PERSONAL = ".dt";
    public static final String APP_CONFIG = "appconfig";

    /**
     * Solaris specific setups
     */
    public static final String USER_PROPS_DIR = "sdtpdasync";

    /**
     * Read from a Java system property rather than the process environment, and falls back to "C"
     * when it is unset.
     */
    public static final String LANG = System.getProperty("LANG", "C");
    public static final String USER_NAME = System.getProperty("user.name");
    public static final String HOME_DIR = System.getProperty("user.home");

    public static final String SEPARATOR = System.getProperty("file.separator");

    /**
     * Ends with a separator so names can be appended directly; with home "/home/u" and "/" this
     * gives "/home/u/PDASync/", and LOG_DIR_PATH becomes "/home/u/PDASync/PalmPilot/log".
     */
    public static final String PDASYNC_DIR_PATH = HOME_DIR + SEPARATOR + PDASYNC_DIR + SEPARATOR;
    public static final String PILOT_DIR_PATH = PDASYNC_DIR_PATH + PDASYNC_PDA_SUPPORT[0] + SEPARATOR;

    public static final String LOG_DIR_PATH = PILOT_DIR_PATH + LOG_DIR;
    public static final String LIB_DIR_PATH = PILOT_DIR_PATH + LIB_DIR;
    public static final String BACKUP_DIR_PATH = PILOT_DIR_PATH + BACKUP_DIR;
    public static final String INSTALL_DIR_PATH = PILOT_DIR_PATH + INSTALL_DIR;

    /**
     * The per-user conduit directory comes first, followed by the two fixed system directories.
     */
    public static final String[] CONDUITS_DIR = {
	PILOT_DIR_PATH + ADD_CONDUITS_DIR,
        "/usr/dt/appconfig/sdtpdasync/conduits",
        "/etc/dt/appconfig/sdtpdasync/conduits"
    };
    /**
     * With home "/home/u" this gives "/home/u/.dt/appconfig/sdtpdasync/", with a trailing
     * separator.
     */
    public static final String USER_PROPS_DIR_PATH = HOME_DIR
			+ SEPARATOR + DT_PERSONAL + SEPARATOR + APP_CONFIG + SEPARATOR + USER_PROPS_DIR + SEPARATOR;

    /* Constants used for UI elements */
    public static final int BORDER_XSMALL = 2;
    public static final int BORDER_SMALL = 5;
    public static final int BORDER_MEDIUM = 10;
    public static final int BORDER_LARGE = 15;
    public static final int BORDER_XLARGE = 20;

    public static final String USERCANCEL = "usercancel";

    /* Constants for FileFilter lookups */
    public static final String PRC = "prc";
    public static final String PDB = "pdb";

    public static final int INSETS_BUTTON_LABEL = 4;
    public static final int INSETS_BUTTON_ICON = -1;
    public static final int INSETS_BUTTON_TIGHT = -3;


    /**
     * Byte counts that SyncUtils uses both as loop bounds and as index limits when it pulls single
     * bytes out of shorts, ints and longs.
     */
    public static final byte NUM_BYTES_IN_BYTE = (byte) 1;
    public static final byte NUM_BYTES_IN_SHORT = (byte) 2;
    public static final byte NUM_BYTES_IN_INT = (byte) 4;
    public static final byte NUM_BYTES_IN_LONG = (byte) 8;

    public static final byte NUM_BYTES_IN_JAVA_REF = (byte) 4; // may be different on other platforms?

    /* Constants that helps with bitwise operations */
    public static final int BYTE_MASK = 0xFF;
    public static final int SHORT_MASK = 0xFFFF;
    /**
     * As an int literal this is -1, so masking an int with it leaves every bit set as it was.
     */
    public static final int INT_MASK = 0xFFFFFFFF;

    /*
     * Platforms
     */

    public static final int eWinNT = 0;
    public static final int eWin95 = 1;
    public static final int eWin32s = 2;
    public static final int eWinMAC= 3;
    public static final int eWinSOLARIS = 4;

    /**
     * Compares os.name exactly against "Solaris" and "SunOS"; every other system, including other
     * Unix systems, is reported as eWin95, so only these two values are ever returned.
     */
    public static int gCurrentPlatform() {
 	String osName = System.getProperty("os.name");

        if ((osName.compareTo("Solaris") == 0) || (osName.compareTo("SunOS") == 0))
            return (SyncConstants.eWinSOLARIS);

        return (SyncConstants.eWin95); // others
    }

    /**
     * Fixed at compile time and independent of the method with the same name; the byte-order
     * helpers in SyncUtils call the method, not this field.
     */
    public static final int gCurrentPlatform = eWinSOLARIS;

    /* Debug level */

    public static final int CONDUIT_PDA_DEBUG_LEVEL = 5;
    public static final int HOTSYNC_DEBUG_LEVEL = 4;
    public static final int CDKJ_DEBUG_LEVEL = 3;
    public static final int TRANSPORT_DEBUG_LEVEL = 2;
    public static final int SERIAL_DEBUG_LEVEL = 1;

    public static final int RUN_WITHOUT_DEBUG = 0;

    /**
     * Debug levels run from 1 (serial) to 5 (conduit/PDA), with 0 meaning debugging is off.
     */
    public static final int HIGHEST_DEBUG_LEVEL = CONDUIT_PDA_DEBUG_LEVEL;
    public static final int LOWEST_DEBUG_LEVEL = SERIAL_DEBUG_LEVEL;
}
