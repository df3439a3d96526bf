/*
 * Translates calendar-sync conduit progress, result and notice texts into French, keyed by their
 * English wording. The PilotManager notice is stored as separate fragments, each its own key, so
 * every fragment is fetched by its exact English text. The French fragments are worded to follow
 * one another in the order listed.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncConduitMessages_fr extends ListResourceBundle
{
  /**
   * Returns the table below. Each row is a pair of English key and French value, read once by
   * ListResourceBundle when the first lookup happens.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys such as "CalendarSync Conduit: " and "No data is sync'd.  Please run " end in a space,
   * and their values keep one too, so text added after them stays separated. Apostrophes in keys
   * such as sync'ing are part of the key, and any lookup must match them exactly.
   */
  static final Object[][] contents =
  {
    { "Unknown syncType.  No sync action taken.", "syncType inconnu. Aucune opération de synchronisation n'a été effectuée." },
    { "PalmPilot Datebook database restored", "La base de données de l'Agenda du PalmPilot a été restaurée" },
    { "No desktop data available, copying records to desktop", "Aucune données disponible sur l'ordinateur ; copie des enregistrements sur l'ordinateur" },
    { "FastSync Performed", "FastSync effectuée" },
    { "SlowSync Performed", "SlowSync effectuée" },
    { "Handheld records copied to Desktop", "Enregistrements de l'organiseur copiés sur l'ordinateur" },
    { "Desktop records copied to Handheld", "Enregistrements de l'ordinateur copiés sur l'organiseur" },
    { "Calendar", "Agenda" },
    { "PDASync has determined that you have been sync'ing", "Synchronisation organiseur a déterminé que vous avez synchronisé votre" },
    { "your handheld using a shareware package called PilotManager", "organiseur à l'aide d'un shareware appelé PilotManager" },
    { "PilotManager has stored your calendar data on the PalmPilot", "PilotManager a enregistré les données de votre agenda sur le PalmPilot" },
    { "in a way that is not compatible with PDASync", "d'une manière qui n'est pas compatible avec Synchronisation organiseur" },
    { "If you wish to know the specifics you may", "Pour obtenir plus de détails, vous pouvez" },
    { "consult a text file in", "consulter un fichier texte dans" },
    { "PDASync will not proceed with sync'ing your", "Synchronisation organiseur ne pourra pas synchroniser votre" },
    { "calendar unless you run the script", "agenda si vous n'exécutez pas le script" },
    { "The script will explain what it is doing and", "Le script explique ce qu'il fait et" },
    { "the actions you must take.", "décrit les opérations que vous devez effectuer." },
    { "This notice will show up again until you have", "Cet avertissement s'affichera tant que vous n'aurez pas" },
    { "taken the action described above.", "effectué l'opération décrite plus haut." },
    { "PDA Synchronization Info", "Informations sur la Synchronisation organiseur" },
    { "No data is sync'd.  Please run ", "Aucune donnée n'est synchronisée. Veuillez exécuter " },
    { "CalendarSync Conduit: ", "Conduite CalendarSync : " },
    { "Start sync'ing calendar ", "Commencer la synchronisation de l'agenda " },
    { "Sync finished", "Synchronisation terminée" },
    { "Sync aborted", "Synchronisation annulée" },
  };
}
