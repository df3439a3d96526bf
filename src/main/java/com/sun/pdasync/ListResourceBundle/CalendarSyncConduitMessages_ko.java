/*
 * Provides the strings a calendar synchronization conduit shows for status, results and a
 * multi-part notice, as a ListResourceBundle keyed by English text. getContents hands the static
 * table to ListResourceBundle, which builds its key lookup from it once, and getString then
 * returns the value for an exact key match. The notice is stored as a series of separate keys,
 * each a sentence fragment, so one lookup yields only one fragment; the full text exists only once
 * the fragments are joined in the intended order.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * A key missing here falls through to a parent bundle if one is linked; otherwise getString throws
 * MissingResourceException.
 */
public class CalendarSyncConduitMessages_ko extends ListResourceBundle {
    /**
     * Returns the shared static array. The lookup table is built from it on first use, so the
     * array must be fully populated before any getString call, and the static initializer ensures
     * this.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys are matched character for character, so the trailing spaces in keys such as "Start
     * sync'ing calendar " and "CalendarSync Conduit: " are part of the key; the latter maps to an
     * identical string. The fragment keys are independent rows, so reordering the rows does not
     * change any lookup, but rewording a key breaks every lookup that still uses the old text.
     */
    static final Object[][] contents = {
        { "Unknown syncType.  No sync action taken.",
          "\uC54C \uC218 \uC5C6\uB294 \uB3D9\uAE30\uD654 \uC720\uD615. \uB3D9\uAE30\uD654\uB97C \uC2E4\uD589\uD560 \uC218 \uC5C6\uC74C." },
        { "PalmPilot Datebook database restored",
          "PalmPilot Datebook \uB370\uC774\uD130\uBCA0\uC774\uC2A4\uAC00 \uBCF5\uC6D0\uB428" },
        { "No desktop data available, copying records to desktop",
          "\uB370\uC2A4\uD06C\uD0D1 \uB370\uC774\uD130\uB97C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uC74C. \uB808\uCF54\uB4DC\uB97C \uB370\uC2A4\uD06C\uD0D1\uC73C\uB85C \uBCF5\uC0AC \uC911." },
        { "FastSync Performed",
          "\uACE0\uC18D \uB3D9\uAE30\uD654 \uC218\uD589\uB428" },
        { "SlowSync Performed",
          "\uC800\uC18D \uB3D9\uAE30\uD654 \uC218\uD589\uB428" },
        { "Handheld records copied to Desktop",
          "\uD578\uB4DC\uD5EC\uB4DC \uB808\uCF54\uB4DC\uAC00 \uB370\uC2A4\uD06C\uD0D1\uC73C\uB85C \uBCF5\uC0AC\uB428" },
        { "Desktop records copied to Handheld",
          "\uB370\uC2A4\uD06C\uD0D1 \uB808\uCF54\uB4DC\uAC00 \uD578\uB4DC\uD5EC\uB4DC\uB85C \uBCF5\uC0AC\uB428" },
        { "Calendar",
          "\uCE98\uB9B0\uB354" },
        { "PDASync has determined that you have been sync'ing",
          "PDASync\uB294 \uC0AC\uC6A9\uC790\uAC00 \uB3D9\uAE30\uD654 \uC911\uC778 \uAC83\uC744 \uD655\uC778\uD588\uC2B5\uB2C8\uB2E4." },
        { "your handheld using a shareware package called PilotManager",
          "\uC250\uC5B4\uC6E8\uC5B4 \uD328\uD0A4\uC9C0\uB97C \uC0AC\uC6A9\uD558\uB294 \uD578\uB4DC\uD5EC\uB4DC\uB97C PilotManager\uB77C\uACE0 \uD569\uB2C8\uB2E4." },
        { "PilotManager has stored your calendar data on the PalmPilot",
          "PilotManager\uB294 \uCE98\uB9B0\uB354 \uB370\uC774\uD130\uB97C PalmPilot\uC5D0 \uC800\uC7A5\uD588\uC2B5\uB2C8\uB2E4." },
        { "in a way that is not compatible with PDASync",
          "\uC5B4\uB5A4 \uBA74\uC5D0\uC11C \uC774\uAC83\uC740 PDASync\uC640 \uD638\uD658\uB418\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4." },
        { "If you wish to know the specifics you may",
          "\uC0AC\uC591\uC744 \uC54C\uAE30 \uC6D0\uD558\uBA74" },
        { "consult a text file in",
          "\uB2E4\uC74C\uC5D0 \uC788\uB294 \uD14D\uC2A4\uD2B8 \uD30C\uC77C\uC744 \uCC38\uC870\uD558\uC2ED\uC2DC\uC624. " },
        { "PDASync will not proceed with sync'ing your",
          "\uC0AC\uC6A9\uC790\uAC00 \uC2A4\uD06C\uB9BD\uD2B8\uB97C \uC2E4\uD589\uD558\uC9C0 \uC54A\uC73C\uBA74" },
        { "calendar unless you run the script",
          "PDASync\uB294 \uCE98\uB9B0\uB354 \uB3D9\uAE30\uD654\uB97C \uC9C4\uD589\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4." },
        { "The script will explain what it is doing and",
          "\uC2A4\uD06C\uB9BD\uD2B8\uB294 \uD604\uC7AC \uC9C4\uD589\uB418\uB294 \uC791\uC5C5\uACFC" },
        { "the actions you must take.",
          "\uC0AC\uC6A9\uC790\uAC00 \uCDE8\uD574\uC57C \uD560 \uD589\uB3D9\uC744 \uC124\uBA85\uD569\uB2C8\uB2E4." },
        { "This notice will show up again until you have",
          "\uC774\uB7F0 \uD1B5\uC9C0 \uC0AC\uD56D\uC740 \uC704\uC5D0 \uC5B8\uAE09\uB41C \uD65C\uB3D9\uC744" },
        { "taken the action described above.",
          "\uCDE8\uD560 \uB54C\uAE4C\uC9C0 \uBC18\uBCF5\uD574\uC11C \uB098\uD0C0\uB0A9\uB2C8\uB2E4." },
        { "PDA Synchronization Info",
          "PDA \uB3D9\uAE30\uD654 \uC815\uBCF4" },
        { "No data is sync'd.  Please run ",
          "\uB3D9\uAE30\uD654\uB41C \uB370\uC774\uD130\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4. " },
        { "CalendarSync Conduit: ",
          "CalendarSync Conduit: " },
        { "Start sync'ing calendar ",
          "\uCE98\uB9B0\uB354 \uB3D9\uAE30\uD654 \uC2DC\uC791 " },
        { "Sync finished",
          "\uB3D9\uAE30\uD654 \uC644\uB8CC" },
        { "Sync aborted",
          "\uB3D9\uAE30\uD654 \uC911\uC9C0\uB428" },
};
}
