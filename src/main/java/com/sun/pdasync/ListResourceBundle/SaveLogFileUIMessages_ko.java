/*
 * Supplies the save-log-file dialog strings for the ko locale; each pair's first element is the
 * exact English lookup key and the second is the value returned.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SaveLogFileUIMessages_ko extends ListResourceBundle
{
	/**
	 * The path and file-name keys map to identical values, so a lookup returns them unchanged.
	 */
	static final Object[][] contents =
	{
		{ "Save Log File",	                "\ub85c\uadf8 \ud30c\uc77c \uc800\uc7a5"    },
		{ "Log Directory",	                "\ub85c\uadf8 \ub514\ub809\ud1a0\ub9ac"      },
		{ "/home/user/PDASync/pilot/log",   "/home/user/PDASync/pilot/log"   },
		{ "File:",	                        "\ud30c\uc77c:"                      },
		{ "pilot_synclog_23Jun1998",	        "pilot_synclog_23Jun1998" },
		{ "Show all files",	                "\ubaa8\ub4e0 \ud30c\uc77c \ubcf4\uae30"     },
		{ "New Folder",	                "\uc0c8 \ud3f4\ub354"      }

	};

	public Object[][] getContents() {
                return contents;
        }

}
