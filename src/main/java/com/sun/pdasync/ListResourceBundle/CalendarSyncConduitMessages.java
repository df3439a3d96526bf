package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

// ================= The Following is for CalendarSyncConduitMessages ==================
/** 
* Creates the Messages table for CalendarSyncConduitMessages
*/
public class CalendarSyncConduitMessages extends ListResourceBundle {
    /**
     * Each row is {key, value}, and the key is the English text itself. The names in the block
     * comments are not keys. Callers look up the full English string; CalendarSyncUtils, for
     * example, asks for "CalendarSync Conduit: ". Editing a first element breaks every lookup that
     * uses it, and getString then throws MissingResourceException. Translate only the second
     * element, in a class for that locale with the same keys.
     */
    public Object[][] getContents() {
        // ListResourceBundle builds its lookup table from this array. Every key must be a non-null
        // String, and a repeated key keeps only one value.
        return contents;
    }

    // Array of messages that are displayed 
    // to the user in the respective Locale.
    // Since the default values of a property will be English
    // If the Locale is English then only if an error in the Encoding will the
    // Default string values be displayed - these could be replaced by other
    // External Resources
    static final Object[][] contents = {
        // LOCALIZE THIS
        {/* syncSkipped */ "Unknown syncType.  No sync action taken.",
            "Unknown syncType.  No sync action taken." },
        // LOCALIZE THIS
        { /* dbRestored */ "PalmPilot Datebook database restored",
            "PalmPilot Datebook database restored" },
        // LOCALIZE THIS
        { /* dbBackup */ "No desktop data available, copying records to desktop",
            "No desktop data available, copying records to desktop" },
        // LOCALIZE THIS
        { /* fastSync */ "FastSync Performed",
            "FastSync Performed" },
        // LOCALIZE THIS
        { /* slowSync */ "SlowSync Performed",
            "SlowSync Performed" },
	{ /* slowSyncPDAMerge */ "Handheld records copied to Desktop",
            "Handheld records copied to Desktop" },
	{ /* slowSyncDesktopMerge */ "Desktop records copied to Handheld",
            "Desktop records copied to Handheld" },
        { /* category */ "Calendar",
            "Calendar" },
        { /* notice1 */ "PDASync has determined that you have been sync'ing",
            "PDASync has determined that you have been sync'ing" },
        { /* notice2 */ "your handheld using a shareware package called PilotManager",
            "your handheld using a shareware package called PilotManager" },
        { /* notice3 */ "PilotManager has stored your calendar data on the PalmPilot",
            "PilotManager has stored your calendar data on the PalmPilot" },
        { /* notice4 */ "in a way that is not compatible with PDASync",
            "in a way that is not compatible with PDASync" },
        { /* notice5 */ "If you wish to know the specifics you may",
            "If you wish to know the specifics you may" },
        { /* notice6 */ "consult a text file in",
            "consult a text file in" },
        { /* notice7 */ "PDASync will not proceed with sync'ing your",
            "PDASync will not proceed with sync'ing your" },
        { /* notice8 */ "calendar unless you run the script",
            "calendar unless you run the script" },
        { /* notice9 */ "The script will explain what it is doing and",
            "The script will explain what it is doing and" },
        { /* notice10 */ "the actions you must take.",
            "the actions you must take." },
        { /* notice11 */ "This notice will show up again until you have",
            "This notice will show up again until you have" },
        { /* notice12 */ "taken the action described above.",
            "taken the action described above." },
        { /* notice13 */ "PDA Synchronization Info",
            "PDA Synchronization Info" },
        { /* notice14 */ "No data is sync'd.  Please run ",
            "No data is sync'd.  Please run " },
        { /* calendarLog */ "CalendarSync Conduit: ",
	    "CalendarSync Conduit: " },
        { /* LOG_MSG_START_SYNC */ "Start sync'ing calendar ",
	    "Start sync'ing calendar "},
        { /* LOG_MSG_FINISH_SYNC */ "Sync finished",
	    "Sync finished"},
        { /* LOG_MSG_SYNC_ABORT */ "Sync aborted",
	    "Sync aborted"}
    };
}
// ================= End CalendarSyncConduitMessages ==========================
