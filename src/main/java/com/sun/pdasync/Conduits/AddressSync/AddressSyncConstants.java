/*
 * Holds the names, paths and field tables the address conduit uses. They cover where the local
 * record and backup files live, where the VCard schemas and the user's card directory are found,
 * and how vCard property names line up with handheld fields. Every path is built once, from
 * SyncConstants values, when the class loads.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

/* Constants used by this code. */
public class AddressSyncConstants
{
    public static final String ADDRESSES_DIR = "addresses";
    public static final String ADDR = "addr";
    /**
     * Ends with the separator, so a file name such as ADDRESSES_RECORD_FILE can be appended to it
     * directly.
     */
    public static final String ADDRESSES_DIR_PATH = SyncConstants.PILOT_DIR_PATH +
        ADDRESSES_DIR + SyncConstants.SEPARATOR;
    public static final String ADDRESSES_RECORD_FILE = "addresses.txt";
    public static final String ADDRESSES_BACKUP_FILE = "addresses.back";

    // vcard schema files
    public static final String USER_VCARD_SCHEMA =
        "/usr/dt/appconfig/sdtname/" + SyncConstants.LANG + "/sdtnamecard.vcf";
    /**
     * The /usr and /etc schemas are looked up per language through SyncConstants.LANG, while the
     * home copy sits directly under .dt.
     */
    public static final String SYSTEM_VCARD_SCHEMA =
        "/etc/dt/appconfig/sdtname/" + SyncConstants.LANG + "/sdtnamecard.vcf";
    public static final String HOME_VCARD_SCHEMA =
        SyncConstants.HOME_DIR+ SyncConstants.SEPARATOR + ".dt/sdtnamecard.vcf";

    // directory for user desktop address vcards
    public static final String USER_OWN_VCARDS_DIR =
        SyncConstants.HOME_DIR + SyncConstants.SEPARATOR + ".dt/Addresses/";

    /**
     * Same path as USER_OWN_VCARDS_DIR, so unfiled cards go in the top-level Addresses directory.
     */
    public static final String UNFILED_DIR = SyncConstants.HOME_DIR
        + SyncConstants.SEPARATOR + ".dt/Addresses/";

    /**
     * Empty, so card file names carry no extension.
     */
    public static final String VCARD_SUFFIX = "";

    public static final String UNNAMED_VCARD = "Unnamed-";

    // don't put anything under this size as the schema file
    public static final int VCARD_SCHEMA_MIN_LENGTH = 22;

    /**
     * Each row pairs a vCard extension property with its handheld label; the seven rows match, in
     * order, the last seven entries of MAPPED_FIELDS.
     */
    public static final String[][] EXTRA_PALMPILOT_FIELDS =
        new String[][] {
        {"X-PalmPilot-Custom1", "Custom1"},
        {"X-PalmPilot-Custom2", "Custom2"},
        {"X-PalmPilot-Custom3", "Custom3"},
        {"X-PalmPilot-Custom4", "Custom4"},
        {"X-PalmPilot-Country", "Country"},
        {"X-PalmPilot-MainPhone", "Main Phone"},
        {"X-PalmPilot-Other", "Other"}
    };

    /**
     * Fourteen vCard property names, seven standard ones followed by the seven extension
     * properties.
     */
    public static final String[] MAPPED_FIELDS =
        new String[] {
        "N",          // last; first
        "TITLE",      // title
        "ORG",        // company
        "EMAIL",      // e-mail address
        "TEL",        // phones
        "ADR",        // address
        "NOTE",       // Note
        "X-PalmPilot-Custom1",    // Custom1
        "X-PalmPilot-Custom2",    // Custom2
        "X-PalmPilot-Custom3",    // Custom3
        "X-PalmPilot-Custom4",    // Custom4
        "X-PalmPilot-Country",    // Country
        "X-PalmPilot-MainPhone",  // Main Phone
        "X-PalmPilot-Other"       // Other
    };

    /**
     * Fifteen handheld labels that do not line up one-to-one with MAPPED_FIELDS: N covers two of
     * them, and TEL and ADR each cover several.
     */
    public static final String[] PALM_PILOTFIELDS =
        new String[] {
        "Last name",
        "First name",
        "Title",
        "Company",
        "E-mail",
        "Work Phone",
        "Fax",
        "Address",
        "City",
        "State",
        "Zip Code",
        "Home Phone",
        "Mobile Phone",
        "Pager",
        "Note"
    };

    /**
     * Equals the length of HH_CATEGORIES; change both together.
     */
    public static final int NUM_HH_CATEGORIES = 3;
    public static final String[] HH_CATEGORIES = {
        "Business", "Personal", "QuickList"
    };
}
