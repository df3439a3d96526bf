/*
 * Supplies Simplified Chinese text for the installer conduit's messages as a ListResourceBundle,
 * with each row pairing an English key with its translation; ResourceBundle.getBundle picks this
 * class for a zh locale under the matching base name.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/*
 * I18N:  Chinese Simplified
 */

public class InstallerConduitMessages_zh extends ListResourceBundle {

	/**
	 * @return the contents
	 */
	public Object[][] getContents() {
		// Returns the static table itself, and ListResourceBundle builds its key map from it on
		// the first lookup.
		return contents;
	}

    // ///////////////////////////////////////////////////////////////////////
    //  Chinese Localization Of Messages For InstallerConduit
    // ///////////////////////////////////////////////////////////////////////

    static final Object[][] contents = {

	{"Configure Installer Conduit", "配置安装器管道"},
    {"Installer Conduit: ", "安装器管道: "},
	{"Installer", "安装器"},
	{"Remote Device Full", "远程设备满"},
	{"Error: ", "错误: "},
	{"Local File Not Found: ", "本地文件未找到: "},
	{"Local File Empty: ", "本地文件空: "},
	{" has been installed.", " 业已得到安装。"},
	{"do not overwrite existing database ", "不覆写已有的数据库 "},
    };
}
