/*
 * Korean messages for the installer conduit, supplied to ListResourceBundle as
 * English-key/Korean-value pairs for lookup by key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class InstallerConduitMessages_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys keep their leading and trailing spaces, so a lookup of " has been installed." or
     * "Error: " only matches with that exact spacing.
     */
    final static Object[][] contents = {
       {"Configure Installer Conduit",  "설치자 콘딧 구성"},
       {"Installer Conduit: ", "설치자 콘딧: " },
       {"Installer" ,  "설치자"  },
       {"Remote Device Full", "원격 장치가 가득참" },
       {"Error: ", "오류: " },
       {"Local File Not Found: ", "로컬 파일을 찾을 수 없음:" },
       {"Local File Empty: " , "로컬 파일이 비어 있음:"},
       {" has been installed.",  "이(가) 설치되었습니다." },
       {"do not overwrite existing database ",  "기존 데이터베이스를 덮어쓰지 마십시오. "}
    };
}
