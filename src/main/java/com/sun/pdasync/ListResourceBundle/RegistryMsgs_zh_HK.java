/*
 * Translates conduit install and delete messages into Traditional Chinese for Hong Kong, each
 * keyed by its English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs_zh_HK extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
    /**
     * The first key ends with ": ", and that trailing space is part of the key.
     */
    static final Object[][] contents =
	{
		{"Deleting conduit: ", "刪除管道﹕"},
		{"Cannot install this conduit, check permission/duplicates.", "無法安裝此管道，請檢查權限/複製。"},
		{"Conduit has been successfully installed.", "管道已經成功安裝。"}
	};
}
