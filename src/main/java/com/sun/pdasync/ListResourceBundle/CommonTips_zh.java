/*
 * Provides Simplified Chinese tool tips for help, dismiss and apply actions via ListResourceBundle
 * lookup on the English tip text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese tool tips shared by the dialogs.
 */
public class CommonTips_zh extends ListResourceBundle {
    public Object[][] getContents() {
	return contents;
    }

    static final Object[][] contents = {

        {"Display help.", 
         "\u663e\u793a\u5e2e\u52a9\u3002"
        },

        {"Dismiss dialog.", 
         "\u89e3\u9664\u5bf9\u8bdd\u3002"
        },

        {"Apply changes.", 
         "\u5e94\u7528\u66f4\u6539\u3002"
        },

    };

}
