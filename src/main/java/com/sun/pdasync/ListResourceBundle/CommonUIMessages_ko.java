/*
 * Korean translations of common dialog labels, held as key/value pairs that ListResourceBundle
 * searches by the English key when Korean resources are requested.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match exactly, spaces included, so "  Print  " and "Print" are separate entries.
     */
    final static Object[][] contents = {
    { "Close","닫기"},
    { "Help","도움말"},
    { "Properties", "등록정보"},
    { "Save","저장"},
    { "Print","인쇄"},
    { "  Print  ","  인쇄  "},
    { "Portrait","세로방향"},
    { "Landscape","가로방향"},
    { "Cancel"	,"취소"},
    { "Continue","계속"},
    { "   OK   ","   확인   "},
    { "Directory...","디렉토리..."},
    { "Choose","선택"},
    { "Choose Directory","디렉토리 선택"}
    };
}
