/*
 * Supplies Simplified Chinese text for the Address conduit's status traces, VCard errors and
 * category names, as a ListResourceBundle keyed by the English message. ResourceBundle.getBundle
 * selects this class when the requested locale's language is Chinese. The inherited getString then
 * looks a key up in the table that getContents returns. A key absent here falls through to the
 * parent bundle chain, ending in MissingResourceException if no bundle holds it.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains traces and error messages used by
 * AddressSync Conduit.
 */

public class AddressSyncConduitMessages_zh extends ListResourceBundle {
    /**
     * Hands back the shared static table itself rather than a copy; ListResourceBundle reads it
     * into its own lookup map the first time a key is resolved.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Each row is a {key, value} pair; the trailing comma in rows such as {"Address", ...,} is
     * allowed by Java and still yields two elements. Keys must match exactly, including trailing
     * text: a caller asking for "AddressSync Conduit: " gets the translated prefix, while
     * "AddressSync Conduit:" without the space finds nothing here.
     */
    static final Object[][] contents = {

        {"Configure Address Synchronization Conduit", 
         "\u914d\u7f6e\u5730\u5740\u540c\u6b65\u7ba1\u9053" },

	{"Address", 
         "\u5730\u5740",},

	{"AddressSync Conduit: ", 
         "AddressSync \u7ba1\u9053: ",},

	{"AddressSync file path is: ", 
         "AddressSync \u6587\u4ef6\u8def\u5f84\u4e3a: ",},

	{"Num records read from local database (backup file): ", 
         "\u4ece\u672c\u5730\u6570\u636e\u5e93\u8bfb\u53d6\u7684 Num \u8bb0\u5f55 (\u5907\u4efd\u6587\u4ef6): ",},

	{"Num categories read from local database (backup file): ",
        "\u4ece\u672c\u5730\u6570\u636e\u5e93\u8bfb\u53d6\u7684 Num \u7c7b\u522b (\u5907\u4efd\u6587\u4ef6): ",},

	{"extracted handheld records from HH", 
         "\u4ece HH \u62bd\u53d6\u624b\u6301\u8bb0\u5f55",},

	{"copied handheld records to desktop", 
         "\u590d\u5236\u624b\u6301\u8bb0\u5f55\u5230\u684c\u9762",},

	{"copied desktop records to handheld", 
         "\u590d\u5236\u684c\u9762\u8bb0\u5f55\u5230\u624b\u6301",},

	{"performing fast synchronization", 
         "\u8fdb\u884c\u5feb\u901f\u540c\u6b65",},

	{"performing slow synchronization", 
         "\u8fdb\u884c\u6162\u901f\u540c\u6b65",},

	{"do nothing", 
         "\u4e0d\u6267\u884c\u4efb\u4f55\u52a8\u4f5c",},

	{"Corrupted local database is removed.", 
         "\u6bc1\u574f\u7684\u672c\u5730\u6570\u636e\u5e93\u88ab\u53bb\u9664\u3002",},

	{"Invalid VCard, size exeeds 8k maximum: ", 
         "VCard \u65e0\u6548\uff0c\u5927\u5c0f\u8d85\u8fc7\u6700\u5927\u503c 8k\uff1a",},

	{"Invalid VCard, note size exeeds 4k maximum: ", 
         "VCard \u65e0\u6548\uff0c\u8bf4\u660e\u7684\u5927\u5c0f\u8d85\u8fc7\u6700\u5927\u503c 4k\uff1a",},

	{"Invalid VCard: ", 
         "VCard \u65e0\u6548\uff1a",},

        {"Handheld is out of memory: error writing record",
         "\u638c\u4e0a\u578b\u88c5\u7f6e\u5185\u5b58\u4e0d\u8db3\uff1a\u5199\u5165\u8bb0\u5f55\u65f6\u53d1\u751f\u9519\u8bef"
        },

        {" - some desktop records have not been copied to handheld.", 
         " - \u4e00\u4e9b\u684c\u9762\u8bb0\u5f55\u6ca1\u6709\u88ab\u590d\u5236\u5230\u638c\u4e0a\u578b\u88c5\u7f6e\u3002" 
        },

        // Category names
	{"Business", 
         "\u4e1a\u52a1",},

	{"Personal", 
         "\u4e2a\u4eba",},

	{"QuickList", 
         "\u5feb\u901f\u5217\u8868",},

	{"Unfiled", 
         "\u672a\u7f16\u6863",},

    };

}
