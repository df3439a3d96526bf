/*
 * Holds the Swedish texts for HotSync session messages as a list resource bundle, keyed by the
 * English text the caller passes in. The entries follow a synchronization session: connecting and
 * identifying the user, taking control of the port, finding and loading conduits, building task
 * lists, backup and restore, and writing user information back. After those come strings for the
 * status bar, the naming and please-wait dialogs, and the session return-code messages. A lookup
 * succeeds only when the caller's key matches a row character for character, including leading or
 * trailing spaces, punctuation and embedded newlines.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 *
 * The HotSyncMessages.class is a wrapper class which
 * extends the <code>ListResourceBundle</code> class to store locale
 * specific resources.
 *
 */
public class HotSyncMessages_sv extends ListResourceBundle {

    /**
     * ListResourceBundle calls this once, when it first needs a lookup, and copies each row into
     * its key-to-value table. Every key and value here is a String, so both getString and
     * getObject return the Swedish text. A null in any row would make that load fail with a
     * NullPointerException.
     */
    public Object[][] getContents() {
        // The static array is returned directly rather than copied, so every bundle instance reads
        // the same rows.
        return contents;
    }

    /**
     * Some rows are fragments that are joined with other text, so their keys and values keep the
     * leading or trailing spaces: "Loading " and " conduit." surround inserted text, and ": " maps
     * to itself as a separator. Some keys repeat, such as "Trying to load conduit: " and the
     * please-wait text without a final period, and each repeat has the same value. The table holds
     * one value per key, so the result is the same whichever row is kept. The please-wait key that
     * ends in a period is a distinct key with its own translation.
     */
    static final Object[][] contents = {
        {"Synchronization started.", "Synkronisering påbörjad."},
        {"Connection established...", "Anslutning upprättad..."},
        {"Successfully synchronized data.", "Synkronisering av data har slutförts."},
        {"Identifying user...", "Identifierar användare..."},
        {"Device has no identification.", "Enheten saknar identifikation."},
        {"User information does not match.", "Användarinformationen matchar inte."},
        {"Associating device to user.", "Associerar enhet till användare."},
        {"Resolved device to user.", "Löst enhet till användare."},
        {"Could not initialize synchronization manager.", "Det gick inte att starta synkroniseringshanteraren."},
        {"Failed to get device information.", "Det gick inte att hämta enhetsinformation."},
        {"Start/End Sync initiated.", "Första/sista synkronisering har startats."},
        {"Could not get user information from device.", "Det gick inte att hämta användarinformation från enheten."},
        {"Could not determine SyncManager version.", "Det gick inte att bestämma SyncManager-versionen"},
        {"Could not establish user.", "Det gick inte att upprätta användaren."},
        {"Could not establish connection.", "Det gick inte att upprätta anslutningen."},
        {"Synchronization cancelled by user.", "Synkroniseringen avbröts av användare."},
        {"SyncManager Version: ", "SyncManager Version: "},
        {"Using port: ", "Använder porten: "},
        {"Attempting to get control of port: ", "Försöker få kontroll över porten: "},
        {"Successfully got control of port.", "Har fått kontroll över porten."},
        {"Port currently owned by another application.", "Porten ägs av ett annat program."},
        {"Selected port not available.", "Den valda porten är inte tillgänglig."},
        {"Retrieving handheld databases...", "Hämtar databaser för handdatorer..."},
        {"Successfully retrieved handheld databases.", "Databaserna för handdatorer har hämtats."},
        {"Successfully initialized task manager.", "Uppgiftshanteraren har startats."},
        {"User synchronizing for the first time...", "Första användarsynkroniseringen..."},
        {"PDASync synchronizing for the first time...", "Första PDASync-synkroniseringen..."},
        {"User synchronizing: ", "Användare som synkroniserar: "},
        {"Local conduit path: ", "Lokal sökväg: "},
        {"Remote database name ", "Fjärrdatabasnamn "},
        {": ", ": "},
        {"Synchronizing ", "Synkronisering "},
        {"Failed to set synchronization properties for ", "Det gick inte att ställa in synkroniseringsegenskaper för "},
        {"Failed to set local sync files.", "Det gick inte att installera lokala synkroniseringsfiler."},
        {"Failed to set remote sync files.", "Det gick inte att installera fjärrsynkroniseringsfiler."},
        {"Backing up handheld databases...", "Säkerhetskopiera databaserna för handdatorer..."},
        {"Restoring handheld databases...", "Återställer databaserna för handdatorer..."},
        {"Failed to set up backup properties!", "Det gick inte att ställa in egenskaper för säkerhetskopiering!"},
        {"Loading ", "Läser "},
        {" conduit.", " kanal."},
        {"Backup task not found!", "Säkerhetskopieringsuppgiften kunde inte hittas!"},
        {"Conduit count: ", "Antal kanaler: "},
        {"No task found for conduit!", "Det gick inte att hitta någon uppgift för kanalen."},
        {"Searching for conduits...", "Letar efter kanaler..."},
        {"Conduit not added to main conduit list - could not get information: ", "Kanalen är inte tillagd i huvudkanallistan - det gick inte att hämta informationen: "},
        {"Conduit not added to main conduit list because user has deleted it: ", "Kanalen är inte tillagd i huvudkanallistan eftersom den har tagits bort av användaren: "},
        {"Conduit configuration failed: ", "Konfigurationen av kanalen misslyckades: "},
        {"Conduit found: ", "Hittad kanal: "},
        {"Conduit removed: ", "Borttagen kanal: "},
        {"Conduit added: ", "Tillagd kanal: "},
        {", at position: ", ", vid positionen: "},
        {" (of size ", " (med storleken "},
        {"Adding to pre-sync conduit list: ", "Lägger till i listan över försynkroniserade kanaler: "},
        {"Adding to main conduit list: ", "Lägger till i huvudkanallistan: "},
        {"Adding to post-sync conduit list: ", "Lägger till i listan över eftersynkroniserade kanaler: "},
        {"Installing handheld applications.", "Installerar handdatorprogram."},
        {"No pre-synchronization work done.", "Inget försynkroniserat arbete har utförts."},
        {"Found pre-synchronization conduit:", "Hittade försynkroniserad kanal:"},
        {"Found pre-synchronization task:", "Hittade eftersynkroniseringsuppgiften:"},
        {"Number of conduits managed: ", "Antal hanterade kanaler: "},
        {"Discovering pre-synchronization conduits...", "Upptäcker försynkroniseringskanaler..."},
        {"Discovering post-synchronization conduits...", "Upptäcker eftersynkroniseringskanaler..."},
        {"Discovering main synchronization conduits...", "Upptäcker huvudsynkroniseringskanaler..."},
        {"Failed to load conduit!", "Det gick inte att läsa in kanalen!"},
        {"Synchronization failed due to errors.", "Synkroniseringen misslyckades eftersom det uppstod ett fel"},
        {"Remote database count: ", "Antal fjärrdatabaser: "},
        {"Remote database list is empty.", "Listan över fjärrdatabaser är tom."},
        {"Failed to allocate remote DB list.", "Det gick inte att tilldela fjärrdatabaslistan."},
        {"Empty DB List item at location ", "Tomt objekt i DB-listan vid platsen "},
        {"Restore not invoked since handheld is profiled.", "Ingen återställning gjordes eftersom handdatorn är profilerad."},
        {"Adding to task list:", "Lägger till i listan över uppgifter:"},
        {"Adding to backup task:", "Lägger till i säkerhetskopieringsuppgiften:"},
        {"Not added to task list:", "Ej tillagd i uppgiftslistan:"},
        {"Task created for database:", "Uppgiften har skapats för databasen:"},
        {"No tasks created for database:", "Inga uppgifter har skapats för databasen:"},
        {"Backup task created:", "Säkerhetskopieringsuppgiften har skapats:"},
        {"Performing restore...", "Återställer..."},
        {"Could not retrieve Backup conduit.", "Det gick inte att hämta säkerhetskopieringskanalen."},
        {"Could not retrieve Install conduit.", "Det gick inte att hämta installationskanalen."},
        {"Restore is not needed.", "Det är inte nödvändigt att återställa."},
        {"Install task created:", "Installationsuppgiften har skapats:"},
        {"Could not load conduit jar file: ", "Det gick inte att läsa in jar-filen för kanalen "},
        {"Could not retrieve conduit class: ", "Det gick inte att hämta kanalklassen: "},
        {"Could not create conduit class.", "Det gick inte att skapa kanalklassen."},
        {"Trying to load conduit: ", "Läser in kanalen: "},
        {"Restoring databases...", "Återställer databaserna..."},
        {"Restore done.", "Återställningen är slutförd."},
        {"Trying to load conduit: ", "Läser in kanalen: "},
        {"Writing out user information to handheld...", "Skriver användarinformation till handdatorn..."},
        {"Not writing out user information to handheld,\ndue to conduit synchronization errors.", "Det går inte att skriva ut användarinformation\ntill handdatorn på grund av synkroniseringsfel."},
        {"Saving user information:", "Sparar användarinformationen:"},
        {"Could not save user information: ", "Det gick inte att spara användarinformationen: "},
        {"User information read:", "Användarinformationen lästes:"},
        {"Failed to retrieve user info from handheld: ", "Det gick inte att hämta användarinformationen från handdatorn: "},

        // Status bar strings
        {"Not enabled.", "Ej aktiverad."},
        {"Enabled.", "Aktiverad."},

        // Strings for Naming dialog of the PDASync GUI
        {"Please provide a name for your PalmPilot.", "Ange ett namn för din PalmPilot."},
        {"Naming Error", "Namnfel"},

        // Strings for "Please Wait" dialog of the PDASync GUI
        {"Please wait...finishing\ncurrent operation.", "Vänta...slutför den\naktuella åtgärden."},
        {"Please wait...finishing\ncurrent operation", "Vänta... avslutar\n aktuell åtgärd."},
        {"Please wait...finishing\ncurrent operation", "Vänta... avslutar\n aktuell åtgärd."},

        // HotSync return codes
        {"Synchronization aborted - canceled by user.", "Synkroniseringen avbröts av användaren."},
        {"Synchronization aborted - handheld ran out of memory.", "Synkroniseringen avbröts - handdatorn har för lite minne."},
        {"Synchronization aborted.", "Synkroniseringen avbröts."},
        {"Synchronization aborted - handheld is incompatible with software.", "Synkroniseringen avbröts - handdatorn är inkompatibel med programvaran."},
        {"Synchronization unsuccessful - unknown code returned: 0x", "Synkroniseringen misslyckades - okänd kod returnerades: 0x"},
        {"Sync not permitted while Desktop screen is Locked.", "Synkronisering är inte tillåten medan Skrivbordsskärmen är låst."},

    };
}
