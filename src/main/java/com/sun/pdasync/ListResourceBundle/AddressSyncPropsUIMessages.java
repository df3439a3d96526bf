/*
 * A ListResourceBundle holding the labels for the address conduit's configuration UI: the dialog
 * title, the overwrite and confirm options, the field names, and the sync direction choices. Each
 * value repeats its key in English, so looking up a label returns the same text. A separate tips
 * bundle reuses five of these keys without conflict, since each bundle is looked up by its own
 * class name.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * <code>AddressSyncPropsUIMessages</code> is a class that provides
 * ListResourceBundle for AddressSyncPropsUI.
 * 
 */
public class AddressSyncPropsUIMessages extends ListResourceBundle {
    /**
     * Returns contents of the resource bundle
     * 
     * @return Object[][]
     */
    public Object[][] getContents() {
        // Returns the shared static array, which ListResourceBundle reads to build its
        // key-to-value map; rows are found by key, so their order does not matter.
        return contents;
    }

    /**
     * Near-synonyms such as "Organization" and "Company", "Work Fax" and "Fax", or "Cellular
     * Phone" and "Mobile Phone" are separate keys, so each one is found only by its exact text.
     * Renaming a key breaks any lookup still using the old text. An added row must be a
     * two-element {key, value} pair with neither part null, since a null fails when the bundle is
     * loaded. A key that repeats an existing one replaces the earlier value.
     */
    static final Object[][] contents = {

        { "Configure Address Conduit", //$NON-NLS-0$
            "Configure Address Conduit",
        }, { "Overwrite cards with same names", //$NON-NLS-0$
            "Overwrite cards with same names", 
        }, { "Confirm before overwriting cards", //$NON-NLS-0$
            "Confirm before overwriting cards",
        }, { "Name", //$NON-NLS-0$
            "Name",
        }, { "Last name", //$NON-NLS-0$
            "Last name",
        }, { "First name", //$NON-NLS-0$
            "First name",
        }, { "Title", //$NON-NLS-0$
            "Title",
        }, { "Organization", //$NON-NLS-0$
            "Organization",
        }, { "Company", //$NON-NLS-0$
             "Company",
        }, { "Internet E-mail", //$NON-NLS-0$
             "Internet E-mail",
        }, { "E-mail", //$NON-NLS-0$
             "E-mail",
        }, { "Work Phone", //$NON-NLS-0$
             "Work Phone",
        }, { "Work Fax", //$NON-NLS-0$
             "Work Fax",
        }, { "Fax", //$NON-NLS-0$
             "Fax",
        }, { "Work Street", //$NON-NLS-0$
             "Work Street",
        }, { "Address", //$NON-NLS-0$
             "Address",
        }, { "Work City", //$NON-NLS-0$
             "Work City",
        }, { "City", //$NON-NLS-0$
             "City",
        }, { "Work State", //$NON-NLS-0$
             "Work State",
        }, { "State", //$NON-NLS-0$
             "State",
        }, { "Work Zip", //$NON-NLS-0$
             "Work Zip",
        }, { "Zip Code", //$NON-NLS-0$
             "Zip Code",
        }, { "Home Phone", //$NON-NLS-0$
             "Home Phone",
        }, { "Cellular Phone", //$NON-NLS-0$
             "Cellular Phone",
        }, { "Mobile Phone", //$NON-NLS-0$
             "Mobile Phone",
        }, { "Pager", //$NON-NLS-0$
             "Pager",
        }, { "Notes", //$NON-NLS-0$
             "Notes",
        }, { "Department", //$NON-NLS-0$
             "Department",
        }, { "Intranet E-mail", //$NON-NLS-0$
             "Intranet E-mail",
        }, { "URL", //$NON-NLS-0$
             "URL",
        }, { "Work Extension", //$NON-NLS-0$
             "Work Extension",
        }, { "Mail Stop", //$NON-NLS-0$
             "Mail Stop",
        }, { "Home Fax", //$NON-NLS-0$
             "Home Fax",
        }, { "Home Street", //$NON-NLS-0$
             "Home Street",
        }, { "Home City", //$NON-NLS-0$
             "Home City",
        }, { "Home State", //$NON-NLS-0$
             "Home State",
        }, { "Home Zip", //$NON-NLS-0$
             "Home Zip",
        }, { "Calendar", //$NON-NLS-0$
             "Calendar",
        }, { "User", //$NON-NLS-0$
             "User",
        }, { "User ID", //$NON-NLS-0$
             "User ID",
        }, { "Host", //$NON-NLS-0$
             "Host",
        }, { "Other", //$NON-NLS-0$
             "Other",
        }, { "Main Phone", //$NON-NLS-0$
             "Main Phone",
        }, { "Country", //$NON-NLS-0$
             "Country",
        }, { "Custom1", //$NON-NLS-0$
             "Custom1",
        }, { "Custom2", //$NON-NLS-0$
             "Custom2",
        }, { "Custom3", //$NON-NLS-0$
             "Custom3",
        }, { "Custom4", //$NON-NLS-0$
             "Custom4",
        }, { "Changes:", //$NON-NLS-0$
             "Changes:",
        }, { "Synchronize the files", //$NON-NLS-0$
             "Synchronize the files",
        }, { "Desktop overwrites PDA", //$NON-NLS-0$
             "Desktop overwrites PDA",
        }, { "PDA overwrites desktop", //$NON-NLS-0$
             "PDA overwrites desktop",
        }
    };
}
