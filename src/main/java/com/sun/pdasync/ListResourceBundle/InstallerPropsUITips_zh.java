/*
 * Simplified Chinese short labels for the installer properties UI, keyed by their English wording.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips_zh extends ListResourceBundle {

	/**
	 * @return the contents
	 */
	public Object[][] getContents() {
		// Hands the static table to ListResourceBundle, which builds its lookup map from it.
		return contents;
	}

    static final Object[][] contents = {
 	{"Overwrite files with same names", "用相同的名称覆写文件"},
 	{"Add to List", "添加到列表"},
 	{"Remove", "去除"}
    };
}
