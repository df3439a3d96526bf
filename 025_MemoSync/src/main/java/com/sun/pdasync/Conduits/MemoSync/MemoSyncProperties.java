/*
 * Keeps the memo conduit's three sync-mode flags and stores them as string properties through
 * UserProps. setDefaultSettings makes merging the default. setProperties copies the fields into
 * userProps, and setSettings copies them back. The constructor loads the stored settings at once
 * through getProperties, so a new instance already holds the saved flags.
 */
package com.sun.pdasync.Conduits.MemoSync;

import com.sun.pdasync.Properties.UserProps;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class MemoSyncProperties extends UserProps {
  // ResourceBundle properties
  private static Locale theLocale;
  private static ResourceBundle memoRes;
  private static ResourceBundle memoTips;

  public static final String DT_MODIFIES_PDA = "memoconduit.dtmodifiespda";
  public static final String PDA_MODIFIES_DT = "memoconduit.pdamodifiesdt";
  public static final String MERGE_TOGETHER  = "memoconduit.mergepdadt";
  static final String SYNC_NOTHING     = "Do Nothing";
  static final String SYNC_DT_MODIFIES_PDA = "Desktop modifies PDA";
  static final String SYNC_PDA_MODIFIES_DT = "PDA modifies Desktop";
  static final String SYNC_MERGE_TOGETHER  = "Synchronize the files";

  public boolean dtModifiesPDA;
  public boolean pdaModifiesDt;
  public boolean mergeBoth;

  static {
    // A missing bundle is fatal here: the whole VM exits with status 1.
    try{
      theLocale = Locale.getDefault();
      memoRes = ResourceBundle.getBundle(
	"com.sun.pdasync.ListResourceBundle.MemoSyncPropsUIMessages", theLocale);
    } catch (MissingResourceException e){
      System.err.println("pdasync: MemoSyncProperties can't find properties");
      System.err.println("pdasync:" + e.getMessage());
      System.exit(1);
    }
  }
  public MemoSyncProperties() {
    super("MemoSyncConduit.def", "Memo Synchronization Properties");
    getProperties();
  }

  public void printProps(String msg, Properties props) {}

  protected void savePropertiesError() {}

  /**
   * The defaults select merging only, so a fresh install leaves both one-way flags false.
   */
  public void setDefaultSettings(Properties userSettings) {

    Boolean boolFalse = Boolean.FALSE;
    userSettings.put(DT_MODIFIES_PDA, boolFalse.toString());
    userSettings.put(PDA_MODIFIES_DT, boolFalse.toString());

    Boolean boolTrue = Boolean.TRUE;
    userSettings.put(MERGE_TOGETHER, boolTrue.toString());
  }

  protected void setProperties() {
    super.userProps.put(DT_MODIFIES_PDA, 
        new Boolean(dtModifiesPDA).toString());
    super.userProps.put(PDA_MODIFIES_DT, 
        new Boolean(pdaModifiesDt).toString());
    super.userProps.put(MERGE_TOGETHER, 
        new Boolean(mergeBoth).toString());
  }

  protected void setSettings() {
    String tmp = null;

    // A flag whose key is absent keeps its current value. new Boolean(tmp) is true only for "true"
    // in any letter case, so a value like "yes" reads as false.
    tmp = super.userProps.getProperty(DT_MODIFIES_PDA);
    if (tmp != null)
      dtModifiesPDA = new Boolean(tmp).booleanValue();

    tmp = super.userProps.getProperty(PDA_MODIFIES_DT);
    if (tmp != null)
      pdaModifiesDt = new Boolean(tmp).booleanValue();

    tmp = super.userProps.getProperty(MERGE_TOGETHER);
    if (tmp != null)
      mergeBoth = new Boolean(tmp).booleanValue();
  }
}
