/*
 * Holds tooltip strings for an address synchronization properties screen in a ListResourceBundle;
 * getString returns the value paired with an exact English key, such as the row keyed "Synchronize
 * the files".
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key/value pair, and keys are compared exactly.
     */
    static final Object[][] contents = {
        { "Overwrite cards with same names",
          "\uB3D9\uC77C\uD55C \uC774\uB984\uC758 \uCE74\uB4DC \uB36E\uC5B4\uC4F0\uAE30" },
        { "Confirm before overwriting cards",
          "\uCE74\uB4DC \uB36E\uC5B4\uC4F0\uAE30 \uC804\uC5D0 \uD655\uC778" },
        { "Synchronize the files",
          "\uD30C\uC77C \uB3D9\uAE30\uD654" },
        { "Desktop overwrites PDA",
          "\uB370\uC2A4\uD06C\uD0D1\uC774 PDA\uB97C \uB36E\uC5B4\uC500" },
        { "PDA overwrites desktop",
          "PDA\uAC00 \uB370\uC2A4\uD06C\uD0D1\uC744 \uB36E\uC5B4\uC500" },
    };
}
