/*
 * Italian text for the calendar conduit's run-time messages: sync outcome lines, log prefixes, and
 * a multi-part notice about PilotManager-stored calendar data and a script to run. Lookups go by
 * the English phrase through ListResourceBundle, which builds its map from getContents on first
 * access.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The _it suffix ties this class to Italian locales under ResourceBundle.getBundle naming.
 */
public class CalendarSyncConduitMessages_it extends ListResourceBundle {
    
    /**
     * Returns the strings associated with the messages names
     */
    public Object[][] getContents() {
	// Returns the static table unchanged; no per-locale logic runs here.
	return contents;
    }
    
    /**
     * Consecutive notice rows are fragments of one English sentence, but the Italian fragments
     * split at different words. For example, "PDASync has determined that you have been sync'ing"
     * becomes "La Sincronizzazione PDA ha rilevato che il PDA", which takes words from the next
     * key. A fragment therefore reads correctly only beside its neighbours. Keys keep apostrophes
     * and trailing spaces exactly, as in "Start sync'ing calendar ".
     */
    static final Object[][] contents  = {  {"Unknown syncType.  No sync action taken.", "Tipo di sincronizzazione sconosciuta. Nessuna sincronizzazione eseguita."},
					  {"PalmPilot Datebook database restored", "Database PalmPilot Datebook ripristinato"},
					  {"No desktop data available, copying records to desktop", "Nessun dato disponibile sul desktop; copia dei record sul desktop"},
					  {"FastSync Performed", "Sincronizzazione veloce eseguita"},
					  {"SlowSync Performed", "Sincronizzazione lenta eseguita"},
					  {"Handheld records copied to Desktop", "Record del PDA copiati sul desktop"},
					  {"Desktop records copied to Handheld", "Record del desktop copiati sul PDA"},
					  {"Calendar", "Agenda"},
					  {"PDASync has determined that you have been sync'ing", "La Sincronizzazione PDA ha rilevato che il PDA"},
					  {"your handheld using a shareware package called PilotManager", "\u00e8 stato sincronizzato con il prodotto shareware PilotManager"},
					  {"PilotManager has stored your calendar data on the PalmPilot", "PilotManager ha memorizzato i dati dell'agenda sul PalmPilot"},
					  {"in a way that is not compatible with PDASync", "in un modo non compatibile con la Sincronizzazione PDA"},
					  {"If you wish to know the specifics you may", "Per conoscere le specifiche,"},
					  {"consult a text file in", "consultare l'apposito file di testo in"},
					  {"PDASync will not proceed with sync'ing your", "La Sincronizzazione PDA eseguir\u00e0 la sincronizzazione"},
					  {"calendar unless you run the script", "dell'agenda solo se verr\u00e0 eseguito lo script"},
					  {"The script will explain what it is doing and", "Lo script spiegher\u00e0 le operazioni eseguite e"},
					  {"the actions you must take.","le azioni richieste all'utente."},
					  {"This notice will show up again until you have","Questo messaggio comparir\u00e0 finch\u00e9 non saranno eseguite"},
					  {"taken the action described above.", "le azioni sopra descritte."},
					  {"PDA Synchronization Info", "Informazioni sulla Sincronizzazione PDA"},
					  {"No data is sync'd.  Please run ", "I dati non sono sincronizzati. Eseguire "},
					  {"CalendarSync Conduit: ", "Canale sincronizzazione agenda: "},
					  {"Start sync'ing calendar ", "Avvia sincronizzazione agenda "},
					  {"Sync finished", "Sincronizzazione terminata"},
					  {"Sync aborted", "Sincronizzazione interrotta"}
    };
}
