/*
 * Gives conduit code a static logging facade that forwards text entries to Logger.doLogging.
 * AddEntry and the startSync, endSync and abortSync shortcuts route through sunwAddEntry, which
 * can append a timestamp before handing the text on; the level argument is accepted but not read.
 * Init, UnInit, SaveLog and CloseLog return NO_ERROR or do nothing, so no setup order is needed
 * before logging. formatBytes renders byte arrays as hex text for dumps such as
 * RawRecordInfo.toString.
 */
package palm.conduit;

import com.sun.pdasync.Logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log
{

    public Log()
    {
    }

    /**
     * Always returns 0 (NO_ERROR); linefeed true adds a timestamp, false passes logEntry
     * unchanged.
     */
    public static int AddEntry(String logEntry, int level, boolean linefeed)
    {
        sunwAddEntry(logEntry, linefeed);
        return 0;
    }

    public static void CloseLog()
    {
    }

    public static String GetWorkFileName()
    {
        return null;
    }

    public static int Init()
    {
        return 0;
    }

    public static int SaveLog(String fileName)
    {
        return 0;
    }

    private static int TestCounters()
    {
        return 0;
    }

    public static int UnInit()
    {
        return 0;
    }

    public static void abortSync()
    {
        // Passes the SYNC_ABORTED level with an empty entry and no timestamp; since AddEntry
        // ignores the level, only the empty string is logged.
        AddEntry("", 21, false);
    }

    public static void endSync()
    {
        AddEntry("", 20, false);
    }

    public static void err(String message)
    {
        System.err.println(message);
    }

    /**
     * Prints 16 bytes per line as two lowercase hex digits plus a space, and every line, including
     * a short last one, ends in a newline. Bytes {10, -1} give "0a ff " and a newline; an empty
     * array gives an empty string.
     */
    public static String formatBytes(byte byteArray[])
    {
        String formattedString = "";
        int byteCount = 0;
        for(int len = byteArray.length; byteCount < len;)
        {
            // The counter is tested before byteCount, so each pass ends after 16 bytes or at the
            // array end.
            for(int lineCount = 16; lineCount-- > 0 && byteCount < len;)
            {
                // Masking maps signed bytes to 0-255, so -1 prints as ff rather than ffffffff.
                int byteValue = byteArray[byteCount++] & 0xff;
                if(byteValue < 16)
                    formattedString = (new StringBuffer(String.valueOf(formattedString))).append("0").toString();
                formattedString = (new StringBuffer(String.valueOf(formattedString))).append(Integer.toHexString(byteValue)).toString();
                formattedString = (new StringBuffer(String.valueOf(formattedString))).append(" ").toString();
            }

            formattedString = (new StringBuffer(String.valueOf(formattedString))).append("\n").toString();
        }

        return formattedString;
    }

    public static void out(String message)
    {
        System.out.println(message);
    }

    public static void startSync()
    {
        AddEntry("", 19, false);
    }

    public static int sunwAddEntry(String pszEntry)
    {
        // Always passes true as the second argument to Logger.doLogging and returns 0.
        Logger.doLogging(pszEntry, true);
        return 0;
    }

    public static int sunwAddEntry(String pszEntry, boolean fLinefeed)
    {
        String pszNewEntry = pszEntry;
        // The flag appends the current date and time to the entry
        if(fLinefeed)
        {
            // Uses the default pattern and locale of SimpleDateFormat.
            SimpleDateFormat df = new SimpleDateFormat();
            pszNewEntry = (new StringBuffer(String.valueOf(pszNewEntry))).append(", ").append(df.format(new Date())).toString();
        }
        return sunwAddEntry(pszNewEntry);
    }

    public static void sunwHookTheLogger(Logger logger)
    {
        Log.logger = logger;
    }

    /**
     * Return codes, with 0 meaning success.
     */
    public static final int NO_ERROR = 0;
    public static final int BAD_STREAM = 1;
    public static final int DELETE_FILE_FAILED = 2;
    public static final int MOVE_FILE_FAILED = 3;
    /**
     * Entry levels for AddEntry's level argument; SYNC_STARTED, SYNC_FINISHED and SYNC_ABORTED are
     * the values the sync shortcuts pass.
     */
    public static final int TEXT = -1;
    public static final int DOUBLE_MODIFY = 0;
    public static final int DOUBLE_MODIFY_ARCHIVE = 1;
    public static final int REVERSE_DELETE = 2;
    public static final int TOO_MANY_CATEGORIES = 3;
    public static final int CATEGORY_DELETED = 4;
    public static final int DATE_CHANGED = 5;
    public static final int CUSTOM_LABEL = 6;
    public static final int CHANGE_CAT_FAILED = 7;
    public static final int REMOTE_READ_FAILED = 8;
    public static final int REMOTE_ADD_FAILED = 9;
    public static final int REMOTE_PURGE_FAILED = 10;
    public static final int REMOTE_CHANGE_FAILED = 11;
    public static final int REMOTE_DELETE_FAILED = 12;
    public static final int LOCAL_ADD_FAILED = 13;
    public static final int REC_COUNT_MISMATCH = 14;
    public static final int X_MAP_FAILED = 15;
    public static final int ARCHIVE_FAILED = 16;
    public static final int LOCAL_SAVE_FAILED = 17;
    public static final int RESET_FLAGS_FAILED = 18;
    public static final int SYNC_STARTED = 19;
    public static final int SYNC_FINISHED = 20;
    public static final int SYNC_ABORTED = 21;
    public static final int SYNC_WARNING = 22;
    public static Logger logger = null;

}
