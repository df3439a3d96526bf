/*
 * Holds the Simplified Chinese versions of the Calendar conduit's progress, result and notice
 * messages, served by ListResourceBundle lookup on the exact English text. A Chinese-locale
 * getBundle call resolves to this class, and getString finds a message in the table getContents
 * returns. Messages missing here fall back to the parent bundles.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese messages used by the Calendar conduit.
 */
public class CalendarSyncConduitMessages_zh extends ListResourceBundle {
    /**
     * Gives the superclass the static table directly; it is read into a lookup map on first use,
     * not on each call.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * The multi-line notice about data stored by PilotManager is split into one row per English
     * line, from "PDASync has determined that you have been sync'ing" to "taken the action
     * described above.". Each fragment is therefore looked up on its own, and a missing row
     * affects only that fragment's lookup. Keys keep their spelling and spacing exactly: "Start
     * sync'ing calendar " matches only with its trailing space, and "No data is sync'd.  Please
     * run " matches only with its trailing space and the double space after the period.
     */
    static final Object[][] contents = {

        {"Unknown syncType.  No sync action taken.", 
         "\u672a\u77e5 syncType\u3002\u6ca1\u6709\u91c7\u53d6\u4efb\u4f55\u540c\u6b65\u52a8\u4f5c\u3002"
        },

        {"PalmPilot Datebook database restored", 
         "PalmPilot \u7ea6\u4f1a\u7c3f\u6570\u636e\u5e93\u5f97\u5230\u91cd\u8d2e"
        },

        {"No desktop data available, copying records to desktop", 
         "\u65e0\u684c\u9762\u6570\u636e\u53ef\u7528\uff0c\u590d\u5236\u8bb0\u5f55\u5230\u684c\u9762"
        },

        {"FastSync Performed", 
         "\u8fdb\u884c\u4e86 FastSync"
        },

        {"SlowSync Performed", 
         "\u8fdb\u884c\u4e86 SlowSync"
        },

        {"Handheld records copied to Desktop", 
         "\u624b\u6301\u8bb0\u5f55\u88ab\u590d\u5236\u5230\u684c\u9762"
        },

        {"Desktop records copied to Handheld", 
         "\u684c\u9762\u8bb0\u5f55\u88ab\u590d\u5236\u5230\u624b\u6301"
        },

        {"Calendar", 
         "\u65e5\u5386"
        },

        {"PDASync has determined that you have been sync'ing", 
         "PDASync \u4e1a\u5df2\u786e\u5b9a\u60a8\u6b63\u5728\u540c\u6b65"
        },

        {"your handheld using a shareware package called PilotManager", 
         "\u60a8\u7684\u624b\u6301\uff0c\u4f7f\u7528\u7684\u662f\u4e00\u4e2a\u79f0\u4e3a PilotManager \u7684\u7a0b\u5e8f\u5305"
        },

        {"PilotManager has stored your calendar data on the PalmPilot", 
         "PilotManager \u4e1a\u5df2\u5c06\u60a8\u7684\u65e5\u5386\u4fe1\u606f\u5b58\u50a8\u5728 PalmPilot \u4e0a"
        },

        {"in a way that is not compatible with PDASync", 
         "\uff0c\u5176\u6240\u91c7\u7528\u7684\u65b9\u6cd5\u4e0e PDASync \u4e0d\u517c\u5bb9"
        },

        {"If you wish to know the specifics you may", 
         "\u5982\u679c\u60a8\u5e0c\u671b\u4e86\u89e3\u7ec6\u8282\uff0c\u5219\u60a8\u53ef\u4ee5"
        },

        {"consult a text file in", 
         "\u53c2\u9605\u4e00\u4e2a\u6587\u672c\u6587\u4ef6\uff0c\u5b83\u4f4d\u4e8e"
        },

        {"PDASync will not proceed with sync'ing your", 
         "PDASync \u5c06\u4e0d\u7ee7\u7eed\u540c\u6b65\u60a8\u7684"
        },

        {"calendar unless you run the script", 
         "\u65e5\u5386\uff0c\u9664\u975e\u60a8\u8fd0\u884c\u6b63\u6587"
        },

        {"The script will explain what it is doing and", 
         "\u6b63\u6587\u5c06\u89e3\u91ca\u5176\u6240\u6b63\u5728\u8fdb\u884c\u7684\u4e8b\u60c5\uff0c\u4ee5\u53ca"
        },

        {"the actions you must take.", 
         "\u60a8\u5fc5\u987b\u91c7\u53d6\u7684\u52a8\u4f5c\u3002"
        },

        {"This notice will show up again until you have", 
         "\u672c\u901a\u77e5\u4f1a\u518d\u6b21\u51fa\u73b0\uff0c\u76f4\u5230\u60a8"
        },

        {"taken the action described above.", 
         "\u91c7\u53d6\u4e0a\u9762\u6240\u63cf\u8ff0\u7684\u52a8\u4f5c\u3002"
        },

        {"PDA Synchronization Info", 
         "PDA \u540c\u6b65\u4fe1\u606f"
        },

        {"No data is sync'd.  Please run ", 
         "\u6ca1\u6709\u4fe1\u606f\u5f97\u5230\u540c\u6b65\u3002\u8bf7\u8fd0\u884c"
        },

        {"CalendarSync Conduit: ", 
         "CalendarSync \u7ba1\u9053: "
        },

        {"Start sync'ing calendar ", 
         "\u5f00\u59cb\u540c\u6b65\u65e5\u5386 "
        },

        {"Sync finished", 
         "\u540c\u6b65\u7ed3\u675f"
        },

        {"Sync aborted", 
         "Sync \u88ab\u653e\u5f03"
        },

    };

}
