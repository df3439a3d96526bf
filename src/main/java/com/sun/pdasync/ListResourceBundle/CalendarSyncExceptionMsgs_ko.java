/*
 * Maps the messages for calendar synchronization failures to their localized strings in a
 * ListResourceBundle. These cover inserting, updating, deleting and looking up appointments,
 * setting repeat and reminder fields, reading and writing backup, note and cbk files, and data
 * version, pre-1970 date and configuration problems. getContents supplies the static table, from
 * which the base class builds a key lookup on first use, and getString returns the value for an
 * exact key. The pre-1970 key has two spaces between its sentences and ends in a space after the
 * colon, and a lookup must reproduce both.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Unmatched keys go to a parent bundle if one is linked; otherwise the lookup raises
 * MissingResourceException.
 */
public class CalendarSyncExceptionMsgs_ko extends ListResourceBundle {
    /**
     * Returns the static array directly; the table built from it is cached, so the array is read
     * once per bundle instance.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Every row is a two-element key/value pair. The last row has no trailing comma, and Java
     * accepts the array either way. A repeated key would keep the later row's value, and a null in
     * any row makes the table build throw NullPointerException.
     */
    static final Object[][] contents = {

        { "Error inserting calendar appointment",
          "\uCE98\uB9B0\uB354 \uC57D\uC18D \uC0BD\uC785 \uC624\uB958" },
        { "Error deleting calendar appointment",
          "\uCE98\uB9B0\uB354 \uC57D\uC18D \uC0AD\uC81C \uC624\uB958" },
        { "Error updating calendar appointment",
          "\uCE98\uB9B0\uB354 \uC57D\uC18D \uC5C5\uB370\uC774\uD2B8 \uC624\uB958" },
        { "Error creating/accessing desktop calendar",
          "\uB370\uC2A4\uD06C\uD0D1 \uCE98\uB9B0\uB354 \uC791\uC131/\uC561\uC138\uC2A4 \uC624\uB958" },
        { "Error looking up calendar appointment",
          "\uCE98\uB9B0\uB354 \uC57D\uC18D \uC870\uD68C \uC624\uB958" },
        { "Error getting frequency for repeating appointment",
          "\uC57D\uC18D \uBC18\uBCF5 \uC8FC\uAE30 \uAC00\uC838\uC624\uAE30 \uC624\uB958" },
        { "Error getting repeat times for repeating appointment",
          "\uC57D\uC18D \uBC18\uBCF5 \uC2DC\uAC04 \uAC00\uC838\uC624\uAE30 \uC624\uB958" },
        { "Error creating appointment",
          "\uC57D\uC18D \uB9CC\uB4E4\uAE30 \uC624\uB958" },
        { "Error setting appointment reminder",
          "\uC57D\uC18D \uC54C\uB9BC\uC774 \uC124\uC815 \uC624\uB958" },
        { "Error setting appointment summary",
          "\uC57D\uC18D \uC694\uC57D \uC124\uC815 \uC624\uB958" },
        { "Error setting appointment showtime",
          "\uC57D\uC18D \uC54C\uB9BC\uC2DC\uAC04 \uC124\uC815 \uC624\uB958" },
        { "Error creating repeat",
          "\uBC18\uBCF5 \uC124\uC815 \uC624\uB958" },
        { "Error setting lastweek of an appointment",
          "\uC57D\uC18D \uB9C8\uC9C0\uB9C9 \uC8FC \uC124\uC815 \uC624\uB958" },
        { "Error creating classification",
          "\uAD6C\uBD84 \uB9CC\uB4E4\uAE30 \uC624\uB958" },
        { "Error reading backup data",
          "\uBC31\uC5C5 \uB370\uC774\uD130 \uC77D\uAE30 \uC624\uB958" },
        { "Error writing data record",
          "\uB370\uC774\uD130 \uB808\uCF54\uB4DC \uC4F0\uAE30 \uC624\uB958" },
        { "Error reading note file",
          "\uB178\uD2B8 \uD30C\uC77C \uC77D\uAE30 \uC624\uB958" },
        { "Error writing note file",
          "\uB178\uD2B8 \uD30C\uC77C \uC4F0\uAE30 \uC624\uB958" },
        { "Error reading cbk file",
          "cbk \uD30C\uC77C \uC77D\uAE30 \uC624\uB958" },
        { "Error writing cbk file",
          "cbk \uD30C\uC77C \uC4F0\uAE30 \uC624\uB958" },
        { "Unsupported data version.  Upgrade of data file is required for calendar synchronization",
          "\uC9C0\uC6D0\uB418\uC9C0 \uC54A\uB294 \uB370\uC774\uD130 \uBC84\uC804\uC785\uB2C8\uB2E4. \uCE98\uB9B0\uB354 \uB3D9\uAE30\uD654\uC5D0\uB294 \uB370\uC774\uD130 \uD30C\uC77C\uC758 \uC5C5\uADF8\uB808\uC774\uB4DC\uAC00 \uD544\uC694\uD569\uB2C8\uB2E4" },
        { "Error setting exception dates",
          "\uC608\uC678 \uB0A0\uC9DC \uC124\uC815 \uC624\uB958" },
        { "The desktop does not support events before 1970.  The following event was moved to 1970: ",
          "\uB370\uC2A4\uD06C\uD0D1\uC740 1970\uB144 \uC774\uC804\uC758 \uD589\uC0AC\uB97C \uC9C0\uC6D0\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4. \uB2E4\uC74C\uC758 \uD589\uC0AC\uB294 1970\uB144\uC73C\uB85C \uC774\uB3D9\uB418\uC5C8\uC2B5\uB2C8\uB2E4.: " },
        { "Invalid calendar configured.",
          "\uC720\uD6A8\uD558\uC9C0 \uC54A\uC740 \uCE98\uB9B0\uB354\uAC00 \uAD6C\uC131\uB428" }
    };
}
