/*
 * Default resource bundle for the memo conduit's log and error messages. Each key is the English
 * message itself and maps to identical text, so a lookup returns the key unchanged. A localized
 * bundle would map the same keys to translated text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages extends ListResourceBundle
{
   public Object [][] getContents()
   {
      return contents;
   }
   /**
    * Keys keep their leading and trailing spaces, so a lookup must match them exactly, spaces
    * included.
    */
   static final Object[][] contents =
   {                                                                                                        
      {"Memo", "Memo"},
      {"MemoSync Conduit: ", "MemoSync Conduit: "},
      {"MemoSync file path is: ", "MemoSync file path is: "},
      {"copied handheld records to desktop", "copied handheld records to desktop"},
      {"copied desktop records to handheld", "copied desktop records to handheld"},
      {"performing fast synchronization", "performing fast synchronization"},
      {"performing slow synchronization", "performing slow synchronization"},
      {"cannot create memo: ", "cannot create memo: "},
      {"the memo file ", "the memo file "},
      {" file size is greater than PalmPilot's memo record size of 800 words.",
       " file size is greater than PalmPilot's memo record size of 800 words."},
      {" memo will be split into smaller memos.", " memo will be split into smaller memos."},
      {"cannot create memo category ", "cannot create memo category "},
      {"category exception: maximum category limit reached", "category exception: maximum category limit reached"},
      {"you can only have a maximum of 16 category directories for your memos",
	"you can only have a maximum of 16 category directories for your memos"},   
   };

}
