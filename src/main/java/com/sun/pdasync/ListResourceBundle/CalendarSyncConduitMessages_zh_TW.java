/*
 * Supplies the zh_TW text for the calendar sync conduit's status lines, log prefixes and the
 * multi-line compatibility notice as a ListResourceBundle. ResourceBundle.getBundle picks this
 * class when the requested locale matches the class-name suffix, then calls getContents and
 * indexes the pairs by key. Each row is {English key, localized value}, and a lookup must pass the
 * key exactly, spaces and punctuation included. Otherwise it falls through to parent bundles and
 * ends in MissingResourceException.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncConduitMessages_zh_TW extends ListResourceBundle {
	/**
	 * Returns the shared static table itself, not a copy; ListResourceBundle reads it when the
	 * bundle first needs its lookup map.
	 */
	public Object[][] getContents() {
    return contents;
  }

  /**
   * Keys are matched verbatim, so the notice is stored as line-sized fragments, each looked up on
   * its own. Keys such as "Start sync'ing calendar " and "No data is sync'd.  Please run " keep
   * their trailing space. If a key were duplicated, the later row would overwrite the earlier one
   * when the map is built, and a null key or value would make that build throw. The trailing
   * commas inside some rows are legal Java and still leave two elements per row.
   */
  static final Object[][] contents = {
	{ "Unknown syncType.  No sync action taken.",                   "\u4e0d\u660e\u7684 syncType\u3002\u6c92\u6709\u9032\u884c\u4efb\u4f55\u540c\u6b65\u5316\u7684\u52d5\u4f5c\u3002" },
	{ "PalmPilot Datebook database restored",                       "\u5df2\u6062\u5fa9 PalmPilot Datebook \u8cc7\u6599\u5eab" },
	{ "No desktop data available, copying records to desktop",      "\u6c92\u6709\u53ef\u7528\u7684\u684c\u9762\u8cc7\u6599\uff0c\u8907\u88fd\u8a18\u9304\u81f3\u684c\u9762" },

	{ "FastSync Performed",				        											"\u5df2\u57f7\u884c FastSync" },
  { "SlowSync Performed",				        											"\u5df2\u57f7\u884c SlowSync" },
  { "Handheld records copied to Desktop",													"\u8907\u88fd\u5230\u684c\u9762\u7684\u624b\u63d0\u5f0f\u8a18\u9304" },
  { "Desktop records copied to Handheld",													"\u8907\u88fd\u5230\u624b\u63d0\u5f0f\u7684\u684c\u9762\u8a18\u9304" },
	
  { "Calendar",                       														"\u884c\u4e8b\u66c6" },

  { "PDASync has determined that you have been sync'ing", 				 				"PDASync \u5df2\u6c7a\u5b9a\u60a8\u5df2\u7d93\u88ab\u540c\u6b65\u5316" },
  { "your handheld using a shareware package called PilotManager",    				"\u60a8\u7684\u624b\u63d0\u5f0f\u4f7f\u7528\u4e00\u7a2e\u7a31\u70ba PilotManager \u7684\u5171\u4eab\u5957\u88dd\u8edf\u9ad4" },
  { "PilotManager has stored your calendar data on the PalmPilot",    				"PilotManager \u5df2\u5c07\u60a8\u7684\u884c\u4e8b\u66c6\u8cc7\u6599\u8caf\u5b58\u5728 PalmPilot \u4e0a"},
  { "in a way that is not compatible with PDASync",             					 			"\u5176\u65b9\u5f0f\u8207 PDASync \u4e0d\u76f8\u5bb9" },
  { "If you wish to know the specifics you may",  												 			"\u5982\u679c\u60a8\u60f3\u8981\u77e5\u9053\u898f\u683c\uff0c\u8acb",},
  { "consult a text file in",        								 			 								"\u53c3\u95b1\u4e00\u500b\u6587\u5b57\u6a94\u6848\u5728" },
  { "PDASync will not proceed with sync'ing your",    					  		"PDASync \u5c07\u4e0d\u6703\u958b\u59cb\u540c\u6b65\u5316\u60a8\u7684",    },
  { "calendar unless you run the script",                                 "\u884c\u4e8b\u66c6\uff0c\u76f4\u5230\u60a8\u57f7\u884c\u6307\u4ee4\u96c6\u70ba\u6b62",},
  { "The script will explain what it is doing and",                       "\u6307\u4ee4\u96c6\u5c07\u6703\u8aaa\u660e\u5b83\u7684\u529f\u7528\u4ee5\u53ca",},
  { "the actions you must take.",                                 				"\u60a8\u61c9\u63a1\u53d6\u7684\u52d5\u4f5c\u3002",    },
  { "This notice will show up again until you have", 										 			"\u6b64\u901a\u77e5\u6703\u518d\u6b21\u986f\u793a\uff0c\u76f4\u5230\u60a8\u9032\u884c",  },
  { "taken the action described above.",                      				    		"\u4e0a\u8ff0\u7684\u52d5\u4f5c\u70ba\u6b62\u3002",  },
	
	{ "PDA Synchronization Info",	"PDA \u540c\u6b65\u5316\u8cc7\u8a0a", 															 },
	{ "No data is sync'd.  Please run ",   																							  "\u6c92\u6709\u5c07\u4efb\u4f55\u8cc7\u6599\u540c\u6b65\u5316\u3002\u8acb\u57f7\u884c "},
   { "CalendarSync Conduit: ", "CalendarSync \u7ba1\u9053\ufe55" },
   { "Start sync'ing calendar ", "\u958b\u59cb\u5c07\u884c\u4e8b\u66c6\u540c\u6b65\u5316" },
   { "Sync finished", "\u5df2\u5b8c\u6210\u540c\u6b65\u5316" },
   { "Sync aborted", "\u5df2\u4e2d\u65b7\u540c\u6b65\u5316" }
	
  };
  
}
