/*
 * Supplies the system-conduit backup messages for the ko locale, including progress text and the
 * text shown when a database is skipped after an error.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemConduitMessages_ko extends ListResourceBundle
{
	/**
	 * Keys with leading or trailing spaces, such as " has been backed up.", must be looked up with
	 * that exact spacing. The comma after the last pair is legal Java.
	 */
	static final Object[][] contents =
	{
		

		{ "Configure System Conduit",   
			"\uc2dc\uc2a4\ud15c \ucf58\ub527 \uad6c\uc131"},

		{ "System",
			"\uc2dc\uc2a4\ud15c"},

		{ "System Conduit (backup): ",
			"\uc2dc\uc2a4\ud15c \ucf58\ub527 (\ubc31\uc5c5):"},

		{ " has been backed up.",
			"\uc774(\uac00) \ubc31\uc5c5\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},

		{ "Error in getting database from palm, skipping ",
			"\ud31c\uc5d0\uc11c \ub370\uc774\ud130\ubca0\uc774\uc2a4 \uac80\uc0c9 \uc624\ub958, \ubb34\uc2dc\ud568 "},

	};

	public Object[][] getContents() {
                return contents;
        }

}
