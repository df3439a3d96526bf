package com.sun.pdasync.HotSync;

import com.sun.pdasync.Properties.UserProps;

import java.util.Properties;

/**
 * <code>Associator</code> holds an identifier that the
 * conduit manager uses to associate a device with a profile.  Whenever
 * the system wishes to associate a device with a user the it will use
 * an instance of this class to do so.
 */
public class Associator extends UserProps {

  public static final String PPILOT_FNAME = "PPilot.def";
  public static final String PPILOT_DESC = "PalmPilot ID Association";
  public static final String PPILOT_NAME_PROP = "palmpilot.name";
  public static final String PPILOT_ID_PROP = "palmpilot.id";

  /**
   * Associator storage variables
   */
  public String ppilotName;
  public int ppilotID;
  public Properties initProps;

  /**
   * Constructor for the Associator class.  This will setup the file
   * to work with the UserProps class and then read in the values
   * into the associator storage variables.
   *
   * @param startUp default properties for the initial properties.
   */
  public Associator(Properties startUp) {
    // The fields are set before getProperties() so that any defaults written from them are "" and
    // 0 rather than null.
    super(PPILOT_FNAME, PPILOT_DESC);
    ppilotName = new String("");
    ppilotID = 0;
    // startUp only supplies fallback values: keys missing from initProps are looked up in startUp.
    initProps = new Properties(startUp);
    getProperties();
  }

  /**
   * Mandatory abstract method in UserProps that sets the default settings.
   *
   * @param settings Default settings
   * @see UserProps
   */
  public void setDefaultSettings(Properties settings) {
    settings.put(PPILOT_NAME_PROP, ppilotName);
    // The id is stored as decimal text, e.g. 42 becomes "42", so setSettings can read it back with
    // parseInt.
    settings.put(PPILOT_ID_PROP, new Integer(ppilotID).toString());
  }

  /**
   * Mandatory abstract method in UserProps that retrieves the settings into
   * the associator storage variables.
   *
   * @see UserProps
   */
  public void setSettings() {
    String tmp = userProps.getProperty(PPILOT_NAME_PROP);
    // A missing key leaves the current value unchanged.
    if (tmp != null)
      ppilotName = new String(tmp);
    tmp = userProps.getProperty(PPILOT_ID_PROP);
    // A stored id that is not numeric makes parseInt throw NumberFormatException out of this
    // method.
    if (tmp != null)
      ppilotID = Integer.parseInt(tmp);
  }

  /**
   * Mandatory abstract method in UserProps that sets the information
   * in the associator storage variables to the properties file.
   *
   * @see UserProps
   */
  public void setProperties() {
    userProps.put(PPILOT_NAME_PROP, ppilotName);
    userProps.put(PPILOT_ID_PROP, new Integer(ppilotID).toString());
  }

  /**
   * Method that is called when an error occurs when trying to save
   * the properties.
   *
   * @see UserProps
   */
  public void savePropertiesError() {
  }

  /**
   * Sets the PalmPilot ID with the new value.  Before assigning
   * the value, it will first check to ensure the value is a valid
   * ID.  If the number is invalid, then the SetUserID() method
   * will be called.
   *
   * @param newVal The newValue of the palmpilot id.
   * @see UserResolver#isValidUserId(int)
   * @see UserResolver#SetUserID()
   */
  public void setPalmPilotId(int newVal) {
    if (UserResolver.isValidUserId(newVal) == true) {
      ppilotID = newVal;
    }
    else {
      // The rejected value is dropped and the id becomes whatever SetUserID() returns.
      ppilotID = UserResolver.SetUserID();
    }
  }
  
  /**
   * Gets the PalmPilot ID
   *
   * @return The user ID assigned to the PalmPilot.
   */
  public int getPalmPilotId() {
    return ppilotID;
  }
  
  /**
   * Sets the PalmPilot name.
   *
   * @param newVal The newValue of the palmpilot Name.
   */
  public void setPalmPilotName(String newVal) {
    // A null or empty name is ignored, and the previous name is kept.
    if (newVal != null && !newVal.equals("")) {
      ppilotName = new String(newVal);
    }
  }

  /**
   * Gets the PalmPilot name.
   * @return The name assigned to the PalmPilot
   */
  public String getPalmPilotName() {
    return ppilotName;
  } 
}
