/*
 * Supplies zh_HK text for shared dialog buttons and print or directory choices, looked up by the
 * English label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_zh_HK extends ListResourceBundle {
	public Object[][] getContents() {
    return contents;
  }

  /**
   * Padded keys such as "  Print  " and "   OK   " are entries separate from any unpadded form,
   * and their values keep the same padding.
   */
  static final Object[][] contents = {
	{ "Close",     "\u95dc\u9589" },
	{ "Help",      "\u8aaa\u660e" },  
	{ "Properties",      "\u5167\u5bb9" },        
	{ "Save",     "\u5132\u5b58" },
	{ "Print",   "\u5217\u5370" },
	{ "  Print  ",    "  \u5217\u5370  " },
	{ "Portrait",    "\u76f4\u5411" },
	{ "Landscape",    "\u6a6b\u5411" },
	{ "Cancel",    "\u53d6\u6d88" },
	{ "Continue",   "\u7e7c\u7e8c" },
	{ "   OK   ",     "   \u78ba\u5b9a   " },
	{ "Directory...", "\u76ee\u9304..." },
	{ "Choose", "\u9078\u64c7" },
	{ "Choose Directory", "\u9078\u64c7\u76ee\u9304" }
  };
}
