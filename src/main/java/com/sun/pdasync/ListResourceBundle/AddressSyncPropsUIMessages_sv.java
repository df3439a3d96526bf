/*
 * Translates the address conduit's configuration dialog labels into Swedish as a
 * ListResourceBundle for the sv locale. The labels cover contact field names, overwrite options
 * and sync direction choices. Lookup is by the exact English label. A label missing from the table
 * is sought in the parent bundle instead.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for AddressSyncPropsUI.
 *
 */
public class AddressSyncPropsUIMessages_sv extends ListResourceBundle {

    /**
     * Returns the shared static table itself rather than a copy.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Distinct keys may share one translation: "Cellular Phone" and "Mobile Phone" both yield
     * "Mobiltelefon", so mapping Swedish text back to a key is ambiguous. "Address" also appears
     * in AddressSyncConduitMessages_sv, but each bundle keeps its own map, so the two entries
     * never collide. Within this table, a repeated key would replace the earlier row.
     */
    static final Object[][] contents = {

        { "Configure Address Conduit", "Konfigurera adresskanalen" },
        { "Overwrite cards with same names", "Skriv över kort med samma namn" },
        { "Confirm before overwriting cards", "Bekräfta innan kort skrivs över" },
        { "Name", "Namn"},
        { "Last name", "Efternamn" },
        { "First name", "Förnamn" },
        { "Title", "Titel" },
        { "Organization", "Organisation" },
        { "Company", "Företag" },
        { "Internet E-mail", "Internet e-post" },
        { "E-mail", "E-post" },
        { "Work Phone", "Tel. (arbete)" },
        { "Work Fax", "Fax (arbete)" },
        { "Fax", "Fax" },
        { "Work Street", "Gata (arbete)" },
        { "Address", "Adress" },
        { "Work City", "Stad (arbete)" },
        { "City", "Stad" },
        { "Work State", "Region (arbete)" },
        { "State", "REgion" },
        { "Work Zip", "Postnummer (arbete)" },
        { "Zip Code", "Postnummer" },
        { "Home Phone", "Tel. (hem)" },
        { "Cellular Phone", "Mobiltelefon" },
        { "Mobile Phone", "Mobiltelefon" },
        { "Pager", "Personsökare" },
        { "Notes", "Anteckningar" },
        { "Department", "Avdelning" },

        { "Intranet E-mail", "Intranät e-post" },
        { "URL", "URL" },
        { "Work Extension", "Anknytning" },
        { "Mail Stop", "Internadress (e-post)" },
        { "Home Fax", "Fax (hem)" },
        { "Home Street", "Gata (hem)" },
        { "Home City", "Hemort" },
        { "Home State", "Region (hem)" },
        { "Home Zip", "Postnr (hem)" },
        { "Calendar", "Kalender" },
        { "User", "Användare" },
        { "User ID","Användar-ID" },
        { "Host", "Värd" },
        { "Other", "Annat" },
        { "Main Phone", "Huvudtelefon" },
        { "Country","Land" },
        { "Custom1","Anpassad1" },
        { "Custom2","Anpassad2" },
        { "Custom3","Anpassad3" },
        { "Custom4","Anpassad4" },
        { "Changes:", "Ändringar:" },
        { "Synchronize the files", "Synkronisera filerna" },
        { "Desktop overwrites PDA", "Skrivbord skriver över PDA" },
        { "PDA overwrites desktop", "PDA skriver över skrivbord" }
 };
}
