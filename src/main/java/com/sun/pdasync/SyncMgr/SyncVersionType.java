/*
 * Holds a major and a minor version number as 16-bit shorts and renders them either as compact
 * fields or as a tab-indented block.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class SyncVersionType implements ObjDump
{

    public short wMajor_u;
    public short wMinor_u;

    public String dump()
    {
	    // Masking with 0xffff reads the short as unsigned, so a stored -1 prints as 65535(ffff)
	    // instead of -1(ffffffff).
	    int major  = wMajor_u & 0xffff;
	    int minor  = wMinor_u & 0xffff;

	    return "" +
		    "<wMajor_u: " + major + "(" + Integer.toHexString(major) + ")" +
		    "> " +
		    "<wMinor_u: " + minor + "(" + Integer.toHexString(minor) + ")" +
		    ">\n";
    }

    public String dumpFormatted()
    { 
        return dumpFormatted(0);
    }

    public String dumpFormatted(int numTabs)
    {
	    int major  = wMajor_u & 0xffff;
	    int minor  = wMinor_u & 0xffff;
	    String tabs = SyncUtils.makeTabsString(numTabs);
        return "" +
	        tabs + "SyncVersionType\n" +
	        tabs + "  {\n" +
		        tabs + "    wMajor_u: " + major + "(" + Integer.toHexString(major) + ")" +   "\n" +
		        tabs + "    wMinor_u: " + minor + "(" + Integer.toHexString(minor) + ")" +  "\n" +
            tabs + "  }\n";
    }

}
