/*
 * Supplies a second set of ko-locale strings keyed by the same labels as SystemPropsUIMessages_ko,
 * kept under its own base name so that it is loaded and cached as a separate bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUITips_ko extends ListResourceBundle
{
	static final Object[][] contents =
	{
		

		{ "Activate System Conduit",
			"\uc2dc\uc2a4\ud15c \ucf58\ub527 \ud65c\uc131\ud654" },

		{ "PDA overwrites desktop",
			"PDA\uac00 \ub370\uc2a4\ud06c\ud0d1\uc744 \ub36e\uc5b4\uc500" },


		{ "Desktop overwrites PDA",
			"\ub370\uc2a4\ud06c\ud0d1\uc774 PDA\ub97c \ub36e\uc5b4\uc500" }


	};

	public Object[][] getContents() {
                return contents;
        }

}
