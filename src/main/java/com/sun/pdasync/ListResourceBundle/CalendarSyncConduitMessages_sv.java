/*
 * Gives Swedish text for the calendar conduit's progress reports, result messages and a multi-line
 * notice about calendar data stored by PilotManager, as a ListResourceBundle for the sv locale.
 * The notice is split into line-sized keys, each translated on its own. The Swedish fragments must
 * therefore read correctly in the same order as the English ones.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resource file for CalendarSyncConduit.
 *
 */
public class CalendarSyncConduitMessages_sv extends ListResourceBundle {

    /**
     * Returns the static table directly; ResourceBundle turns it into a key map on first lookup.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Trailing spaces in keys such as "Start sync'ing calendar " and "No data is sync'd.  Please
     * run " are part of the key. The translations keep a trailing space, so text placed after them
     * stays separated. The comma after the last row is accepted by Java and adds no entry.
     */
    static final Object[][] contents = {
        {"Unknown syncType.  No sync action taken.", "Okänd synkroniseringstyp. Ingen synkroniseringsåtgärd utförd."},
        {"PalmPilot Datebook database restored", "PalmPilot Datebook.databas återställd"},
        {"No desktop data available, copying records to desktop", "Inga skrivbordsdata är tillgängliga, poster kopieras till skrivbordet"},
        {"FastSync Performed", "FastSync utförd"},
        {"SlowSync Performed", "SlowSync utförd"},
        {"Handheld records copied to Desktop", "Handdatorposter kopierades till skrivbordet"},
        {"Desktop records copied to Handheld", "Skrivbordsposter kopierades till handdatorn"},
        {"Calendar", "Kalender"},
        {"PDASync has determined that you have been sync'ing", "PDASync fastställde att du har synkroniserat"},
        {"your handheld using a shareware package called PilotManager", "din handdator med shareware-programmet PilotManager"},
        {"PilotManager has stored your calendar data on the PalmPilot", "PilotManager har lagrat dina kalenderdata i PalmPilot"},
        {"in a way that is not compatible with PDASync", "på ett sätt som inte är kompatibelt med PDASync"},
        {"If you wish to know the specifics you may", "Om du vill ha detaljer kan du"},
        {"consult a text file in", "läsa en textfil i"},
        {"PDASync will not proceed with sync'ing your", "PDASync kommer inte att synkronisera din"},
        {"calendar unless you run the script", "kalender såvida du inte kör skriptet"},
        {"The script will explain what it is doing and", "Skriptet förklarar vad det gör och"},
        {"the actions you must take.", "vilka åtgärder du måste vidta."},
        {"This notice will show up again until you have", "Detta meddelande kommer att visas igen till du har"},
        {"taken the action described above.", "vidtagit åtgärden ovan."},
        {"PDA Synchronization Info", "PDA-synkroniseringsinformation"},
        {"No data is sync'd.  Please run ", "Inga data synkroniserades. Kör "},
        {"CalendarSync Conduit: ", "CalendarSync-kanal: "},
        {"Start sync'ing calendar ", "Startar synkronisering av kalender "},
        {"Sync finished", "Synkroniseringen är slutförd"},
        {"Sync aborted", "Synkroniseringen avbröts"},
    };
}
