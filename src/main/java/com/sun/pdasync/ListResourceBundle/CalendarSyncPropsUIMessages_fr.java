/*
 * Provides French labels for the calendar conduit settings dialog: date-range choices, sync
 * direction and visibility options for private appointments.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * The key " to " includes its surrounding spaces, and its value " à " keeps them, so text on
   * either side stays separated. "Sync" maps to itself but still needs a row; without one, the
   * lookup would fall through to a parent bundle or throw.
   */
  static final Object[][] contents =
  {
    { "Configure Calendar Conduit", "Configuration de la conduite des agendas" },
    { "Sync", "Sync" },
    { "Calendar:", "Agenda :" },
    { "Date Range:", "Plage de dates :" },
    { "All", "Toutes" },
    { "From today until:", "D'aujourd'hui à :" },
    { "months before and after today", "mois avant et après aujourd'hui" },
    { " to ", " à " },
    { "Changes:", "Modifications :" },
    { "Synchronize the files", "Synchroniser les fichiers" },
    { "PDA overwrites desktop", "Les données de l'organiseur remplacent celles de l'ordinateur" },
    { "Desktop overwrites PDA", "Les données de l'ordinateur remplacent celles de l'organiseur" },
    { "For Private Appointments:", "Rendez-vous personnels :" },
    { "Others see time only", "Les autres utilisateurs voient l'heure uniquement" },
    { "Others see nothing", "Les autres utilisateurs ne voient rien" },
  };
}
