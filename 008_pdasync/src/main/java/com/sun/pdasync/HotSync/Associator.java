/*
 * Keeps a device name and numeric ID as user properties tied to a fixed definition file and
 * description, and calls the inherited getProperties as soon as it is built. setSettings copies
 * stored strings into the two fields, while setProperties and setDefaultSettings write the fields
 * back as strings under the same two keys. The setters reject empty names and replace invalid IDs.
 */
package com.sun.pdasync.HotSync;

import com.sun.pdasync.Properties.UserProps;

import java.util.Properties;

public class Associator
    extends UserProps
{
    public static final String PPILOT_FNAME =                    "PPilot.def";
    public static final String PPILOT_DESC =                     "PalmPilot ID Association";
    public static final String PPILOT_NAME_PROP =                "palmpilot.name";
    public static final String PPILOT_ID_PROP =                  "palmpilot.id";

    public String ppilotName =                                   new String("");
    public int    ppilotID =                                     0;

    public Properties initProps;

    public Associator(Properties ip)
    {
        super(PPILOT_FNAME, PPILOT_DESC);

        // Properties(ip) uses ip only as a defaults table: lookups fall back to ip, but puts land
        // in the new object and leave ip unchanged.
        initProps = new Properties(ip);
        getProperties();
    }

    public int getPalmPilotId()
    {
        return(ppilotID);
    }

    public String getPalmPilotName()
    {
        return(ppilotName);
    }

    public void savePropertiesError()
    {
    }

    public void setDefaultSettings(Properties defProps)
    {
        defProps.put(PPILOT_NAME_PROP,
                     ppilotName);
        defProps.put(PPILOT_ID_PROP,
                     (new Integer(ppilotID)).toString());
    }

    public void setPalmPilotId(int ppID)
    {
        // An ID that UserResolver rejects is never stored; a fresh one from UserResolver.SetUserID
        // takes its place.
        if (UserResolver.isValidUserId(ppID))
            ppilotID = ppID;
        else
            ppilotID = UserResolver.SetUserID();
    }

    public void setPalmPilotName(String ppName)
    {
        // A null or empty name is ignored, so the previous name, initially "", is kept.
        if (ppName != null && !ppName.equals(""))
            ppilotName = new String(ppName);
    }

    public void setProperties()
    {
        userProps.put(PPILOT_NAME_PROP,
                      ppilotName);
        userProps.put(PPILOT_ID_PROP,
                      (new Integer(ppilotID)).toString());
    }

    public void setSettings()
    {
        String tmp = userProps.getProperty(PPILOT_NAME_PROP);

        if (tmp != null)
            ppilotName = new String(tmp);

        tmp = userProps.getProperty(PPILOT_ID_PROP);

        // A stored ID that is not a decimal integer makes parseInt throw NumberFormatException out
        // of this method.
        if (tmp != null)
            ppilotID = Integer.parseInt(tmp);
    }
}
