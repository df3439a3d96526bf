/*
 * Default resource bundle for the memo conduit settings dialog, with labels keyed by their own
 * English text and mapped to the same string.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncPropsUIMessages extends ListResourceBundle
{
   public Object [][] getContents()
   {
      return contents;
   }
   /**
    * Lookups must use these exact strings as keys.
    */
   static final Object[][] contents =
   {                                                                                                        
      {"Configure Memo Conduit", "Configure Memo Conduit"},
      {"Memos will be stored in the directory:", "Memos will be stored in the directory:"},
      {"Changes:", "Changes:"},
      {"Desktop overwrites PDA", "Desktop overwrites PDA"},
      {"PDA overwrites desktop", "PDA overwrites desktop"},
      {"Synchronize the files", "Synchronize the files"},
   };

}
