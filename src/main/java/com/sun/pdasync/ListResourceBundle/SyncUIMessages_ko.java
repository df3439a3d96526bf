/*
 * Holds the strings for the main synchronization window in the ko locale, covering tabs, conduit
 * lists, port settings, log options, and the warning, naming and password dialogs. On first
 * access, ListResourceBundle calls getContents and builds a key lookup table, which getString and
 * getObject then search by exact key. Several keys are sentence pieces, such as the lines of the
 * device-mismatch warning, so each piece is fetched by its own key. A key not found here is sought
 * in the parent bundle, and MissingResourceException is thrown if no bundle in the chain holds it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its locale-suffixed name and creates it through the
 * implicit public no-argument constructor, so the class must stay public and keep that
 * constructor. Every key and value is a String, so getString works on every entry. Lookups compare
 * keys with equals, with no trimming and no case folding.
 */
public class SyncUIMessages_ko extends ListResourceBundle
{
	/**
	 * Whitespace and newlines are part of a key: getString(" Conduits ") matches the padded entry,
	 * while getString("Conduits") does not and falls through to the parent bundle. Likewise,
	 * "Failed to register conduit.  The conduit\n" must be requested with its two inner spaces and
	 * its trailing newline. The key "Continue" appears in two pairs with the same value, and the
	 * lookup table keeps one value per key, so the result is that value either way. Port speed
	 * keys such as "19,200" and "115,200" map to identical text, so the comma grouping is returned
	 * as written.
	 */
	static final Object[][] contents =
	{
		

		{ "Synchronize",                        "\ub3d9\uae30\ud654" },

		{ "To synchronize, put the PalmPilot in the cradle.",
		  "\ub3d9\uae30\ud654\ud558\ub824\uba74, PalmPilot\uc744 \ubcf8\uccb4\uc5d0 \ub193\uc73c\uc2ed\uc2dc\uc624." },

		{"Then, press the HotSync button on the cradle.",
		 "\uadf8 \ub2e4\uc74c\uc5d0, \ubcf8\uccb4\uc5d0 \uc788\ub294 HotSync \ub2e8\ucd94\ub97c \ub204\ub974\uc2ed\uc2dc\uc624." },
 
		{" Synchronization ",                   " \ub3d9\uae30\ud654 " },
	 
		{" Conduits ",                          " \ucf58\ub527 " },
	 
		{"     Log     ",                       "     \ub85c\uadf8     " },
		
		{"Activate/Deactivate Conduit", 	"\ucf58\ub527 \ud65c\uc131\ud654/\ube44\ud65c\uc131\ud654" },

		{ "Active Conduit", 			"\ucf58\ub527 \ud65c\uc131\ud654" } ,

		{ "Inactive Conduit", 			"\ucf58\ub527 \ube44\ud65c\uc131\ud654" } ,

		{ "Add Conduit", 			"\ucf58\ub527 \ucd94\uac00" } ,

		{ "Add", 				"\ucd94\uac00" },

		{ "Remove", 				"\uc81c\uac70"},

		{ "Synchronization Properties", 	"\ub3d9\uae30\ud654 \ub4f1\ub85d\uc815\ubcf4" },

		{ "Cancel Synchronization", 		"\ub3d9\uae30\ud654 \ucde8\uc18c"},

		{ "Serial Port:",                        "\uc9c1\ub82c \ud3ec\ud2b8:" },

		{ "Port Speed:", 	                "\ud3ec\ud2b8 \uc18d\ub3c4:" },

		{ "9600", 				"9600"},

		{ "19,200",				"19,200" },

		{ "38,400",				"38,400" },

		{ "57,600",				"57,600" },

		{ "76,800",				"76,800" },

		{ "115,200",				"115,200" },

		{ "As fast as possible",	        "\uac00\ub2a5\ud55c \ube68\ub9ac" }, 

		{ "Iconify application window after synchronization",
			"\ub3d9\uae30\ud654 \ud6c4 \uc751\uc6a9 \ud504\ub85c\uadf8\ub7a8 \ucc3d \uc544\uc774\ucf58\ud654" },

		{ "Show diagnostic information in log",	
			"\ub85c\uadf8\uc5d0 \uc9c4\ub2e8 \uc815\ubcf4 \ubcf4\uae30" }, 

		{ "When saving a log file:", 
			"\ub85c\uadf8 \ud30c\uc77c\uc744 \uc800\uc7a5\ud560 \ub54c:" }, 

		{ "Append to the last log file",
			"\ucd5c\uc885 \ub85c\uadf8 \ud30c\uc77c\uc5d0 \ucd94\uac00"}, 

		{ "Overwrite the last log file",
			"\ucd5c\uc885 \ub85c\uadf8 \ud30c\uc77c \ub36e\uc5b4\uc4f0\uae30"}, 

		{ "Log Directory:",
			"\ub85c\uadf8 \ub514\ub809\ud1a0\ub9ac:"}, 

		{ "Log File Name:",
			"\ub85c\uadf8 \ud30c\uc77c \uc774\ub984:"},

		{ "Conduit order: ", 
			"\ucf58\ub527 \uc21c\uc11c: "},

		{ "= active",	
			"= \ud65c\uc131\ud654"}, 
		

		{ "System",		"\uc2dc\uc2a4\ud15c"},

		{ "Installer",		"\uc124\uce58\uc790"},
		
		{ "Name:",		"\uc774\ub984:"},

		{ "Password:",		"\uc554\ud638:"},

		{ "Restore",		"\ubcf5\uc6d0"},

		{ "Restore Conduit",		"\ubcf5\uc6d0 \ucf58\ub527"},

		{ "Continue",		"\uacc4\uc18d"},

		{ "Printer:",		"\ud504\ub9b0\ud130:"},

		{ "Copies:",		"\ub9e4\uc218:"},

		{ "The device attached to the cradle", 
		"\ubcf8\uccb4\uc5d0 \ubd80\ucc29\ub41c \uc7a5\uce58\ub294 "},

		{ "is different.  Its identification is",
		"\ub2e4\ub978 \uc7a5\uce58\uc785\ub2c8\ub2e4.\uc774 \uc7a5\uce58\uc758 ID\ub294 "},

		{ "not the same as the identification of",
		"\uc0ac\uc6a9\uc790\uac00 \uc77c\ubc18\uc801\uc73c\ub85c \ub3d9\uae30\ud654\ud558\ub294\ub370 \uc0ac\uc6a9\ud55c "},

		{ "the PDA you normally synchronize with.",
		"PDA\uc758 ID\uc640 \ub3d9\uc77c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},

		{ "You may end up synchronizing with",
		"\uc62c\ubc14\ub974\uc9c0 \uc54a\uc740 \ub370\uc774\ud130\ub85c "},

		{ "the wrong data.",
		"\ub3d9\uae30\ud654\uac00 \uc885\ub8cc\ub420 \uac83\uc785\ub2c8\ub2e4."},

		{ "Do you want to abort or continue with",
		"\ub3d9\uae30\ud654\ub97c \uc911\uc9c0\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c \uc544\ub2c8\uba74 \uacc4\uc18d "},

		{ "the synchronization?",
		"\uc9c4\ud589\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?"},

		{ "Abort",
		"\uc911\uc9c0"},

		{ "Continue",
		"\uacc4\uc18d"},

		{ "PDA Synchronization Warning",
		"PDA \ub3d9\uae30\ud654 \uacbd\uace0"},
		
		{ "Continuing with the synchronization",
		"\ub3d9\uae30\ud654\ub97c \uacc4\uc18d \uc9c4\ud589\ud558\uba74 "},
		
		{ "will permanently update the information",
		"\uc0ac\uc6a9\uc790\uac00 \ub3d9\uae30\ud654\ud558\ub294\ub370 \uc0ac\uc6a9\ud558\ub294 "},
		
		{ "that keeps track of the PDA that you",
		"PDA\uc758 \ucd94\uc801 \uc815\ubcf4\uac00 \uc601\uad6c\uc801\uc73c\ub85c "},
		
		{ "synchronize with.",
		"\uc5c5\ub370\uc774\ud2b8\ub429\ub2c8\ub2e4."},
		
		{ "You may lose data on both the desktop",
		"\ub370\uc2a4\ud06c\ud0d1 \ubc0f \ud578\ub4dc\ud5ec\ub4dc\uc5d0 \uc788\ub294 \ub370\uc774\ud130\uac00 \ubaa8\ub450 "},
		
		{ "and the handheld.",
		"\uc190\uc2e4\ub420 \uac83\uc785\ub2c8\ub2e4."},

		{ "PDA Name",
		"PDA \uc774\ub984"},

		{ "Please give your PalmPilot a name.",
		"PalmPilot \uc774\ub984\uc744 \uc785\ub825\ud558\uc2ed\uc2dc\uc624."},

		{ "This dialog will not appear again.",
		"\uc774 \ub300\ud654\uc0c1\uc790\ub294 \ub2e4\uc2dc \ub098\ud0c0\ub098\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},

		{ "PDA Password",
		"PDA \uc554\ud638"},

		{ "Please enter your PalmPilot password.",
		"PalmPilot \uc554\ud638\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624."},

		{ "The password provided is not correct.",
		"\uc785\ub825\ud55c \uc554\ud638\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},

		{ "Password Error",
		"\uc554\ud638 \uc624\ub958"},

		{ "Add to Conduit List",
		"\ucf58\ub527 \ubaa9\ub85d\uc5d0 \ucd94\uac00"},

		{ "Show Conduits From:",
		"\ucf58\ub527 \uc6d0\ubcf8 \ud45c\uc2dc:"},

		{ "Personal Conduits",
		"\uac1c\uc778 \ub3c4\uad00"},

		{ "System Default",
		"\uc2dc\uc2a4\ud15c \uae30\ubcf8\uac12"},

                {"System Additions", 
		"\uc2dc\uc2a4\ud15c \ucd94\uac00 \ud56d\ubaa9"},
		
                {"Import Conduit...",
		 "\ucf58\ub527 \uac00\uc838\uc624\uae30..."},

                { "Import Conduit",
		  "\ucf58\ub527 \uac00\uc838\uc624\uae30"},

                { "Import",
		  "\uac00\uc838\uc624\uae30"},

                { "Associate Conduit",
		  "\ucf58\ub527 \uc5f0\uacb0"},
                
                { "Select the PalmPilot database to use",
		  "\uc774 \ucf58\ub527\uacfc \ud568\uaed8 \uc0ac\uc6a9\ud560 PalmPilot" },
                
                { "with this conduit.",
		  "\ub370\uc774\ud130\ubca0\uc774\uc2a4\ub97c \uc120\ud0dd\ud558\uc2ed\uc2dc\uc624."},
                
                { "Add Conduit Error",
		  "\ucf58\ub527 \ucd94\uac00 \uc624\ub958"},
                
                { "The file you chose is not a valid conduit.",
		  "\uc120\ud0dd\ud55c \ud30c\uc77c\uc740 \uc720\ud6a8\ud55c \ucf58\ub527\uc774 \uc544\ub2d9\ub2c8\ub2e4."},
                
                { "Failed to register conduit.  The conduit\n",
		  "\ucf58\ub527\uc744 \ub4f1\ub85d\ud558\ub294\ub370 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.  \ud574\ub2f9 \ucf58\ub527\uc740\n"},
                
                { "will not appear in the conduit list.",
		  "\ucf58\ub527 \ubaa9\ub85d\uc5d0 \ud45c\uc2dc\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},
		
                { "Naming Error",
		  "\uc774\ub984 \uc9c0\uc815 \uc624\ub958"},
		
                { "Please provide a name for your PalmPilot.",
		  "PalmPilot\uc5d0 \ub300\ud55c \uc774\ub984\uc744 \uc81c\uacf5\ud558\uc2ed\uc2dc\uc624."},
		
		{ "Remove Conduit",
		  "\ucf58\ub527 \uc81c\uac70"},
                
		{ "Remove the conduit ",
		  "\ucf58\ub527 \ubaa9\ub85d\uc5d0\uc11c "},
                
		{ " from the conduit list ?",
		  " \ucf58\ub527\uc744 \uc81c\uac70\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c ?"},

		{ "Log Properties",
		  "\ub85c\uadf8 \ub4f1\ub85d\uc815\ubcf4"},

		{ "Print Log",
		  "\uc778\uc1c4 \ub85c\uadf8" }

	};

	/**
	 * Returns the shared static array itself, not a copy. The lookup table is built from it once,
	 * so changing the array after the first lookup does not change what that bundle instance
	 * returns.
	 */
	public Object[][] getContents() {
                return contents;
        }

}
