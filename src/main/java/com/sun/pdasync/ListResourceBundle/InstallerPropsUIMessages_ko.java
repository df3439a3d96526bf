/*
 * Korean labels for the installer conduit's settings dialog, looked up through ListResourceBundle
 * by English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerPropsUIMessages_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

   /**
    * The "*.prc, *.pdb" key maps to itself, so the same filter text is returned under Korean.
    */
   final static Object[][] contents = {
   { "Configure Installer Conduit", "설치자 콘딧 구성" },
   { "Overwrite files with same names", "동일한 이름의 파일 덮어쓰기" },
   { "PalmPilot applications to install:" ,"설치할 PalmPilot 응용 프로그램:" },
   { "Add PalmPilot Applications",  "PalmPilot 응용 프로그램 추가" },
   { "Add",  "추가" },
   {"*.prc, *.pdb", "*.prc, *.pdb"}
 };

}
