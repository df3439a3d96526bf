/*
 * Maps English memo-sync conduit log and error messages to Korean for Korean locales, and keys are
 * matched exactly, including surrounding spaces.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages_ko extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Several keys are fragments placed around a runtime value. "the memo file " + name + " file
   * size is greater than..." keeps the same order in Korean, so the pieces join unchanged. The
   * 800-word and 16-category limits are literal text here, and nothing in this bundle checks them.
   */
  static final Object[][] contents  = {
    {"Memo",                           "메모"},            
    {"MemoSync Conduit: ",             "MemoSync 콘딧: " },
    {"MemoSync file path is: ",        "MemoSync 파일 경로: "},
    {"copied handheld records to desktop", "데스크탑으로 복사한 핸드헬드 레코드"},
    {"copied desktop records to handheld", "핸드헬드로 복사한 데스크탑 레코드"},
    {"performing fast synchronization","고속 동기화 수행 중"},
    {"performing slow synchronization","저속 동기화 수행 중"},
    {"cannot create memo: ",           "메모를 생성할 수 없음:"},
    {"the memo file ",                 "메모 파일 "},
    {" file size is greater than PalmPilot's memo record size of 800 words.",
                                        " 파일 크기가 PalmPilot의 메모 레코드 크기인 800 단어보다 큽니다."},              
    {" memo will be split into smaller memos.", 
                                        " 메모는 더 작은 메모로 분할됩니다."},
    {"cannot create memo category ",   "메모 카타고리를 생성할 수 없음"},
    {"category exception: maximum category limit reached",  "카타고리 예외처리: 최대 카타고리 제한에 도달함"},
    {"you can only have a maximum of 16 category directories for your memos", 
                                        "메모를 저장할 최대 16개의 카타고리 디렉토리만 가질 수 있음"}
  };
}
