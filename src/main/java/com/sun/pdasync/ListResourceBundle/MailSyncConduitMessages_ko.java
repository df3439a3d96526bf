/*
 * Maps English mail-sync conduit status and error messages to Korean, as the locale-specific
 * bundle that Java's ResourceBundle lookup chooses for Korean locales. Keys must match the English
 * lookup strings character for character, including leading and trailing spaces, so "MailSync
 * Conduit: " matches only with its trailing space.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MailSyncConduitMessages_ko extends ListResourceBundle {

  /**
   * Returns the static table itself; ListResourceBundle reads it to build its key-to-value lookup,
   * so editing the table changes what lookups return.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Three keys appear twice: the HH database open error, the corrupted-database notice and the
   * closing error. The lookup keeps one value per key, filled row by row, so the later row wins;
   * for the corrupted-database key that is the value ending in "제거됩니다". Joined as "Message (to " +
   * address + " )" + " from OUTBOX folder has been sent.", the Korean pieces still read as one
   * sentence because the folder phrase sits in the first piece.
   */
  static final Object[][] contents  = {
    {"Configure Mail Synchronization Conduit",	   		"메일 동기화 콘딧 구성"},
    {"MailSync Conduit: ",									" 메일 동기화 콘딧: " },
	{"Mail",												"메일" },
	{"Mail conduit does NOTHING based on the syncType.",	"메일 콘딧은 syncType에 기반한 작업을 실행하지 않습니다."},
	{"IMAP authentication canceled, discontinue Mail Sync.",                "IMAP 인증 취소, 메일 동기화 중지."},
	{"IMAP authentication failure, discontinue Mail Sync.",                 "IMAP 인증 실패, 메일 동기화 중지."},
	{"IMAP authentication failure-unknown host, discontinue Mail Sync.",    "IMAP 인증 실패-알 수 없는 호스트, 메일 동기화를 중지합니다."},
	{"Cannot open HH mail database (abnormal error condition).",            "HH 메일 데이터베이스를 열 수 없음 (비정상 오류 상태)."},
	{"Skipping message from desktop mailbox due to error, msgNum = ",       "오류로 인해 데스크탑 우편함에서 메시지를 스킵함, msgNum = "},
		{"Corrupted local database is removed.",                                "손상된 로컬 데이터베이스가 제거됨."},
		{"Error in closing local database.",                                    "로컬 데이터베이스 닫기 오류."},
	{"Cannot open HH mail database (abnormal error condition).",            "HH 메일 데이터베이스를 열 수 없음 (비정상 오류 상태)."},
		{"pilot database ",                                             "파일럿 데이터베이스 "},
		{" is opened.",                                                 "이(가) 열렸습니다."},
	{"Database on handheld can not be opened, create new database.",        "핸드헬드의 데이터베이스를 열 수 없음, 새 데이터베이스 작성."},
	{"Message (to ",                                                        "OUTBOX 폴더에 있는 메시지 (수신 "},
	{" )",                                                                  " )"},
	{" from OUTBOX folder has been sent.",                                  "을(를) 보냈습니다."},
	{"Error in syncing data: ",                        			"데이터 동기화 중 오류: "},
	{"Finishing syncing records.",                                          "레코드 동기화 완료 중."},
	{"Error in copy DT to HH: ",                        			"DT에서 HH로 복사 오류: "},
	{"Copied Records from desktop to device.",                              "데스크탑에서 장치로 복사된 레코드."},
	{"Corrupted local database is removed.",                                "손상된 로컬 데이터베이스가 제거됩니다."},
	{"Error in closing local database.",                                    "로컬 데이터베이스 닫기 오류."},
	{"Mail sync fail, unknown error.",                                      "메일 동기화 실패, 알 수 없는 오류."},
	{"Mail sync fail due to unexpected desktop mailbox disconnection.",     "예상치 못한 데스크탑 편지함 연결해제 때문에 메일 동기화가 실패하였습니다."},
	{"Error in creating Desktop Manager ",					"데스크탑 관리자 생성 오류 "},
	{"Perform Syncing data",                			"데이터 동기화 수행"},
	{"Copy desktop messages to palm pilot",                			"데스크탑 메시지를 팜 파일럿으로 복사"}	
  };
}
