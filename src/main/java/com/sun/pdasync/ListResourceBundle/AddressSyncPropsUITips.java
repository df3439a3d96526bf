package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * <code>AddressSyncPropsUITips</code> is a class that provides
 * ListResourceBundle for AddressSyncPropsUI Tips.
 * 
 */
public class AddressSyncPropsUITips extends ListResourceBundle {
    /**
     * Returns contents of the resource bundle
     * 
     * @return Object[][]
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Tooltip texts keyed by the same strings as the matching labels in
     * AddressSyncPropsUIMessages, so a label and its tip share one key.
     */
    static final Object[][] contents = {
        { "Overwrite cards with same names", //$NON-NLS-0$
            "Overwrite cards with same names"
        }, { "Confirm before overwriting cards", //$NON-NLS-0$
            "Confirm before overwriting cards",
        }, { "Synchronize the files", //$NON-NLS-0$
            "Synchronize the files",
        }, { "Desktop overwrites PDA", //$NON-NLS-0$
            "Desktop overwrites PDA",
        }, { "PDA overwrites desktop", //$NON-NLS-0$
            "PDA overwrites desktop"
        }
    };
}
