/*
 * Static helpers shared by the sync application and its conduits: directory creation and
 * selection, byte extraction and byte-order swapping between host and handheld, string and hex
 * formatting, sorting, launching the printing and baud-rate helper programs, and a shared parent
 * frame for dialogs. The byte-order helpers call SyncConstants.gCurrentPlatform() on every call,
 * so the decision to swap follows the running OS. Loading the class also loads the native
 * "runtime" library that setFilePermission needs. The maximum port speed is worked out once and
 * then cached in PortSpeed.
 */
package com.sun.pdasync.SyncUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public final class SyncUtils {
    /*
     * Parent frame stored by the main application so that conduits
     * have a component to show their dialogs against.
     */
    private static JFrame parentOfAllConduits = null;

    /**
     * Splits the path on the separator and rebuilds it one component at a time from the root,
     * creating each missing level, so "a/b" is handled as "/a" and then "/a/b". It stops and
     * returns false at the first mkdir that fails, leaving any levels already created in place. It
     * is synchronized on the class so that two callers do not race on the same directories.
     */
    public static final synchronized boolean mkdirIfNotExist(String path) {
        File logDir = new File(path);
	if (logDir.exists()) return true;

	/*
	 * Construct the directories from the path
	 */
	StringTokenizer tokenString = new StringTokenizer(path, SyncConstants.SEPARATOR);

	boolean success = false;
	StringBuffer fullpath = null;

	while (tokenString.hasMoreTokens()) {

	    String someDir = tokenString.nextToken();

	    if (fullpath == null) {
	       fullpath = new StringBuffer(SyncConstants.SEPARATOR +someDir);
	    } else {
		fullpath.append(SyncConstants.SEPARATOR + someDir);
	    }
	    File fullDir = new File(fullpath.toString());

	    if (!fullDir.exists()) {
		success = fullDir.mkdir();
		if (!success) return false;
	    }
	}
	return true;
    }

    /*
     * Shows a directory chooser starting at the given path and returns
     * the selected path, or null if nothing was selected.
     */
    public static final String showFileChooserDialog(JFrame parent, String path, boolean makeIt, String title, String selectLabel) {
	String new_path = path;

	// With makeIt set, a path that cannot be created returns null and no dialog is shown;
	// otherwise a missing path falls back to the home directory as the starting point.
	if (makeIt) {
	    if (!mkdirIfNotExist(new_path))
		return null;
	}  else {
	    File logDir = new File(new_path);
	    if (!logDir.exists()) {
		new_path = SyncConstants.HOME_DIR;
	    }
	}

	JFileChooser fc = new JFileChooser(new_path);
	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	fc.setDialogTitle(title);

	// Blocks until the dialog is closed; cancelling or closing it returns null.
	int returnVal = fc.showDialog(parent, selectLabel);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File selectedFile = fc.getSelectedFile();
	    if (selectedFile != null) {
		String newPath = selectedFile.getPath();
		return newPath;
	    }
	    return null;
	} else {
	    return null;
	}
    }

    /**
     * Holds the frame for the whole process; getParentOfAllConduits returns null until this has
     * been called.
     */
    public static void setParentOfAllConduits(JFrame root) {
	parentOfAllConduits = root;
    }

    public static JFrame getParentOfAllConduits() {
	return parentOfAllConduits;
    }

    public static byte getByteOfShort(short someShort, int index)
	throws ArrayIndexOutOfBoundsException	{
	if ((index < 0) || (index > SyncConstants.NUM_BYTES_IN_SHORT))
	    throw new ArrayIndexOutOfBoundsException();
	// Index 0 is the least significant byte; for 0x1234, index 0 yields 0x34 and index 1 yields
	// 0x12.
	short aByte = (short)((someShort >> index * 8) & SyncConstants.BYTE_MASK);
	return ((byte)aByte);
    }

    public static byte getByteOfInt(int someInt, int index)
		throws ArrayIndexOutOfBoundsException	{
	if ((index < 0) || (index > SyncConstants.NUM_BYTES_IN_INT))
    	throw new ArrayIndexOutOfBoundsException();
	int aByte = (someInt >> (index * 8)) & SyncConstants.BYTE_MASK;
	return ((byte)aByte);
    }

    public static byte getByteOfLong(long someLong, int index)
		throws ArrayIndexOutOfBoundsException	{
	if ((index < 0) || (index > SyncConstants.NUM_BYTES_IN_LONG))
    	throw new ArrayIndexOutOfBoundsException();
	long aByte = (someLong >> (index * 8)) & SyncConstants.BYTE_MASK;
	return ((byte)aByte);
    }

    /**
     * Collects the bytes from low to high and then rebuilds them in the opposite order, so 0x1234
     * gives bytes [0x34, 0x12] and the result 0x3412.
     */
    public static short dtReverseWord(short theWord) {
        int[] bytes = new int[2];

         for (int index = 0; index < SyncConstants.NUM_BYTES_IN_SHORT; index++) {
            // Masking undoes the sign extension of the returned byte, so a byte of 0xFF stays 255
            // rather than becoming -1.
            bytes[index] = getByteOfShort(theWord, index) & SyncConstants.BYTE_MASK;
        }
        return (short) ( (bytes[0] << 8) | (bytes[1] << 0) );
    }

    public static int dtReverseDWord(int theDWord) {
        int[] bytes = new int[4];

        for (int index = 0; index < SyncConstants.NUM_BYTES_IN_INT; index++) {
            bytes[index] = getByteOfInt(theDWord, index) & SyncConstants.BYTE_MASK;
        }
        // For 0x11223344 the bytes come out as [0x44, 0x33, 0x22, 0x11] and are rebuilt as
        // 0x44332211.
        return ((bytes[0] << 24) | (bytes[1] << 16) | (bytes[2] << 8) | (bytes[3]) << 0);
    }

    public static short dtHostToPilotWord(short wordVal) {
        // Since gCurrentPlatform() returns only eWinSOLARIS or eWin95, Solaris/SunOS leave the
        // value unchanged and every other OS swaps it. The pilot-to-host helpers match these
        // exactly, because a swap is its own inverse.
        switch(SyncConstants.gCurrentPlatform()) {
            case SyncConstants.eWinNT:
            case SyncConstants.eWin95:
            case SyncConstants.eWin32s:
                return(dtReverseWord(wordVal));
            case SyncConstants.eWinSOLARIS:
            case SyncConstants.eWinMAC:
            default:
                return(wordVal);
        }
    }

    public static int dtHostToPilotDWord(int dwordVal) {
        switch(SyncConstants.gCurrentPlatform()) {
            case SyncConstants.eWinNT:
            case SyncConstants.eWin95:
            case SyncConstants.eWin32s:
                return(dtReverseDWord(dwordVal));
            case SyncConstants.eWinSOLARIS:
            case SyncConstants.eWinMAC:
            default:
                return(dwordVal);
        }
    }

    public static short dtPilotToHostWord(short wordVal) {
        switch(SyncConstants.gCurrentPlatform()) {
            case SyncConstants.eWinNT:
            case SyncConstants.eWin95:
            case SyncConstants.eWin32s:
                return(dtReverseWord(wordVal));
            case SyncConstants.eWinSOLARIS:
            case SyncConstants.eWinMAC:
            default:
                return(wordVal);
        }
    }

    public static int dtPilotToHostDWord(int dwordVal) {
        switch(SyncConstants.gCurrentPlatform()) {
            case SyncConstants.eWinNT:
            case SyncConstants.eWin95:
            case SyncConstants.eWin32s:
                return(dtReverseDWord(dwordVal));
            case SyncConstants.eWinSOLARIS:
            case SyncConstants.eWinMAC:
            default:
                return(dwordVal);
        }
    }

    public static int SyncGetHHOSVersion(int pwRomVMinor) {
        int wRomVMajor = 0;
	 /* complete the native call */
        return(wRomVMajor);
    }

    /**
     * Places high in bits 16–31 and low in bits 0–15, both taken as unsigned; for high = 1 and low
     * = -1 this gives 0x1FFFF (131071).
     */
    public static long makeLong(short low, short high) {
	long newVal = 0;
	newVal = ((long)(high & SyncConstants.SHORT_MASK) << (2 * 8));
	newVal = newVal | ((low & SyncConstants.SHORT_MASK) << (0 * 8));
	/*
	 * JDK does not have unsigned type.
	 * The following Longs are used to
	 * represent unsigned int internally.
	 */
	return (newVal);
    }

    /**
     * Packs up to four ISO-8859-1 bytes big-endian, so the first character ends up highest; for
     * "ab", 0x61 << 8 | 0x62 gives 0x6162. A string longer than four bytes returns 0, and so does
     * an empty string.
     */
    public static int creatorStringToInt(String creatorID) {
	byte[] dbBytes = null;
	try {
	    dbBytes = creatorID.getBytes("ISO-8859-1");
	} catch (UnsupportedEncodingException e) {
	    dbBytes = creatorID.getBytes();
	    System.err.println( "UnsupportedEncodingException thrown:" + e.toString());
	}
	int dbInt = 0;
	int len = dbBytes.length;
	if (len > SyncConstants.NUM_BYTES_IN_INT) {
	    return 0;
	}
	for (int i = 0; i < len; i++) {
          dbInt = ((int)dbBytes[i] << (8 * (len - 1 - i))) | dbInt;
        }
	return (dbInt);
    }

    /**
     * Returns an empty string when numTabs is zero or negative.
     */
    public static String makeTabsString(int numTabs) {
	String tabs = "";
	for (int i = 0; i < numTabs; i++)
	    tabs = tabs.concat("\t");
	return tabs;
    }

    public static String convertToStringOfHex(byte bytes[]) {
	return convertToStringOfHex(bytes, 0, bytes.length);
    }

    public static String convertToStringOfHex(byte bytes[], int offset, int length) {
	if (bytes == null)
	    return null;

	String hexStr = "";
	for (int i = offset; i < length; i++) {
		// Each byte is masked to 0–255 and written in lowercase hex with no zero padding, followed
		// by a space; the bytes {0x0A, -1} give "a ff ".
		hexStr = hexStr.concat( (Integer.toHexString(SyncConstants.BYTE_MASK & bytes[i])) + " ");
	}
	return hexStr;
    }

    /**
     * Implemented in the native "runtime" library that the static initializer loads.
     */
    public static native void setFilePermission(String path, String permission);

    public static void fillArray(byte byteArray[], byte theByte) {
	for (int i = 0; i < byteArray.length; i++)
	    byteArray[i] = theByte;

    }

    public static void fillArray(char charArray[], byte theByte) {
	for (int i = 0; i < charArray.length; i++)
	    charArray[i] = (char)theByte;

    }

    /* Utility Methods */
    public static int millisecToSecond(long millisec) {
        // Divides as a double and then truncates toward zero when cast, so 2500 ms gives 2.
        return ((int)((long)(millisec/1000.0) & SyncConstants.INT_MASK));
    }

    public static long secondToMillisec(int sec) {
        // Multiplying by a double keeps large second counts from overflowing int arithmetic; 3
        // gives 3000.
        return ((long)(sec*1000.0));
    }

    /**
     * Selection sort in ascending compareTo order: each pass finds the smallest remaining string
     * in i..n-1 and swaps it into slot i, so ["c","a","b"] becomes ["a","c","b"] and then
     * ["a","b","c"]. A null element throws a NullPointerException.
     */
    public static void doStringSelectionSort(String[] strs)
                throws ArrayIndexOutOfBoundsException {
	int n = strs.length;

	for (int i = 0; i < n-1; i++) {
	String current = strs[i];
	int k = i;

	for (int j = i+1; j <= n-1; j++) {
	    if (current.compareTo(strs[j]) > 0) {
		k = j;
		current = strs[k];
	    }
        }

	strs[k] = strs[i];
	strs[i] = current;
	}
    }

    public static void doStringSelectionSort(Vector strs)
		throws ArrayIndexOutOfBoundsException {
	int n = strs.size();

	for (int i = 0; i < n-1; i++) {
	String current = (String) strs.elementAt(i);
	int k = i;

	for (int j = i+1; j <= n-1; j++) {
	    if (current.compareTo((String)strs.elementAt(j)) > 0) {
		k = j;
		current = (String)strs.elementAt(k);
	    }
        }

	// The old slot-i element goes to the minimum's position first; if k == i, both writes hit the
	// same slot and nothing changes.
	strs.setElementAt(strs.elementAt(i), k);
	strs.setElementAt(current, i);
	}

    }

  public static String getExtension(String s) {
    String ext = null;
    int i = s.lastIndexOf('.');

    // A dot at index 0, as in ".cshrc", or a trailing dot gives null; "Foo.PRC" gives "prc", which
    // matches SyncConstants.PRC.
    if (i > 0 &&  i < s.length() - 1) {
      ext = s.substring(i+1).toLowerCase();
    }
    return ext;
  }

  public static String getExtension(File f) {
    String ext = null;
    String s = f.getName();
    ext = getExtension(s);
    return ext;
  }

  public static String getDefaultPrinter() {
      String printer = null;
      // Only on Solaris/SunOS; every other OS returns null.
      if (SyncConstants.gCurrentPlatform() == SyncConstants.eWinSOLARIS) {
          String command = "lpstat -d";
          try {
              Process p = Runtime.getRuntime().exec(command);
              BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
              String response = br.readLine();
              if (response != null) {
                  int i = response.lastIndexOf(':');
                  if (i > 0 && i < response.length() - 1) {
                      // Skips the colon and the character after it, so a line ending in ": lp1"
                      // yields "lp1"; the result is then trimmed, and an empty result becomes
                      // null.
                      printer = response.substring(i+2);
                  }
              }
          }
          catch (IOException ioe) {
              System.err.println(ioe);
          }
      }
      if (printer != null) {
          printer = printer.trim();
          if (printer.length() == 0) printer = null;
      }
      return printer;
  }

  public static void printFile(String printer, String number, String layout, String file) {
      if (SyncConstants.gCurrentPlatform() == SyncConstants.eWinSOLARIS) {
          // Passing an argument array means each value reaches dtaction as one argument, even if
          // it contains spaces. The process is started but not waited for.
          String[] command = { "/usr/dt/bin/dtaction", "SDtPDAPrint", printer, number, layout, file };

          try {
              Runtime.getRuntime().exec(command);
          } catch (FileNotFoundException fne ) {
              System.err.println(fne);
          } catch (IOException ioe ) {
              System.err.println(ioe);
          }
      }
  }

  public static String getFileShortName(String s) {
    String name = null;
    int i = s.lastIndexOf('/');

    // Only '/' is treated as a separator; a slash at index 0 or at the end returns a copy of the
    // whole string.
    if (i > 0 &&  i < s.length() - 1) {
      name = s.substring(i+1);
    } else {
      name = new String(s);
    }
    return name;
  }

   public static String getClassShortName(String fullName) {

    int i = fullName.lastIndexOf('.');
    // "com.x.Foo" gives "Foo"; a name with no dot or with a trailing dot comes back unchanged.
    if ((i == -1) || (i == fullName.length()-1)){
        return fullName;
    } else {
        return fullName.substring(i+1);
    }

  }

  public static void touchFile(String path, String fname) throws IOException {

      String tFile = new String(path);
      FileOutputStream out = null;

      tFile = tFile + SyncConstants.SEPARATOR;
      tFile = tFile + fname;

      try {
	  // Creates the file, or truncates it if it already exists, and then closes it right away,
	  // leaving it empty.
	  out = new FileOutputStream(tFile);
      } catch (IOException ie) {
	  throw ie;
      }
      out.close();
  }

    static {
        // Runs when the class is first initialized; if the library cannot be found, initialization
        // fails and the class cannot be used.
        System.loadLibrary("runtime");
    }

    /**
     * -1 means the speed has not been worked out yet; after the first getMaxBaud call it holds
     * 38400 or 57600.
     */
    static int PortSpeed = -1;

    public static int getMaxBaud() {
        if (PortSpeed == -1) {
            // Set before the script runs, so a failure to start the script or an interrupted wait
            // caches and returns 38400.
            PortSpeed = 38400;
            Process p = null;
            String s = new String("/usr/dt/appconfig/sdtpdasync/lib/maxbaud.ksh");
            File f = new File(s);

            if (f.exists())  {
                try {
                    p = Runtime.getRuntime().exec(s);
                } catch (IOException ioe) {
                    return (PortSpeed);
                }
                try {
                    p.waitFor();
                } catch (InterruptedException ii) {
                    return PortSpeed;
                }
            }
            Date d = new Date();

            // exit code 3 from the script keeps the lower speed
            if (p != null)
                if (p.exitValue() == 3)
                    return PortSpeed;
            // Reached when the script is missing or exits with any code other than 3.
            PortSpeed = 57600;
        }
        return (PortSpeed);
    }

    public static String getStringFromBytes(byte[] bytes) {
        String tmpString;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the index of a char is the same as
            // the index of its byte.
            tmpString = new String(bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            tmpString = new String(bytes);
            System.err.println( "UnsupportedEncodingException thrown: " + e.toString());
        }
        boolean hasNull = false;
        int i;
        for (i = 0; i < tmpString.length(); i++) {
            if (tmpString.charAt(i) == (char)0) {
                hasNull = true;
                break;
            }
        }

        // Cuts the string at the first zero, as a C string would: the bytes {'H','i',0,'x'} give
        // "Hi".
        if (!hasNull) return tmpString;
        else return tmpString.substring(0, i);
    }
}
