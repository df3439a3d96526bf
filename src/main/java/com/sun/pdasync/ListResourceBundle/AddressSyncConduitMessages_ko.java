/*
 * Supplies the message strings for an address synchronization conduit as a resource bundle keyed
 * by English text, with values written as Unicode escapes; the _ko suffix is what
 * ResourceBundle.getBundle matches for a Korean locale. ListResourceBundle calls getContents to
 * build its lookup table, and getString then returns the second element of the row whose first
 * element equals the key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * A key that is not in this table is looked up in the parent bundle, if getBundle linked one;
 * otherwise getString throws MissingResourceException.
 */
public class AddressSyncConduitMessages_ko extends ListResourceBundle {
    /**
     * Returns the static array itself rather than a copy; ListResourceBundle reads it once, when
     * it first needs its key table, so later edits to the array do not reach getString.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key/value pair, and a key must match the caller's string exactly, trailing
     * spaces and colons included: "Address" and "AddressSync Conduit: " are distinct keys. A null
     * key or value makes the table build throw NullPointerException, and a repeated key keeps the
     * later row.
     */
    static final Object[][] contents = {

        { "Configure Address Synchronization Conduit",
          "\uC8FC\uC18C \uB3D9\uAE30\uD654 \uCF58\uB527 \uAD6C\uC131" },
        { "Address",
          "\uC8FC\uC18C" },
        { "AddressSync Conduit: ",
          "\uC8FC\uC18C \uB3D9\uAE30\uD654 \uCF58\uB527: " },
        { "AddressSync file path is: ",
          "\uC8FC\uC18C \uB3D9\uAE30\uD654 \uD30C\uC77C \uACBD\uB85C: " },
        { "Num records read from local database (backup file): ",
          "\uB85C\uCEEC \uB370\uC774\uD130\uBCA0\uC774\uC2A4(\uBC31\uC5C5 \uD30C\uC77C)\uC5D0\uC11C \uC77D\uC740 \uC22B\uC790 \uB808\uCF54\uB4DC: " },
        { "Num categories read from local database (backup file): ",
          "\uB85C\uCEEC \uB370\uC774\uD130\uBCA0\uC774\uC2A4(\uBC31\uC5C5 \uD30C\uC77C)\uC5D0\uC11C \uC77D\uC740 \uC22B\uC790 \uCE74\uD0C0\uACE0\uB9AC: " },
        { "extracted handheld records from HH",
          "HH\uC5D0\uC11C \uCD94\uCD9C\uD55C \uD578\uB4DC\uD5EC\uB4DC \uB808\uCF54\uB4DC" },
        { "copied handheld records to desktop",
          "\uB370\uC2A4\uD06C\uD0D1\uC73C\uB85C \uBCF5\uC0AC\uD55C \uD578\uB4DC\uD5EC\uB4DC \uB808\uCF54\uB4DC" },
        { "copied desktop records to handheld",
          "\uD578\uB4DC\uD5EC\uB4DC\uB85C \uBCF5\uC0AC\uD55C \uB370\uC2A4\uD06C\uD0D1 \uB808\uCF54\uB4DC" },
        { "performing fast synchronization",
          "\uACE0\uC18D \uB3D9\uAE30\uD654 \uC218\uD589 \uC911" },
        { "performing slow synchronization",
          "\uC800\uC18D \uB3D9\uAE30\uD654 \uC218\uD589 \uC911" },
        { "do nothing",
          "\uC544\uBB34 \uAC83\uB3C4 \uC548\uD568" },
        { "Corrupted local database is removed.",
          "\uC190\uC0C1\uB41C \uB85C\uCEEC \uB370\uC774\uD130\uBCA0\uC774\uC2A4\uAC00 \uC81C\uAC70\uB428." },
        { "Invalid VCard, size exeeds 8k maximum: ",
          "\uC798\uBABB\uB41C VCard\uC785\uB2C8\uB2E4. \uD06C\uAE30\uAC00 \uCD5C\uB300 8K\uB97C \uCD08\uACFC\uD588\uC2B5\uB2C8\uB2E4. "},
        { "Invalid VCard, note size exeeds 4k maximum: ",
          "\uC798\uBABB\uB41C VCard\uC785\uB2C8\uB2E4. \uCC38\uACE0 \uD06C\uAE30\uAC00 \uCD5C\uB300 4K\uB97C \uCD08\uACFC\uD588\uC2B5\uB2C8\uB2E4. "},
        { "Invalid VCard: ",
          "\uC798\uBABB\uB41C VCard\uC785\uB2C8\uB2E4. "},
        { "Handheld is out of memory: error writing record",
          "\uD578\uB4DC \uD5EC\uB4DC \uC7A5\uCE58\uC758 \uBA54\uBAA8\uB9AC\uAC00 \uBD80\uC871\uD569\uB2C8\uB2E4. \uB808\uCF54\uB4DC \uC4F0\uAE30 \uC624\uB958\uC785\uB2C8\uB2E4."},
        { " - some desktop records have not been copied to handheld.",
          " - \uC77C\uBD80 \uB370\uC2A4\uD06C\uD1B1 \uB808\uCF54\uB4DC\uAC00 \uD578\uB4DC \uD5EC\uB4DC \uC7A5\uCE58\uB85C \uBCF5\uC0AC\uB418\uC9C0 \uC54A\uC558\uC2B5\uB2C8\uB2E4."},
        { "Business",
          "\uC5C5\uBB34" },
        { "Personal",
          "\uAC1C\uC778" },
        { "QuickList",
          "\uD035\uB9AC\uC2A4\uD2B8" },
        { "Unfiled",
          "\uD30C\uC77C\uD654\uB418\uC9C0 \uC54A\uC74C" },
};
}
