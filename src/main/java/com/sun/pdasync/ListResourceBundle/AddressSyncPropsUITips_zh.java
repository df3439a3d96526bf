/*
 * Provides Simplified Chinese tool-tip text for the Address conduit options, looked up through
 * ListResourceBundle by the same English phrases the option labels use.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese tool tips for the Address conduit configuration.
 */
public class AddressSyncPropsUITips_zh extends ListResourceBundle {
    /**
     * Returns the static table unchanged for the superclass to index.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Five {key, value} rows; a tip key not found here yields MissingResourceException unless a
     * parent bundle has it.
     */
    static final Object[][] contents = {
        {"Overwrite cards with same names",
         "\u7528\u76f8\u540c\u7684\u540d\u79f0\u8986\u5199\u5361\u7247",
        },

	{"Confirm before overwriting cards",
         "\u5728\u8986\u5199\u5361\u7247\u524d\u786e\u8ba4",
        },

	{"Synchronize the files", 
         "\u540c\u6b65\u6587\u4ef6",
         },

	{"Desktop overwrites PDA",
         "\u684c\u9762\u8986\u5199 PDA",
        },

	{"PDA overwrites desktop",
         "PDA \u8986\u5199\u684c\u9762",
        },
    };

}
