/*
 * Maps the English labels of the Address conduit's configuration dialog, such as overwrite
 * options, contact field names and change direction choices, to Simplified Chinese strings through
 * the ListResourceBundle lookup. getBundle picks this class for Chinese locales, and the inherited
 * getString resolves a label against the table from getContents. Labels not listed here are sought
 * in the parent bundles.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese UI strings for the Address conduit configuration.
 */
public class AddressSyncPropsUIMessages_zh extends ListResourceBundle {
    /**
     * Returns the same static array on every call; the superclass builds its key-to-value map from
     * it once, so the rows here are the only source of this bundle's own entries.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Generic and qualified forms of several fields are separate keys, such as "Fax" and "Work
     * Fax", or "Zip Code" and "Work Zip", so each label the dialog shows needs its own exact row.
     * A key listed twice would not fail: the lookup map keeps the later row's value. A null key or
     * value in any row makes ListResourceBundle throw NullPointerException when it loads the
     * table. "URL" maps to the same Latin text, so the Chinese dialog shows it unchanged while
     * still finding it in this bundle.
     */
    static final Object[][] contents = {

	{"Configure Address Conduit",
        "\u914d\u7f6e\u5730\u5740\u7ba1\u9053",
        },

	{"Overwrite cards with same names",
         "\u7528\u540c\u6837\u7684\u540d\u79f0\u8986\u5199\u5361\u7247",
        },

	{"Confirm before overwriting cards",
        "\u8986\u5199\u5361\u7247\u524d\u8fdb\u884c\u786e\u8ba4",
	},

	{"Name", 
         "\u540d\u79f0",
         },

	{"Last name", 
         "\u59d3",
         },

	{"First name", 
         "\u540d",
         },

	{"Title", 
         "\u5934\u8854",
         },

	{"Organization", 
         "\u5355\u4f4d",
         },

	{"Company", 
         "\u516c\u53f8",
         },

	{"Internet E-mail", 
         "\u56e0\u7279\u7f51\u7535\u5b50\u90ae\u4ef6",
         },

	{"E-mail", 
         "\u7535\u5b50\u90ae\u4ef6",
         },

	{"Work Phone", 
         "\u5de5\u4f5c\u7535\u8bdd",
         },

	{"Work Fax", 
         "\u5de5\u4f5c\u4f20\u771f",
         },

	{"Fax", 
         "\u4f20\u771f",
         },

	{"Work Street", 
         "\u5de5\u4f5c\u8857\u9053",
         },

	{"Address", 
         "\u5730\u5740",
         },

	{"Work City", 
         "\u5de5\u4f5c\u57ce\u5e02",
         },

	{"City", 
         "\u57ce\u5e02",
         },

	{"Work State", 
         "\u5de5\u4f5c\u5dde",
         },

	{"State", 
         "\u5dde",
         },

	{"Work Zip", 
         "\u5de5\u4f5c\u90ae\u7f16",
         },

	{"Zip Code", 
         "\u90ae\u653f\u7f16\u7801",
         },

	{"Home Phone", 
         "\u4f4f\u5b85\u7535\u8bdd",
         },

	{"Cellular Phone", 
         "\u8702\u7a9d\u7535\u8bdd",
         },

	{"Mobile Phone", 
         "\u79fb\u52a8\u7535\u8bdd",
         },

	{"Pager", 
         "\u5bfb\u547c\u673a",
         },

	{"Notes", 
         "\u8bf4\u660e",
         },

	{"Department", 
         "\u90e8\u95e8",
         },

	{"Intranet E-mail", 
         "\u4f01\u4e1a\u7f51\u7535\u5b50\u90ae",
         },

	{"URL", 
         "URL",
         },

	{"Work Extension", 
         "\u5de5\u4f5c\u5206\u673a",
         },

	{"Mail Stop", 
         "\u90ae\u7ad9",
         },

	{"Home Fax", 
         "\u4f4f\u5b85\u4f20\u771f",
         },

	{"Home Street", 
         "\u4f4f\u5b85\u8857\u9053",
         },

	{"Home City", 
         "\u4f4f\u5b85\u57ce\u5e02",
         },

	{"Home State", 
         "\u4f4f\u5b85\u5dde",
         },

	{"Home Zip", 
         "\u4f4f\u5b85\u90ae\u7f16",
         },

	{"Calendar", 
         "\u65e5\u5386",
         },

	{"User", 
         "\u7528\u6237",
         },

	{"User ID", 
         "\u7528\u6237 ID",
         },

	{"Host", 
         "\u4e3b\u673a",
         },

	{"Other", 
         "\u5176\u5b83",
         },

	{"Main Phone", 
         "\u4e3b\u8981\u7535\u8bdd",
         },

	{"Country", 
         "\u56fd\u5bb6",
         },

	{"Custom1", 
         "\u5b9a\u52361",
         },

	{"Custom2", 
         "\u5b9a\u52362",
        },

	{"Custom3", 
         "\u5b9a\u52363",
        },

	{"Custom4", 
         "\u5b9a\u52364",
         },

	{"Changes:", 
         "\u66f4\u6539:",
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
