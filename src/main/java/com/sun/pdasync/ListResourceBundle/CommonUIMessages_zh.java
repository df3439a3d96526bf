/*
 * Maps common dialog button and option labels to Simplified Chinese through ListResourceBundle
 * lookup on the English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese UI strings shared by the dialogs.
 */

public class CommonUIMessages_zh extends ListResourceBundle {
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Padded keys are separate from unpadded ones: "  Print  " and "Print" are two rows, and "
     * OK   " matches only with its three spaces on each side, since lookup compares whole strings.
     */
    static final Object[][] contents = {

	{"Close",      "\u5173\u95ed",                   }, 
	{"Help",       "\u5e2e\u52a9",                   }, 
	{"Properties", "\u5c5e\u6027",                   }, 

	{"Save",       "\u4fdd\u5b58",                   }, 
	{"Print", "\u6253\u5370",                        }, 
	{"  Print  ", "  \u6253\u5370  ",                 }, 
	{"Portrait",   "\u7ad6\u653e",                   },
	{"Landscape",  "\u6a2a\u653e",                   },

	{"Cancel",     "\u53d6\u6d88",                   }, 

	{"Continue",     "\u7ee7\u7eed", },
	{"   OK   ",   "   \u786e\u8ba4   ", }, 

	{"Directory...",   "\u76ee\u5f55...", }, 
	{"Choose",         "\u9009\u62e9", }, 
	{"Choose Directory", "\u9009\u62e9\u76ee\u5f55", }, 

    };

}
