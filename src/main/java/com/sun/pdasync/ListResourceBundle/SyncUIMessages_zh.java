package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Chinese ("zh") strings for the synchronization UI. ResourceBundle.getBundle picks this class for
 * any zh locale that has no more specific bundle. Each key is the English source text itself, so a
 * lookup must pass exactly that English string.
 */
public class SyncUIMessages_zh extends ListResourceBundle {

    /**
     * Returns the shared static array, not a copy. ListResourceBundle reads it once, on the first
     * lookup, into its own map. Every key must be a non-null String and every value non-null, or
     * that load throws NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys match exactly, including whitespace and "\n". So " Conduits " and "Conduits" are
     * different keys, and "Failed to register conduit.  The conduit\n" only matches with its
     * trailing newline. "Continue" appears twice; when loaded into the map the later entry
     * replaces the earlier one, so both values must stay identical. The port speed entries map to
     * themselves so that lookups for them still resolve in this bundle. Multi-line dialog texts
     * are split into one key per English line. The Chinese split points follow those English
     * lines, so the fragments read correctly only when shown together in the listed order. Adding,
     * renaming or removing a key here has no effect unless the English text used for the lookup
     * changes with it.
     */
    static final Object[][] contents = {
        // Text prompting the user to start a synchronization
        {"Synchronize", "\u540c\u6b65"},
        {"To synchronize, put the PalmPilot in the cradle.", "\u5982\u8981\u540c\u6b65\uff0c\u8bf7\u5c06 PalmPilot \u653e\u5728\u6258\u67b6\u4e2d\u3002"},
        {"Then, press the HotSync button on the cradle.", "\u7136\u540e\u6309\u6258\u67b6\u4e0a\u7684 HotSync \u6309\u94ae\u3002"},

        // Title of the synchronize panel...
        {" Synchronization ", " \u540c\u6b65 "},

        // Title of the left tab which shows the conduit status ...
        {" Conduits ", " \u7ba1\u9053 "},

        // Title of the right tab...
        {"     Log     ", "     \u65e5\u5fd7     "},

        // Title of the buttons below Conduit panels
        {"Activate/Deactivate Conduit", "\u6fc0\u6d3b/\u505c\u7528\u7ba1\u9053"},
        {"Active Conduit", "\u6d3b\u8dc3\u7684\u7ba1\u9053"},
        {"Inactive Conduit", "\u4e0d\u6d3b\u8dc3\u7684\u7ba1\u9053"},
        {"Add Conduit", "\u6dfb\u52a0\u7ba1\u9053"},

        // Text of the standard buttons
        {"Add", "\u6dfb\u52a0"},
        {"Remove", "\u53bb\u9664"},

        // Text of the synchronize properties button
        {"Synchronization Properties", "\u540c\u6b65\u5c5e\u6027"},

        // Text of the cancel sync button
        {"Cancel Synchronization", "\u53d6\u6d88\u540c\u6b65"},

        // Text of the dialog labels in the Properties dialog ...
        {"Serial Port:", "\u4e32\u884c\u7aef\u53e3:"},

        {"Port Speed:", "\u7aef\u53e3\u901f\u5ea6:"},
        {"9600", "9600"},
        {"19,200", "19,200"},
        {"38,400", "38,400"},
        {"57,600", "57,600"},
        {"76,800", "76,800"},
        {"115,200", "115,200"},
        {"As fast as possible", "\u5c3d\u53ef\u80fd\u5feb"},

        {"Iconify application window after synchronization", "\u540c\u6b65\u5316\u540e\u56fe\u6807\u5316\u5e94\u7528\u7a0b\u5e8f\u7a97\u53e3"},
        {"Show diagnostic information in log", "\u663e\u793a\u65e5\u5fd7\u4e2d\u7684\u8bca\u65ad\u4fe1\u606f"},
        {"When saving a log file:", "\u5f53\u4fdd\u5b58\u65e5\u5fd7\u6587\u4ef6\u65f6:"},
        {"Append to the last log file", "\u8ffd\u52a0\u5230\u6700\u8fd1\u7684\u65e5\u5fd7\u6587\u4ef6"},
        {"Overwrite the last log file", "\u8986\u5199\u6700\u540e\u7684\u65e5\u5fd7\u6587\u4ef6"},
        {"Log Directory:", "\u65e5\u5fd7\u76ee\u5f55:"},
        {"Log File Name:", "\u65e5\u5fd7\u6587\u4ef6\u540d:"},

        // Text which displays the priority of the conduit in the conduit list
        {"Conduit order: ", "\u7ba1\u9053\u987a\u5e8f: "},

        // Text after the conduit name in the conduit list which displays a conduit
        // as currently active, i.e., it will be run during synchronization
        {"= active", "= \u6d3b\u8dc3"},

        // Categories and installer fields...
        {"System", "\u7cfb\u7edf"},
        {"Installer", "\u5b89\u88c5\u5668"},

        // Text of the authentication panel...
        {"Name:", "\u540d\u79f0:"},
        {"Password:", "\u53e3\u4ee4:"},
        {"Restore", "\u91cd\u8d2e"},
        {"Restore Conduit", "\u91cd\u8d2e\u7ba1\u9053"},
        {"Continue", "\u7ee7\u7eed"},

        // Text of the printing panel...
        {"Printer:", "\u6253\u5370\u673a:"},
        {"Copies:", "\u4efd\u6570:"},

        // Device ID mismatch

        {"The device attached to the cradle", "\u9644\u52a0\u5230\u6258\u67b6\u7684\u8bbe\u5907"}, // line 1
        {"is different.  Its identification is", "\u4e0d\u540c\u3002\u5176\u6807\u8bc6"}, // line 2
        {"not the same as the identification of", "\u4e0d\u540c\u4e8e"}, // line 3
        {"the PDA you normally synchronize with.", "\u60a8\u901a\u5e38\u4e0e\u4e4b\u540c\u6b65\u7684 PDA \u7684\u6807\u8bc6\u3002"}, // line 4
        {"You may end up synchronizing with", "\u60a8\u6700\u7ec8\u53ef\u80fd\u4f1a\u540c\u6b65\u4e3a"}, // line 5
        {"the wrong data.", "\u9519\u8bef\u7684\u6570\u636e\u3002"}, // line 6
        {"Do you want to abort or continue with", "\u60a8\u662f\u60f3\u653e\u5f03\u8fd8\u662f\u60f3\u7ee7\u7eed"}, // line 7
        {"the synchronization?", "\u540c\u6b65?"}, // line 8
        {"Abort", "\u653e\u5f03"}, // button 1 (abort)
        {"Continue", "\u7ee7\u7eed"}, // button 2 (continue)
        {"PDA Synchronization Warning", "PDA \u540c\u6b65\u8b66\u544a"}, //title

        // Warning text for when a user has selected the "PDA overwrites desktop" option.
        {"Continuing with the synchronization", "\u7ee7\u7eed\u540c\u6b65"}, // line 1
        {"will permanently update the information", "\u5c06\u6c38\u4e45\u6027\u5730\u66f4\u65b0\u4fe1\u606f"}, // line 2
        {"that keeps track of the PDA that you", "\uff0c\u8be5\u4fe1\u606f\u5bf9\u60a8\u6240\u540c\u6b65\u7684 PDA "}, // line 3
        {"synchronize with.", "\u8fdb\u884c\u8ddf\u8e2a\u3002"}, // line 4
        {"You may lose data on both the desktop", "\u60a8\u53ef\u80fd\u4f1a\u4e22\u5931\u684c\u9762"}, // line 5
        {"and the handheld.", "\u548c\u624b\u6301\u4e0a\u7684\u4fe1\u606f\u3002"}, // line 6

        //AddConduitDialog
        {"Add to Conduit List", "\u6dfb\u52a0\u81f3\u7ba1\u9053\u5217\u8868"}, //dialog title
        {"Show Conduits From:", "\u663e\u793a\u7ba1\u9053\u6765\u6e90\uff1a"}, // label
        {"Personal Conduits", "\u4e2a\u4eba\u7ba1\u9053"}, // filter option 1
        {"System Default", "\u7cfb\u7edf\u7f3a\u7701\u503c"}, // filter option 2
        {"System Additions", "\u7cfb\u7edf\u9644\u52a0\u9879"}, // filter option 3
        {"Import Conduit...", "\u8f93\u5165\u7ba1\u9053..."}, // button label
        {"Import Conduit", "\u8f93\u5165\u7ba1\u9053"}, // file chooser dialog title
        {"Import", "\u8f93\u5165"}, // file chooser approve button
        {"Associate Conduit", "\u76f8\u8fde\u7ba1\u9053"}, //message box title
        {"Select the PalmPilot database to use", "\u8bf7\u9009\u62e9\u8981\u4e0e\u6b64\u7ba1\u9053\u4e00\u8d77\u4f7f\u7528\u7684 PalmPilot"}, // line 1
        {"with this conduit.", "\u6570\u636e\u5e93\u3002"}, // line 2
        {"Add Conduit Error", "\u6dfb\u52a0\u7ba1\u9053\u9519\u8bef"}, // title
        {"The file you chose is not a valid conduit.", "\u60a8\u9009\u5b9a\u7684\u6587\u4ef6\u4e0d\u662f\u6709\u6548\u7684\u7ba1\u9053\u3002"}, // line 1
        {"Failed to register conduit.  The conduit\n", "\u767b\u8bb0\u7ba1\u9053\u5931\u8d25\u3002\n"}, // line 1
        {"will not appear in the conduit list.", "\u7ba1\u9053\u5217\u8868\u6ca1\u6709\u6b64\u7ba1\u9053\u3002"}, // line 2

        {"PDA Name", "PDA \u540d\u79f0"}, // dialog title
        {"Please give your PalmPilot a name.", "\u8bf7\u4e3a\u60a8\u7684 PalmPilot \u547d\u540d\u3002"}, // dialog line 1
        {"This dialog will not appear again.", "\u6b64\u5bf9\u8bdd\u6846\u4e0d\u518d\u51fa\u73b0\u3002"}, // dialog line 2
        {"Naming Error", "\u547d\u540d\u9519\u8bef"}, // dialog title
        {"Please provide a name for your PalmPilot.", "\u8bf7\u4e3a\u60a8\u7684 PalmPilot \u547d\u540d\u3002"}, // dialog line 1

        {"PDA Password", "PDA \u53e3\u4ee4"}, // dialog title
        {"Please enter your PalmPilot password.", "\u8bf7\u8f93\u5165\u60a8\u7684 PalmPilot \u53e3\u4ee4\u3002"}, // dialog line 1
        {"The password provided is not correct.", "\u7ed9\u51fa\u7684\u53e3\u4ee4\u4e0d\u6b63\u786e\u3002"}, // dialog line 1
        {"Password Error", "\u53e3\u4ee4\u9519\u8bef"}, // dialog title

        // Text of the remove conduit menu item used for removing a conduit from
        // the conduit list.
        {"Remove Conduit", "\u5220\u9664\u7ba1\u9053"},

        // Text of the confirmation dialog for removing a conduit from
        // the conduit list.
        {"Remove the conduit ", "\u5220\u9664\u8be5\u7ba1\u9053"},
        {" from the conduit list ?", " \u4ece\u8be5\u7ba1\u9053\u5217\u8868\uff1f"},

        // Text of the log popup menu items used for changing log properties and printing log.
        {"Log Properties", "\u65e5\u5fd7\u7279\u6027"},
        {"Print Log", "\u6253\u5370\u65e5\u5fd7"},
    };
}
