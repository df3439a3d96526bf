/*
 * Provides Chinese text for conduit registry messages about deletion and installation results.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs_zh extends ListResourceBundle 
{
    public Object[][] getContents() 
    {
	    return contents;
    }

    /**
     * The deletion key ends in a colon and a space, and its value keeps the same shape.
     */
    static final Object[][] contents = 
    {
	// LOCALIZE THIS
        {"Deleting conduit: ", "删除管道: "},
        {"Cannot install this conduit, check permission/duplicates.", 
                                 "无法安装本管道，请检查许可/副本。"},
        {"Conduit has been successfully installed.", "管道业已成功地得到安装。"}
    };
}
