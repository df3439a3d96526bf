/*
 * Translates address-sync conduit status, count and category texts into French, keyed by their
 * English wording, for lookup through ResourceBundle with a French locale.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncConduitMessages_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Labels that end in a colon and a space keep that trailing space in both key and value, so a
   * number or path written right after the French text stays separated. The two long count labels
   * are split across lines only for layout; each is still one key and one value.
   */
  static final Object[][] contents =
  {
    { "Configure Address Synchronization Conduit", "Configuration de la conduite de synchronisation des adresses" },
    { "Address", "Adresse" },
    { "AddressSync Conduit: ", "Conduite AddressSync : " },
    { "AddressSync file path is: ", "Le chemin d'accès du fichier AddressSync est : " },
    { "Num records read from local database (backup file): ",
      "Nombre d'enregistrements lus dans la base de données locale (fichier de sauvegarde) : " },
    { "Num categories read from local database (backup file): ",
      "Nombre de catégories lues dans la base de données locale (fichier de sauvegarde) : " },
    { "extracted handheld records from HH", "enregistrements extraits de l'organiseur" },
    { "copied handheld records to desktop", "enregistrements de l'organiseur copiés sur l'ordinateur" },
    { "copied desktop records to handheld", "enregistrements de l'ordinateur copiés sur l'organiseur" },
    { "performing fast synchronization", "synchronisation rapide" },
    { "performing slow synchronization", "synchronisation lente" },
    { "do nothing", "aucune action" },
    { "Corrupted local database is removed.", "La base de données locale altérée a été supprimée." },
    { "Business", "Professionnel" },
    { "Personal", "Personnel" },
    { "QuickList", "Liste rapide" },
    { "Unfiled", "Non classé" },
  };
}
