package com.sun.pdasync.SyncUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public final class SyncUtils
{
	// ------------------------------------------------------------------------
	// Public methods:
	// ------------------------------------------------------------------------

        /**
         * Gets the major version number of the Palm OS. Currently always 0.
         *
         * @param       pwRomVMinor     Not used.
         */
        public static int SyncGetHHOSVersion(int pwRomVMinor)
        {
		int wRomVMajor = 0;

                return wRomVMajor;
        }

		// permission is an octal mode string such as "600" or "400"
		public static void setFilePermission(String path, String permission) {
			// Radix 8, so "600" is 384. A digit outside 0..7 throws NumberFormatException.
			int mode = Integer.parseInt(permission, 8);
			String perms = "";
			for (int bit = 8; bit >= 0; bit--)
				perms += ((mode >> bit) & 1) != 0 ? "rwx".charAt((8 - bit) % 3) : '-';
			// An IOException while setting the permissions is dropped, so the caller is not told
			// when the mode was not applied.
			try {
				java.nio.file.Files.setPosixFilePermissions(java.nio.file.Paths.get(path),
					java.nio.file.attribute.PosixFilePermissions.fromString(perms));
			} catch (IOException e) {
			}
		}
	
	/**
	Debugging utility to convert any array of bytes into a string of 
	<strong>hex</strong> digits.
	Bytes are separated by a space.
	Here is an example that converts 10 bytes into a string of hex digits:
	<code>
			byte[] bytes = {0,1,2,3,4,5,6,7,8,9};
			System.out.println("Bytes:<"+convertToStringOfHex(bytes)+">");
	</code>
	@param <tt>bytes</tt> Array of bytes that are converted into a string.
	@param <tt>start</tt> Start position of data in the byte array.
	@param <tt>length</tt> Index at which the conversion stops.

	@return A string of hex digits, or null if bytes is null.
	*/
	public static String convertToStringOfHex(byte[] bytes)
	{
		if (bytes == null) return(null);
		return (convertToStringOfHex(bytes,0,bytes.length));
	} 

	/**
	 * length is the exclusive end index, not a count: start 2, length 5 converts bytes 2, 3 and 4.
	 * Each byte is lower-case hex with no leading zero and is followed by a space, so {5, 255}
	 * gives "5 ff ".
	 */
	public static String convertToStringOfHex(byte[] bytes, int start, int length)
	{
		if (bytes == null) return(null);

		String hexStr = "";
		for (int i = start; i < length; i++) {
			hexStr = hexStr.concat(Integer.toHexString(0xff&bytes[i])+" ");
		}
		return(hexStr);
	}
	
	/**
	Method to convert from a 4-byte character string to a 32-bit integer.
	
		@param <tt>creatorID</tt> Creator ID of up to four bytes to convert to a 32-bit integer.

		@returns The <tt>creatorID</tt> as a 32-bit integer, or 0 if it is longer
				than four bytes.
	*/
	
	public static int creatorStringToInt(String creatorID)
	{
		// Uses the platform default charset. The first byte lands in the highest position, so "ab"
		// gives 0x6162. An empty string gives 0, and null throws.
		byte[] dbBytes = creatorID.getBytes();
		int dbInt = 0;
		int len = dbBytes.length;
		
		if (len > 4) {
			return(0);
		}
		for (int i = 0; i < len; i++) {
			dbInt  |= dbBytes[i] << ((len-1-i)*8);
		}
		return(dbInt);
	}

	/**
	Method to sort a list of Strings in ascending order using the String method 
	compareTo. The method uses the selection sort algorithm, which is a simple
	algorithm that finds the smallest element in the list and moves it to the 
	head of the list.
	<p>
	Be warned this routine provides very inefficiency sorts.
		@param <tt>unsortedVector</tt> the list that is sorted.

		@exception ArrayIndexOutOfBoundsException
		@see java.lang.String#compareTo
	*/
	public static void doStringSelectionSort(Vector unsortedVector) 
		throws ArrayIndexOutOfBoundsException
	{
		String currentLow;
		int k;
		final Vector strs = unsortedVector;
		final int n = strs.size();

		// Selection sort: for n of 0 or 1 nothing happens. A null or non-String element throws.
		for (int i = 0; i < n-1; i++) {
			currentLow = (String)strs.elementAt(i);
			k = i;
			for (int j = i+1; j <= n - 1; j++) {
				if (currentLow.compareTo((String)strs.elementAt(j)) > 0) {
					k = j;
					currentLow = (String)strs.elementAt(k);
				}
			}
			// Order matters: element i is copied to k before i is overwritten. Done the other way
			// round, the original element i would be lost. When k equals i, both writes store the
			// same element.
			strs.setElementAt(strs.elementAt(i),k);
			strs.setElementAt(currentLow,i);
		}
	}

	/** 
	Method to sort a simple array of Strings in ascending order using String's
	compareTo method. More efficient than the vector sort, since an array can
	be swapped faster than a vector.
		@param <tt>unsortedArray</tt> the list that is sorted.

		@exception ArrayIndexOutOfBoundsException
		@see java.lang.String#compareTo
	*/
	public static void doStringSelectionSort(String[] unsortedArray) 
		throws ArrayIndexOutOfBoundsException
	{
		String currentLow;
		int k;
		final String[] strs = unsortedArray;
		final int n = strs.length;

		for (int i = 0; i < n-1; i++) {
			currentLow = strs[i];
			k = i;
			for (int j = i+1; j <= n - 1; j++) {
				if (currentLow.compareTo(strs[j]) > 0) {
					k = j;
					currentLow = strs[k];
				}
			}
			// Same order as the Vector version: save strs[i] into slot k before overwriting slot
			// i.
			strs[k] = strs[i];
			strs[i] = currentLow;
		}
	}

	/**
	Static method to convert from a Java integer (host this CPU)
	to a palm integer.
		@param <tt>dwordVal</tt> Integer value to convert.

		@return Palm equivalent value.
		@see #dtPilotToHostDWord
	*/
	public static int dtHostToPilotDWord(int dwordVal)
	{
		// Platform codes 0, 1 and 2 swap the bytes and every other code returns the value
		// unchanged. A byte swap is its own inverse, so the same rule serves both directions.
		switch(SyncConstants.gCurrentPlatform()) {
			case 0:
			case 1:
			case 2: 
				return(dtReverseDWord(dwordVal));
			case 3:
			case 4:
			default:
				break;
		}
		return(dwordVal);
	}

	/**
	Static method to convert from a Java short (host this CPU)
	to a palm short.
		@param <tt>wordVal</tt> Integer value to convert.
	
		@return Palm equivalent value.
		@see #dtPilotToHostWord
	*/
	public static short dtHostToPilotWord(short wordVal)
	{
		switch(SyncConstants.gCurrentPlatform()) {
			case 0:
			case 1:
			case 2: 
				return(dtReverseWord(wordVal));
			case 3:
			case 4:
			default:
				break;
		}
		return(wordVal);
	}

	/**
	Method to convert from a palm integer to a Java (host CPU).
		@param <tt>dwordVal</tt> Palm value to convert.

		@return Integer value that's specific to the host CPU.
		@see #dtHostToPilotDWord
	*/
	public static int dtPilotToHostDWord(int dwordVal)
	{
		switch(SyncConstants.gCurrentPlatform()) {
			case 0:
			case 1:
			case 2: 
				return(dtReverseDWord(dwordVal));
			case 3:
			case 4:
			default:
				break;
		}
		return(dwordVal);
	}

	/**
	Method to convert from a palm short to a Java word (host CPU).
		@param <tt>wordVal</tt> Palm value to convert.

		@return Short value that's specific to the host CPU.
	
		@see #dtHostToPilotWord
	*/
	public static short dtPilotToHostWord(short wordVal)
	{
		switch(SyncConstants.gCurrentPlatform()) {
			case 1:
			case 0:
			case 2: 
				return(dtReverseWord(wordVal));
			case 3:
			case 4:
			default:
				break;
		}
		return(wordVal);
	}

	/**
	Method to reverse the bytes of a Java appl 32-bit integer from Big Endian (Sparc)
	to little endian (x86).
		@param <tt>theDWord</tt> Integer value to convert.

		@return Integer with the bytes in the other order.
	*/
		
	public static int dtReverseDWord(int theDWord)
	{
		int bytes[] = new int[4];

		for (int i = 0; i < 4; i++) {
			// Index 0 is the lowest byte and is placed highest, so 0x11223344 becomes 0x44332211.
			bytes[i] = getByteOfInt(theDWord, i) & 0xFF;
		}
		return((bytes[0]<<24)|(bytes[1]<<16)|(bytes[2]<<8)|bytes[3]);
	}

	/**
	Static method to reverse the bytes of a Java appl short value from Big Endian (Sparc)
	to little endian (x86).
		@param <tt>theWord</tt> Short value to convert.

		@return Short with the bytes in the other order.
	*/
	public static short dtReverseWord(short theWord)
	{
		int bytes[] = new int[2];

		for (int i = 0; i < 2; i++) {
			bytes[i] = getByteOfShort(theWord, i) & 0xFF;
		}
		// 0x1234 becomes 0x3412; the cast keeps the result in 16 bits.
		return((short)((bytes[0]<<8)|bytes[1]));
	}
	
	/** 
	Static method to fill the given byte array with 
	the given byte value
		@param <tt>byteArray</tt> Byte array to fill with the given byte value.
		@param <tt>theByte</tt> Byte value to use.

		@return Nothing.
	*/
	public static void fillArray(byte[] byteArray, byte theByte)
	{
		for (int i = 0; i < byteArray.length; i++)
			byteArray[i] = theByte;
	}

	/** 
	Static method to fill the given char array with
	the given byte value
		@param <tt>charArray</tt> Char array to fill with the given byte value.

		@param <tt>theByte</tt> Byte value to use.

		@return Nothing.
	*/
	public static void fillArray(char[] charArray, byte theByte)
	{
		for (int i = 0; i < charArray.length; i++)
			charArray[i] = (char)theByte;
	}

	/**
	Static method to get one byte out of an integer.

		@param <tt>someInt</tt> Integer to get a byte out of.
		@param <tt>index</tt> Lower order-byte set to index 0.

		@return Returned byte at specified index.
		@exception ArrayIndexOutOfBoundsException if the specified 
			index is negative or greater than four.
	*/
	public static byte getByteOfInt(int someInt, int index)
		throws ArrayIndexOutOfBoundsException
	{
		byte aByte;
		
		if (index < 0 || index > 4) 
			throw new ArrayIndexOutOfBoundsException();

		aByte = (byte) ((someInt >> (index * 8)) & 0xFF);
		return(aByte);
	}

	/**
	Static method to get one byte out of a long value.

		@param <tt>someLong</tt> Long value to get a byte out of.
		@param <tt>index</tt> Lower order-byte set to index 0.

		@return Returned byte at specified index.
		@exception ArrayIndexOutOfBoundsException if the specified 
			index is negative or greater than eight.
	*/

	public static byte getByteOfLong(long someLong, int index)
		throws ArrayIndexOutOfBoundsException
	{
		byte aByte;
		long beLong;
		
		if (index < 0 || index > 8) 
			throw new ArrayIndexOutOfBoundsException();

		// The shift binds tighter than the mask, so the value is shifted first and then cut to one
		// byte.
		beLong = someLong >> (index * 8) & 0x0FF;
		aByte = (byte)beLong;
		return(aByte);
	}
	
	/** 
	Static method to get one byte out of a short.
		@param <tt>someShort</tt> Short value to get a byte out of.
		@param <tt>index</tt> Lower order-byte set to index 0.

		@return Returned byte at specified index.
		@exception ArrayIndexOutOfBoundsException if the specified 
			index is negative or greater than two.
	*/
	
	public static byte getByteOfShort(short someShort, int index)
		throws ArrayIndexOutOfBoundsException
	{
		byte aByte;
		short beShort;
		
		if (index < 0 || index > 2) 
			throw new ArrayIndexOutOfBoundsException();

		// The short is widened to int with its sign, and the mask keeps only the chosen byte.
		beShort = (byte)((someShort >> (index * 8)) & 0xFF);
		aByte = (byte)beShort;
		return(aByte);
	}

	/**
	Static Method to get the short name of the class. The following example
	
		getClassShortName("com.sun.pdasync.conduits.MultiSync.MultiSyncConduit"); 
	
	returns MultiSyncConduit. If the name does not include any periods,
	then the full name of this class is returned. 

		@param fullName the long fully qualified name of class.

		@return the short class name as a String, or the full name if
			there are no periods.
	*/

	public static String getClassShortName(String fullName)
	{
		int i;
		i = fullName.lastIndexOf('.');
		// A name ending in a dot is returned whole: "a.b." gives "a.b.".
		if ((i == -1) || (i == fullName.length()-1))
			return(fullName);
		return(fullName.substring(i+1));
	}

	/**
	Method to get the name of the default printer. This is found by 
	executing "lpstat -d". If the operation cannot be performed or the 
	machine isn't set up correctly, null is returned.

		@return String containing the name of the default printer.
	*/
	public static String getDefaultPrinter()
	{
		String printer = null;
		if (SyncConstants.gCurrentPlatform() == 4) { 
			String command = "lpstat -d";
			try {
				// exec splits the command on whitespace. Only the first output line is read.
				Process p = Runtime.getRuntime().exec(command); 
				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String response = br.readLine();
				if (response != null) {
					int i = response.lastIndexOf(':');
					// Takes the text starting two characters after the last colon, which skips ":
					// ". When the colon is second to last, this yields an empty string, which
					// becomes null below.
					if (i > 0 && i < response.length()-1) { 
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
			if (printer.length() == 0)
				printer = null;
		}
		return(printer);
	}

	/** 
	Method to get the extension of the given File.
		@param f the file to get extension from.
				
		@returns the extension of the file in lower case, or null if there is no extension.
	*/
	public static String getExtension(File f) 
	{
		String ext = null;
		String s = f.getName();

		ext = getExtension(s);
		
		return(ext);
	}
	
	/** 
	Method to get the extension of the given filename.
		@param s The name of file to get extension from.

		@returns The extension of the file in lower case, or null if there is no 
				 extension.
	*/
	public static String getExtension(String s) 
	{
		String ext = null;
		int i = s.lastIndexOf('.');

		// i > 0 means a name starting with a dot, such as ".profile", has no extension. A trailing
		// dot also gives null. "Photo.JPG" gives "jpg".
		if (i > 0 && i <  s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}

		return(ext);
	}

	/**
	Method to get the short file name of a String that's really a 
	long Java-like file name. 
		@param s Name of the the file including the path.

		@return Short name of the file, which is the portion of the String s 
				after the last slash, or the full filename otherwise.
	*/
	public static String getFileShortName(String s)
	{
		int i;
		String name = null;
		// i > 0 means a name directly under the root, such as "/name", is returned whole, and so
		// is a path ending in a slash.
		if ((i = s.lastIndexOf('/')) > 0 && i < s.length()-1) { 
			name = s.substring( i+1);
		}
		else {
			name = new String(s);
		}
		return(name);
	}

	/**
	Method to return the maximum baud rate. The result is computed once and
	cached. 38400 is returned if the maxbaud script cannot be run or exits
	with code 3, otherwise 57600 is returned.

		@return Maximum baud rate possible.
	*/

	static int PortSpeed = -1;
	public static int getMaxBaud() 
	{
		// -1 means not yet computed. PortSpeed is set to 38400 first, so the early returns below
		// also leave 38400 cached for later calls.
		if (PortSpeed == -1) {
			PortSpeed = 38400;
			Process p = null;        	
			
			String s = new String("/usr/dt/appconfig/sdtpdasync/lib/maxbaud.ksh");
			File f = new File(s);
			// When the script file does not exist, p stays null and the result is 57600.
			if (f.exists()) {
				try {
					p = Runtime.getRuntime().exec(s);
				} catch(IOException e) {
					return(38400);
				}
				try {
					p.waitFor();
				} catch (InterruptedException e) {
					return(38400);
				}
			}
	
			new Date();
			if (p != null) {
				// Read only after waitFor, because exitValue throws while the process is still
				// running.
				if (p.exitValue() == 3) {
					return(38400);
				}
			}
			PortSpeed = 57600;
			return(57600);
		} else
			return PortSpeed;
	}

	/** 
	Method to get the parent (root) of all the conduits on the user machine.

		@see #setParentOfAllConduits
	*/
	public static JFrame getParentOfAllConduits() 
	{
		return(parentOfAllConduits);
	}

	/**
	Method to convert a byte array to a String. This may not work with 
	multi-byte character representations.
		@param <tt>bytes</tt> Bytes that are coverted into a String.

		@return String with the same value as the bytes, cut at the first null
				character.

		@exception NullPointerException if the given byte array is null
		@see java.lang.String#String(byte[])
	*/
	public static String getStringFromBytes(byte[] bytes)
	{
		// Create the string
		String tmpString = new String(bytes);
		
		// Eliminate the trailing nulls, if they exist
		int i;
		boolean hasNull = false;
		// Cuts at the first NUL, not only at trailing ones: {'a', 0, 'b'} gives "a".
		for (i = 0; i < tmpString.length(); i++) {
			if (tmpString.charAt(i) == '\0') {
				hasNull = true;
				break;
			} 
		}
		
		if (!hasNull) {
			return(tmpString);
		}
		
		return(tmpString.substring(0,i));
	}


	/**
	Method to convert from a couple of Java shorts 
	to a Java long. 

		@param <tt>low</tt> Lower 16 bits of the Java long return value.

		@param <tt>high</tt> Higher 16 bits of the Java long return value.

		@return 32-bit Java long value.
	*/
	
	public static long makeLong(short low, short high)
	{
		long newVal;

		// Masking stops a negative short from sign-extending: low -1 and high 0 give 65535, and
		// high 1 and low 0 give 65536.
		newVal  = ((long)(high & 0xffff) << 16) | (low & 0xffff); 
		return(newVal);
	}

	/** 
	Method to make a string with the given number of tab characters in it.
		@param <tt>numTabs</tt> Number of tab characters to include in String.

		@return String with tab characters in it.
	*/
	public static String makeTabsString(int numTabs)
	{
		String tabs = "";
		for (int i = 0; i < numTabs; i++) {
			tabs = tabs.concat("\t");
		}
		return(tabs);
	}

	/**
	Method to convert milliseconds to seconds. 

		@param <tt>millisec</tt> Time in milleseconds

		@return Time in seconds.
		@see #secondToMillisec
	*/
	public static int millisecToSecond(long millisec)
	{
		// Dividing by 1000.0 and casting truncates toward zero: 1999 gives 1 and -1500 gives -1.
		// Values beyond the int range keep only their low 32 bits.
		return((int)((long)(millisec / 1000.0) & ~0L));
	}

	/**
	Function to check to see whether the give path name exists. If it does
	not, then it creates the path.
		@param <tt>path</tt> Pathname to check for and to create if doesn't already
				exist.

		@return True if the directory did not exist before and has been created or
				if the directory already existed; false if there was an error creating
				the directory.
	*/
	public final static synchronized boolean mkdirIfNotExist(String path)
	{
		File logDir = new File(path);
		if (logDir.exists()) {
			return(true);
		}
		// Create each missing directory of the path in turn
		StringTokenizer tokenString = new StringTokenizer(path, SyncConstants.SEPARATOR);
		StringBuffer fullpath = null;
		boolean success = false;
		
        while (tokenString.hasMoreTokens()) {
            String someDir = tokenString.nextToken();
            if (fullpath == null) {
				fullpath = new StringBuffer((path.startsWith(SyncConstants.SEPARATOR) ? SyncConstants.SEPARATOR : "") + someDir);
            }
            else {
				fullpath.append((SyncConstants.SEPARATOR) + someDir);
            } 
			logDir = new File(fullpath.toString());
			if (!(logDir.exists())) {
				// Stops at the first directory that cannot be made; directories already created
				// stay in place.
				success = (logDir.mkdir());				
				if (!success) {
					return(false);
				}
			}
		}
		return(true);
	}
    	
	/**
	Method to print the given file to the given printer. Only done on
	platform 4. The @file parameter should be a fully qualified filename.
	A null printer is passed on as the string "null".

		@param printer     Name of the printer.
		@param file        Fully qualified filename of file to print.
	*/
	public static void printFile(String printer, String number, 
			String layout, String file)
	{
		if (SyncConstants.gCurrentPlatform() == 4) { 
			// exec splits on whitespace, so a file name containing spaces becomes several
			// arguments. The process is not waited for.
			String command = "/usr/dt/bin/dtaction SDtPDAPrint " + printer + " " + 
					number + " " + layout + " " + file;
			try {
				Runtime.getRuntime().exec(command);
			}
			catch (FileNotFoundException fne) {
				System.err.println(fne);
			}
			catch (IOException ioe) {
				System.err.println(ioe);
			}
		}
	}

	/** 
	Method to convert seconds to milliseconds.
		@param <tt>sec</tt> Time in seconds.
	
		@return Time in milliseconds.
		@see #millisecToSecond
	*/
	public static long secondToMillisec(int sec)
	{
		// Multiplied as a double so the result does not overflow int: 3,000,000 seconds gives
		// 3,000,000,000 ms.
		return((long) (sec * 1000.0));
	}

	/**
	Method to set the parent of all the of the conduits. 
	
		@param <tt>root</tt> the parent container of all the dialogues in the conduit.
		@see #getParentOfAllConduits
	*/
	public static void setParentOfAllConduits(JFrame root) 
	{
		parentOfAllConduits = root;
	}
	
	/**
	Generic method to show a FileChooser dialog to obtain a path name. If
	the path does not exist, a new directory is created using this path.
	Also the dialog only allows directories to be chosen.
		@param <tt>path</tt> the directory to display in the File Chooser.
		@param <tt>title</tt> the window title of the File Chooser dialog
			that's presented.
		@param <tt>selectLabel</tt> the text of the button (e.g. "OK") that accepts
			the dialog.
		@param <tt>makeIt</tt> true if the path is created if it doesn't exist; 
			false if the path is not created and defaults to the home directory if
			it doesn't exist.
		@return A String with the directory path as it was choosen in the FileChooser.
	
		@see javax.swing.JFileChooser
	*/
	

	public static final String showFileChooserDialog(JFrame parent, String path, 
		boolean makeIt, String title, String selectLabel)
	{
		String new_path = path;
		// Enforce existence of directory
		if (makeIt) {										// Create directory
			// With makeIt set, a path that cannot be created gives null. Without it, a missing
			// path falls back to the home directory.
			if (mkdirIfNotExist(new_path) == false)			// If can't create
				return(null);								// Return null
		}
		else {												// Not created
			File logDir = new File(new_path);				// If directory doesn't
			if (logDir.exists() == false)					// exist, then 
				new_path = SyncConstants.HOME_DIR;			// default to home  directory
		}
		
		// Create a FileChooser object and initialize it.
		JFileChooser fc = new JFileChooser(new_path);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle(title);
		
		// Cancel, close or a null selection all give null.
		if (fc.showDialog(parent, selectLabel) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fc.getSelectedFile();
			if (selectedFile != null) {
				String newPath = selectedFile.getPath();
				return(newPath);
			}
		}
		return(null);
	}

	/**
	Method to create a file with 0 bytes by opening and closing a file.
		@param path Directory of the file to truncate or create.
		@param fname Name of the file to truncate or create.
	*/

	public static void touchFile(String path, String fname) 
		throws IOException
	{
		String tFile = new String(path);
		FileOutputStream out = null;
	
		tFile += SyncConstants.SEPARATOR;
		tFile += fname;
		try {
			// Opening a FileOutputStream creates the file, or truncates an existing one to zero
			// length.
			out = new FileOutputStream(tFile);
		}
		catch (IOException ie) {
			throw(ie);
		}
		out.close();
	}
    
    	// ------------------------------------------------------------------------
	// Private data fields:
	// ------------------------------------------------------------------------
    
    private static JFrame parentOfAllConduits;
} // class SyncUtils
