/*
 * Gives Korean text for the conduit registry's delete and install status messages. "Deleting
 * conduit: " keeps its trailing space in both key and value, so a name that follows stays
 * separated.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class RegistryMsgs_ko extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents  = {
                    {"Deleting conduit: ",            "콘딧 삭제 중: "},
                        {"Cannot install this conduit, check permission/duplicates.", "이 콘딧을 설치할 수 없음, 권한/중복을 확인하십시오."},
                        {"Conduit has been successfully installed.",      "콘딧이 성공적으로 설치되었습니다."}
                    };
}
