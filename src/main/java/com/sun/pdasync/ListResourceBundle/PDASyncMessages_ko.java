/*
 * Maps English messages of the main synchronization window and its conflict reports to Korean for
 * Korean locales.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncMessages_ko extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Conflict explanations are split across consecutive keys, and the Korean values break each
	 * sentence at different points. For example, the deleted-category notice moves "in the same
	 * category on the Desktop" into its first value. No single value translates its own key; only
	 * the pieces read in key order form a correct Korean sentence.
	 */
	static final Object[][] contents  = {
    {"Could not set look and feel: ", "외형을 설정할 수 없음: " },
    {"PDA Synchronization",			  "PDA 동기화" },
    {"Close",                         "닫기" },

    {"Could not find help set file: ", "도움말 설정 파일을 찾을 수 없음: "},
    {"Too Many Categories. category not added to HH - ",    "카타고리가 너무 많습니다. HH에 카타로리를 추가하지 않습니다 - "},

	 {"The following record was modified on one platform and deleted on the other: ", "다음 레코드가 한 플랫폼에서는 수정되었고 다른 플랫폼에서는 제거되었습니다. "},
    {"The modified version will appear on both platforms.",  "수정된 버전이 양쪽 플랫폼에 나타납니다."},
	 {"The following record was modified on both the Palm organizer and the Desktop: ", "PDA와 데스크탑에서 다음 레코드가 모두 수정되었습니다. "},
    {"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.",  "이 레코드는 각 플랫폼에서 중복될 것입니다. 원하지 않은 레코드를 삭제하고 HotSync를 다시 실행하십시오."},
	 {"The following category was deleted on the Palm, but new/modified records are found ", "PDA에서 다음 카타고리를 제거했지만, 데스크탑의 동일한 카타고리에 "},
	 {"in the same category on the Desktop: ","새 레코드 또는 수정된 레코드가 있습니다. "},
    {"The category will be retained. Modified records in this directory on desktop will be duplicated ", "카타고리가 보존됩니다. 데스크탑의 현재 디렉토리에 있는 수정된 레코드는 각 플랫폼에서 "},
    {"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.", "중복됩니다(UnFiled 및 상위 카타고리). 원하지 않은 레코드를 삭제하고 HotSync를 다시 실행하십시오."}
  };

}
