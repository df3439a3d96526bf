/*
 * Holds two tooltip strings for calendar conduit settings in a ListResourceBundle, looked up
 * through getString by exact English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUITips_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        { "Activate Calendar Synchronization Conduit",
          "\uCE98\uB9B0\uB354 \uB3D9\uAE30\uD654 \uCF58\uB527 \uD65C\uC131\uD654" },
        { "Calendar - user@host",
          "\uCF08\uB9B0\uB354 - user@host" },
    };
}
