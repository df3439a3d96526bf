package com.sun.pdasync.SyncUtils;

/**
 *  SyncConstants are constants needed by the various conduits for PDASync
 */
public class SyncConstants
{ 
	/**
	 * directories
	 */
	public static final String PDASYNC_DIR      = "PDASync";
        public static final String[] PDASYNC_PDA_SUPPORT = {"PalmPilot"};
        public static final int PDASYNC_PDA_PILOT = 0;

	public static final String LOG_DIR	        = "log";
	public static final String LIB_DIR          = "lib";
	public static final String BACKUP_DIR       = "backup";
	public static final String INSTALL_DIR      = "install";
	public static final String ADD_CONDUITS_DIR = "conduits";

        // different locations for conduits:
        // ${HOME}/PDASync/PalmPilot/conduits/
        // /usr/dt/appconfig/sdtpdasync/conduits/
        // /etc/dt/appconfig/sdtpdasync/conduits/
        //
        public static final String DT_PERSONAL         = ".dt";
        public static final String APP_CONFIG          = "appconfig";
        public static final String USER_PROPS_DIR      = "sdtpdasync";

	/**
	 * information about the current language, user and user's home dir 
	 */
	public static final String LANG 		= System.getProperty("LANG", "C");
	public static final String USER_NAME 	= System.getProperty("user.name");
	public static final String HOME_DIR 	= System.getProperty("user.home");
	public static final String SEPARATOR 	= System.getProperty("file.separator");

	public static final String PDASYNC_DIR_PATH = 
		HOME_DIR + SEPARATOR + PDASYNC_DIR + SEPARATOR;
	public static final String PILOT_DIR_PATH = 
		PDASYNC_DIR_PATH + PDASYNC_PDA_SUPPORT[PDASYNC_PDA_PILOT] + SEPARATOR;
	public static final String LOG_DIR_PATH     = PILOT_DIR_PATH + LOG_DIR;
	public static final String LIB_DIR_PATH     = PILOT_DIR_PATH + LIB_DIR;
	public static final String BACKUP_DIR_PATH  = PILOT_DIR_PATH + BACKUP_DIR;
	public static final String INSTALL_DIR_PATH = PILOT_DIR_PATH + INSTALL_DIR;
	public static final String[] CONDUITS_DIR = {
		PILOT_DIR_PATH + ADD_CONDUITS_DIR,
		"/usr/dt/" + APP_CONFIG + "/" + USER_PROPS_DIR + "/conduits",
		"/etc/dt/" + APP_CONFIG + "/" + USER_PROPS_DIR + "/conduits" };

	public static final String USER_PROPS_DIR_PATH =
		HOME_DIR + SEPARATOR + DT_PERSONAL + SEPARATOR + APP_CONFIG + SEPARATOR
            + USER_PROPS_DIR + SEPARATOR;

	/**
	 * GUI Information
 	 */
	public static final int BORDER_XSMALL       = 2;
	public static final int BORDER_SMALL	   = 5;
	public static final int BORDER_MEDIUM	   = 10;
	public static final int BORDER_LARGE	   = 15;
	public static final int BORDER_XLARGE	   = 20;

	/**
	 * File Extensions
	 */
	public static final String USERCANCEL = "usercancel";
	public static final String PRC = "prc";
	public static final String PDB = "pdb";

	/**
	 * Button insets
	 */
	public static final int INSETS_BUTTON_LABEL = 4;
	public static final int INSETS_BUTTON_ICON = -1;
	public static final int INSETS_BUTTON_TIGHT = -3;



	/**
	 *  Structure field sizes:  Designer's Note:  if you change these
	 *	 values, how is that going to affect the rest of the code?
	 *  Two things.  You will have to use a big to little endian
	 *  translator in between the host machine and the pda. 
	 *  Second, the numbers mostly are just used for the various
	 *  buffers we encompass.
	*/
	/* num bytes per type */
	public static final byte NUM_BYTES_IN_BYTE = 1;
	public static final byte NUM_BYTES_IN_SHORT = 2;
	public static final byte NUM_BYTES_IN_INT = 4;
	public static final byte NUM_BYTES_IN_LONG = 8;
	public static final byte NUM_BYTES_IN_JAVA_REF = 4;


	/* masks */
	public static final int BYTE_MASK = 0xff;
	public static final int SHORT_MASK = 0xffff;
	public static final int INT_MASK = 0xffffffff;

	/* OS types */
	public static final int eWinNT 				= 0;
	public static final int eWin95 				= 1;
	public static final int eWin32s				= 2;
	public static final int eWinMAC 			= 3;
	public static final int eWinSOLARIS		= 4;

/* It is up to the user to set this with the appropriate value for the platform*/	
	public static final int gCurrentPlatform	= eWinSOLARIS;

	/* Windows hosts report eWin95, everything else (Solaris/SunOS, Linux) eWinSOLARIS */
 	public static int gCurrentPlatform() {
 		String osName = System.getProperty("os.name");
 		if( osName.startsWith("Windows") ) {
 			return eWin95;
 		}
 		return eWinSOLARIS;
 	}
	
	/**
	 * Debug info 
	 */

	public static final int CONDUIT_PDA_DEBUG_LEVEL = 5;
	public static final int HOTSYNC_DEBUG_LEVEL = 4;
	public static final int CDKJ_DEBUG_LEVEL = 3;
	public static final int TRANSPORT_DEBUG_LEVEL = 2;
	public static final int SERIAL_DEBUG_LEVEL = 1;
	public static final int RUN_WITHOUT_DEBUG = 0;
	public static final int HIGHEST_DEBUG_LEVEL = CONDUIT_PDA_DEBUG_LEVEL; 
	public static final int LOWEST_DEBUG_LEVEL = SERIAL_DEBUG_LEVEL; 
}
