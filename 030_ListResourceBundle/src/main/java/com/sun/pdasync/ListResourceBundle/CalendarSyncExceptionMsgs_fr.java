/*
 * Maps English calendar-sync error texts to French for the standard resource bundle lookup. When
 * ResourceBundle.getBundle is asked for this base name with a French locale, it picks this class
 * by its _fr suffix. Each getString call then uses the English text as the key and returns the
 * French phrase. ListResourceBundle builds its lookup map from the table on the first lookup, not
 * when the class loads.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncExceptionMsgs_fr extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it first needs a value. Every row must be a String key with
   * a non-null value, or loading the table throws.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * A key matches only when it is identical character for character, including the doubled space
   * after the full stop in the data-version message. A key not found here is looked up in the
   * parent bundle, if there is one; otherwise getString throws MissingResourceException.
   */
  static final Object[][] contents =
  {
    { "Error inserting calendar appointment", "Erreur pendant l'insertion du rendez-vous dans l'agenda" },
    { "Error deleting calendar appointment", "Erreur pendant la suppression du rendez-vous dans l'agenda" },
    { "Error updating calendar appointment", "Erreur pendant la mise à jour du rendez-vous dans l'agenda" },
    { "Error creating/accessing desktop calendar", "Erreur pendant la création/l'accès à l'agenda de l'ordinateur" },
    { "Error looking up calendar appointment", "Erreur pendant la recherche d'un rendez-vous dans l'agenda" },
    { "Error getting frequency for repeating appointment", "Erreur pendant la lecture de la fréquence d'un rendez-vous répété" },
    { "Error getting repeat times for repeating appointment", "Erreur pendant la lecture du nombre de répétitions d'un rendez-vous répété" },
    { "Error creating appointment", "Erreur pendant la création du rendez-vous" },
    { "Error setting appointment reminder", "Erreur pendant la configuration du rappel du rendez-vous" },
    { "Error setting appointment summary", "Erreur pendant la configuration du récapitulatif du rendez-vous" },
    { "Error setting appointment showtime", "Erreur pendant la configuration de l'heure d'affichage du rendez-vous" },
    { "Error creating repeat", "Erreur pendant la création de la répétition" },
    { "Error setting lastweek of an appointment", "Erreur pendant la configuration de la dernière semaine d'un rendez-vous" },
    { "Error creating classification", "Erreur pendant la création d'une classification" },
    { "Error reading backup data", "Erreur pendant la lecture des données de sauvegarde" },
    { "Error writing data record", "Erreur pendant l'écriture d'un enregistrement de données" },
    { "Error reading note file", "Erreur pendant la lecture d'un fichier de note" },
    { "Error writing note file", "Erreur pendant l'écriture d'un fichier de note" },
    { "Error reading cbk file", "Erreur pendant la lecture d'un fichier cbk" },
    { "Error writing cbk file", "Erreur pendant l'écriture d'un fichier cbk" },
    { "Unsupported data version.  Upgrade of data file is required for calendar synchronization", "Version de données non prise en charge.  Vous devez mettre à niveau de fichier de données pour pouvoir synchroniser les agendas." },
    { "Error setting exception dates", "Erreur pendant la configuration des dates d'exception" },
  };
}
