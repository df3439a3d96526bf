/*
 * Provides Swedish tooltips for the address conduit's dialog options as a ListResourceBundle for
 * the sv locale. Its keys repeat labels from AddressSyncPropsUIMessages_sv, but the two bundles
 * are looked up separately.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for AddressSyncPropsUI.
 *
 */
public class AddressSyncPropsUITips_sv extends ListResourceBundle {

    public Object[][] getContents() { return contents; }

    static final Object[][] contents = {
        { "Overwrite cards with same names", "Skriv över kort med samma namn" },
        { "Confirm before overwriting cards", "Bekräfta innan kort skrivs över" },
        { "Synchronize the files", "Synkronisera filerna" },
        { "Desktop overwrites PDA", "Skrivbord skriver över PDA" },
        { "PDA overwrites desktop", "PDA skriver över  skrivbord" }
    };
}
