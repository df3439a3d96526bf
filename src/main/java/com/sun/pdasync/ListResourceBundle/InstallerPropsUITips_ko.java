/*
 * Supplies Korean display text for three installer property screen tips, keyed by the English text
 * that lookups use.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUITips_ko extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}
  
	static final Object[][] contents  = {
        {"Overwrite files with same names",     "동일한 이름의 파일 덮어쓰기" },
        {"Add to List",	                        "목록에 추가" },
        {"Remove",                              "제거" }
	};
}
