/*
 * Holds label strings for a calendar conduit configuration dialog in a ListResourceBundle,
 * covering sync direction, date range and what others see of private appointments; getString
 * returns the value paired with the exact English key.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys such as " to " and "Calendar:" carry their surrounding spaces and colons, so a lookup
     * must include them exactly; a key absent here falls to a parent bundle or raises
     * MissingResourceException.
     */
    static final Object[][] contents = {
        { "Configure Calendar Conduit",
          "\uCE98\uB9B0\uB354 \uCF58\uB527 \uAD6C\uC131" },
        { "Sync",
          "\uB3D9\uAE30\uD654" },
        { "Calendar:",
          "\uCE98\uB9B0\uB354:" },
        { "Date Range:",
          "\uB0A0\uC9DC \uBC94\uC704:" },
        { "All",
          "\uC804\uCCB4" },
        { "From today until:",
          "\uCD5C\uC885 \uB0A0\uC9DC:" },
        { "months before and after today",
          "\uC624\uB298\uC744 \uAE30\uC900\uC73C\uB85C \uC804\uD6C4 \uB2EC" },
        { " to ",
          "\uBD80\uD130 " },
        { "Changes:",
          "\uBCC0\uACBD\uC0AC\uD56D:" },
        { "Synchronize the files",
          "\uD30C\uC77C \uB3D9\uAE30\uD654" },
        { "PDA overwrites desktop",
          "PDA\uAC00 \uB370\uC2A4\uD06C\uD0D1\uC744 \uB36E\uC5B4\uC500" },
        { "Desktop overwrites PDA",
          "\uB370\uC2A4\uD06C\uD0D1\uC774 PDA\uB97C \uB36E\uC5B4\uC500" },
        { "For Private Appointments:",
          "\uAC1C\uC778 \uC57D\uC18D:" },
        { "Others see time only",
          "\uB2E4\uB978 \uC0AC\uB78C\uC740 \uC2DC\uAC04\uB9CC \uBD04" },
        { "Others see nothing",
          "\uB2E4\uB978 \uC0AC\uB78C\uC740 \uC544\uBB34 \uAC83\uB3C4 \uBCF4\uC9C0 \uBABB\uD568" },
    };
}
