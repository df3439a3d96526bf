/*
 * Simplified Chinese strings for the installer properties panel, looked up by their exact English
 * text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_zh extends ListResourceBundle {

	/**
	 * @return the contents
	 */
	public Object[][] getContents() {
		return contents;
	}

    /**
     * The file-filter pattern maps to itself, so the same pattern text appears under this locale.
     */
    static final Object[][] contents = {
	{"Configure Installer Conduit", "配置安装器管道"},
	{"Overwrite files with same names", "用相同的名称覆写文件"},
	{"PalmPilot applications to install:", "要安装的 PalmPilot 应用程序:"},
	{"Add PalmPilot Applications", "添加 PalmPilot 应用程序"},
	{"Add", "添加"},
    {"*.prc, *.pdb", "*.prc, *.pdb"}
    };
}
