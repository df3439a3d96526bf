/*
 * Keeps the installer conduit's one user setting, whether existing files are overwritten, on top
 * of UserProps, which is given a defaults file name and a title. The constructor calls the
 * superclass's getProperties. setDefaultSettings seeds the key with "false", setSettings copies
 * the stored string into overwriteFiles, and setProperties writes the field back under the same
 * key.
 */
package com.sun.pdasync.Conduits.Installer;

import com.sun.pdasync.Properties.UserProps;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class InstallerProperties extends UserProps implements ObjDump {
  private static Locale theLocale;
  private static ResourceBundle userPropsRes = null;

  static {
    try {
      theLocale = Locale.getDefault();
      userPropsRes =
	ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale);	
	} catch (MissingResourceException e) {
	  System.err.println("PDASync: can't find properties");
	  System.err.println("PDASync:" + e.getMessage());
    }
  }


  public static final String OVERWRITE_FILES ="installerconduit.overwritefiles";

  public boolean overwriteFiles;

  public InstallerProperties() {
    super("InstallerConduit.def", "Installer Conduit Properties");
    getProperties();
  }

  public void setDefaultSettings(Properties userSettings) {
    userSettings.put(OVERWRITE_FILES, Boolean.FALSE.toString());
  }
  

  protected void setSettings() {
    String tmp;

    tmp = super.userProps.getProperty(OVERWRITE_FILES);
    // new Boolean(String) is true only for "true", ignoring case, and false for any other text. A
    // missing key leaves overwriteFiles unchanged.
    if (tmp != null) overwriteFiles = new Boolean(tmp).booleanValue();
  }
  

  protected void setProperties() {
    super.userProps.put(OVERWRITE_FILES, new Boolean(overwriteFiles).toString());
  }


  // For methods in super class.
  public void printProps(String header, Properties props) {}
  protected void savePropertiesError() {}

  
  public String dump() {
    return(this.toString());
  }
  
  public String dumpFormatted() {
    return(dumpFormatted(0));
  }
  
  /**
   * Each line is prefixed with the string SyncUtils.makeTabsString returns for numTabs, so nested
   * dumps indent under their parent.
   */
  public String dumpFormatted(int numTabs) {
    String tabs = SyncUtils.makeTabsString(numTabs);
    String res = tabs + "InstallerProperties\n";
    res += tabs + "  {\n";
    res += tabs + "    overwriteFiles:   " + overwriteFiles + "\n";
    res += tabs + "  }\n";
    return(res);
  }

}
