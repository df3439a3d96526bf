/*
 * Supplies the restore-conduit dialog strings for the ko locale as key/value pairs, which
 * ResourceBundle.getBundle loads when that locale is requested.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RestorePropsUIMessages_ko extends ListResourceBundle
{
	/**
	 * The backup path key maps to itself, so a lookup returns the same path text in this locale.
	 */
	static final Object[][] contents =
	{
		

		{ "Configure Restore Conduit",
			"\ubcf5\uc6d0 \ucf58\ub527 \uad6c\uc131" },
		
		{"Activate Restore Conduit"      ,"\ubcf5\uc6d0 \ucf58\ub527 \ud65c\uc131\ud654" },
		{"Restore from Backup Directory" , "\ubc31\uc5c5 \ub514\ub809\ud1a0\ub9ac\uc5d0\uc11c \ubcf5\uc6d0" },
		{"/home/user/PDASync/pilot/backup","/home/user/PDASync/pilot/backup" },
		{ "Backup:",	                   "\ubc31\uc5c5:" }
		

	};

	public Object[][] getContents() {
                return contents;
        }

}
