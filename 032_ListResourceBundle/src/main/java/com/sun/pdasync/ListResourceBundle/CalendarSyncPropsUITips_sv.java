/*
 * Holds the single Swedish tooltip for the calendar conduit's activation control, packaged as a
 * ListResourceBundle for the sv locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for CalendarSyncPropsUI.
 *
 */
public class CalendarSyncPropsUITips_sv extends ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {

        { "Activate Calendar Synchronization Conduit", "Aktivera kalendersynkroniseringskanalen" }
    };
}
