/*
 * Sends logging text to a file by listening for view-notifier events and appending each event's
 * message to an open output stream. The constructor stores the file name and opens the stream
 * through newSettings. newSettings can be called again to close any earlier stream and reopen the
 * same file, with append choosing whether existing content is kept. If the file cannot be opened,
 * the stream stays null and later messages are dropped without an error.
 */
package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class implements file logging.
 *
 */

public final class LogToFile implements ViewNotifierListener {

    private String fileName;
    
    public FileOutputStream fos;

    /**
     * Constructor.
     *
    */
    public LogToFile(Logger l, String name, boolean append) {
	// Save the log file name
	fileName = name;
	fos = null;
	newSettings(append);
    } 

    public void newSettings(boolean append) {
	
	if (fos != null) {
	    // close the previous log file
	    try {
		fos.close();
	    } catch (IOException e) { }
	    // Cleared before reopening, so a failed open below leaves the stream null rather than
	    // pointing at a closed stream.
	    fos = null;
	}

	try {
	    fos = new FileOutputStream(fileName, append);
	} catch( FileNotFoundException fne) {
	    System.err.println(fne);
	} catch (IOException ioe) {
	    System.err.println(ioe);
	}
    }

    public void updateLogFile(String msg){
	if (fos == null) {
	    return;
	}
	try {
		try { 
			// ISO-8859-1 encodes each char as one byte, so msg.length() equals the encoded byte
			// count and the whole message is written.
			fos.write(msg.getBytes("ISO-8859-1"), 0,msg.length());
		} catch (UnsupportedEncodingException e) {
			fos.write(msg.getBytes(),0,msg.length());
			System.err.println("UnsupportedEncodingException thrown:"+e.toString());
		}

	} catch (IOException ioe) {
	    System.err.println(ioe);
	}
    }

    public void updateViewer(ViewNotifierEvent e) {
	// The cast succeeds only when the event carries a String message.
	updateLogFile((String)e.message);
    }
}
