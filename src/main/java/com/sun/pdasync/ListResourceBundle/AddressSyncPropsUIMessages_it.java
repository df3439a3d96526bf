/*
 * Italian labels for the address conduit's configuration screen, covering card-overwrite options,
 * address field names and sync-direction choices. The bundle machinery reads the table through
 * getContents and resolves each English label to its Italian value.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUIMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the UI message names
     */
    public Object[][] getContents() {
	// Returns the class-wide array, so the same rows serve every lookup made through this bundle.
	return contents;
    }
    

    /**
     * Several rows map a key to the same English text, such as "Last name" and "Company", so those
     * lookups return English. "Calendar" yields "Planner" here, while
     * CalendarSyncConduitMessages_it maps the same key to "Agenda", because each bundle class
     * keeps its own table. The "Home Zip" value has two spaces inside it.
     */
    static final Object[][] contents = {
					{"Configure Address Conduit", "Configura canale indirizzi"},
					
					{"Overwrite cards with same names", "Sovrascrivi schede con lo stesso nome"},
					{"Confirm before overwriting cards", "Chiedi conferma prima di sovrascrivere le schede"},

					{"Name", "Nome"},
					{"Last name", "Last name"},
					{"First name", "First name"},
                    {"Title", "Titolo"},
					{"Organization", "Organizzazione"},
					{"Company", "Company"},
					{"Internet E-mail","Posta elettronica Internet"},
					{"E-mail", "E-mail"},
					{"Work Phone", "Telefono ufficio"},
					{"Work Fax", "Fax ufficio"},
					{"Fax", "Fax"},
                    
                    {"Work Street", "Via ufficio"},
					{"Address", "Address"},
					{"Work City", "Citt\u00e0 ufficio"},
					{"City", "City"},
					{"Work State", "Stato ufficio"},                  
					{"State", "State"},
					{"Work Zip", "CODICE POSTALE ufficio"},             
					{"Zip Code", "Zip Code"},
					{"Home Phone", "Telefono abitazione"},
					{"Cellular Phone", "Telefono cellulare"},
					{"Mobile Phone", "Mobile Phone"},
					{"Pager", "Cercapersone"},
					{"Notes", "Note"},

					{"Department","Reparto"},
					{"Intranet E-mail","Posta elettronica Intranet"},

					{"URL", "URL"},
					{"Work Extension","Interno ufficio"},
					{"Mail Stop","Posta"},
					
					{"Home Fax","Fax casa"},
					{"Home Street","Via casa"},
					{"Home City","Citt\u00e0 casa"},
					{"Home State","Stato casa"},
					{"Home Zip","CODICE  POSTALE casa"},

					{"Calendar", "Planner"},
                    {"User","Utente"},
					{"User ID","ID utente"},
					{"Host", "Host"},
					
					{"Other","Other"},
					{"Main Phone","Main Phone"},
					{"Country","Country"},
					{"Custom1","Custom1"},
					{"Custom2","Custom2"},
					{"Custom3","Custom3"},
					{"Custom4","Custom4"},
					
					{"Changes:","Direzione sincronizzazione:"},
					{"Synchronize the files", "Sincronizzazione file"},
					{"Desktop overwrites PDA", "Dal desktop al PDA"},
					{"PDA overwrites desktop", "Dal PDA al desktop"},
					};
    
}
