package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class creates a ViewNotifierListener which outputs to a log file.
 */
public final class LogToFile implements ViewNotifierListener
{
    /**
     * The filename of the log file.
     */
    private String fileName;

    /**
     * The filestream which represents the logfile.
     */
    public FileOutputStream fos;

    /**
     * The constructor for the LogToFile class.
     *
     * @param l The logger instance that this file will be
     * listening to.
     * @param fname The name of the file.
     * @param bool boolean to decide whether to overwrite the
     * logfile or not.
     */
    public LogToFile(Logger l, String fname, boolean bool)
    {
	// With append false, the log file is truncated as soon as the object is built.
	fileName = fname;
	fos = null;
	// This also opens the stream. If the file cannot be opened, the error goes to stderr and the
	// listener still constructs.
	newSettings(bool);
    }

    /**
     * Called when the settings for this logger are changed
     * through the command line or set properties menu prompt.
     *
     * @param bool boolean indicating whether the logfile is to be
     * overwritten or not.
     */
    public void newSettings(boolean bool)
    {
	// Closes any stream still open before opening a new one, so changing settings does not leave
	// the earlier file open. A failed close is ignored.
	if (fos != null)
	{
	    try
	    {
		fos.close();
	    }
	    catch(IOException ioe)
	    {
	    }
	}
	try
	{
	    // bool is the append flag: true adds to the existing log, false truncates it.
	    fos = new FileOutputStream(fileName, bool);
	}
	catch(FileNotFoundException fne)
	{
	    System.err.println(fne);
	}
	catch(IOException ioe)
	{
	    System.err.println(ioe);
	}
    }

    /**
     * This is the method that gets called when a Logger
     * instance detects an update to the view.
     *
     * @param msg Update message to be outputed to the logfile.
     */
    public void updateLogFile(String msg)
    {
	// No stream was opened, so messages are dropped without error.
	if (fos == null)
	{
	    return;
	}
	try
	{
	    try
	    {
		// ISO-8859-1 encodes each char as one byte, so msg.length() equals the byte count here.
		fos.write(msg.getBytes("ISO-8859-1"), 0, msg.length());
	    }
	    catch (UnsupportedEncodingException e)
	    {
		fos.write(msg.getBytes(), 0, msg.length());
		System.err.println("UnsupportedEncodingException thrown:" +
				   e.toString());
	    }
	}
	catch(IOException ioe)
	{
	    System.err.println(ioe);
	}
    }

    /**
     * Overrides the UpdateViewer method in the ViewNotifierListeners interface.
     * UpdateViewer is called when a viewNotifierEvent is fired out to
     * all the interested listeners.
     */
    public void updateViewer(ViewNotifierEvent e)
    {
	// The event message is cast straight to String.
	updateLogFile((String) e.message);
    }
}
