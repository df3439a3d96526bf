/*
 * Receives view events and appends each one's message text to a file through one output stream,
 * which it reopens when settings change.
 */
package com.sun.pdasync.Logger;

import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LogToFile implements ViewNotifierListener {

    private String fileName;
    public FileOutputStream fos;

    public LogToFile(Logger nlogger, String fileName, boolean append) {
        this.fileName = fileName;
        this.fos = null;
        newSettings(append);
    }

    /**
     * Closes any open stream before opening a new one; append keeps earlier contents, while false
     * truncates the file.
     */
    public void newSettings(boolean append) {
        if (this.fos != null) {
            try {
                this.fos.close();
            } catch (IOException ioe) {
                // do nothing
            }
        }

        // If opening fails, the error goes to standard error and no exception reaches the caller.
        try {
            this.fos = new FileOutputStream(this.fileName, append);
        } catch (FileNotFoundException fne) {
            System.err.println(fne);
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    public void updateLogFile(String messageToLog) {
        try {
            // The stream stays null when the first open failed, so messages are then dropped
            // without notice.
            if (this.fos == null) {
                return;
            }
            // Encodes with the platform default charset, with no added line break.
            byte[] bytes = messageToLog.getBytes();
            this.fos.write(bytes, 0, bytes.length);
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    /**
     * Every event, whatever its type, is cast to a String and written.
     */
    public void updateViewer(ViewNotifierEvent e) {
        // The type of event is not important here...we just want to
        // write to the file.
        updateLogFile((String) e.message);
    }
}
