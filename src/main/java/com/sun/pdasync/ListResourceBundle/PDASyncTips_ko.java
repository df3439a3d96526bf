/*
 * Supplies Korean tooltips for the main synchronization window's buttons and controls, keyed by
 * the English tip text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips_ko extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * "Add to conduit list." and "Add conduit to list." are separate keys with separate values;
   * lookup matches whole strings, so one cannot stand in for the other.
   */
  static final Object[][] contents  = {
    {"Quit application.", "응용 프로그램 종료."},
    {"Display help.", "도움말 표시."},
    {"Change conduit settings.", "콘딧 설정 변경."},
    {"Change log settings.", "로그 설정 변경."},
    {"Delete conduit from list.", "목록에서 콘딧 삭제."},
    {"Print log file.", "로그 파일 인쇄."}, 
    {"Current synchronization progress.", "현재 동기화 진행."},
    {"Press Synchronize to start.", "동기화를 눌러 시작하십시오."},
    {"Toggle conduit's active state.", "콘딧의 활성 상태 토글."},
    {"Synchronize selected conduit.", "선택한 콘딧 동기화."},
    {"Change synchronization settings.", "동기화 설정 변경."},
    {"Continue with synchronization.", "동기화를 계속합니다."},
    {"Import conduit.", "도관을 가져오십시오."}, 
    {"Add to conduit list.", "도관 목록에 추가하십시오."},
    {"Add conduit to list.", "목록에 도관을 추가하십시오."}
  };
  	
}
