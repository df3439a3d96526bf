/*
 * Supplies French labels for the address conduit settings dialog, from field names such as phone,
 * city and zip code to the overwrite and sync-direction options. Each label is keyed by its
 * English text.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUIMessages_fr extends ListResourceBundle
{
  /**
   * Returns the static table. ListResourceBundle reads it once and then answers lookups from its
   * own map.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys are case- and space-sensitive, so Custom1 to Custom4 and each Work and Home variant are
   * separate entries. Different keys may share a value: State and Department both map to
   * Département. This causes no clash, because lookup only goes from key to value.
   */
  static final Object[][] contents =
  {
    { "Configure Address Conduit", "Configuration de la conduite des adresses" },
    { "Overwrite cards with same names", "Remplacer les fiches ayant le même nom" },
    { "Confirm before overwriting cards", "Demander confirmation avant de remplacer des fiches" },
    { "Name", "Nom" },
    { "Last name", "Nom de famille" },
    { "First name", "Prénom" },
    { "Title", "Fonction" },
    { "Organization", "Service" },
    { "Company", "Société" },
    { "Internet E-mail", "Adresse Internet" },
    { "E-mail", "Courrier électronique" },
    { "Work Phone", "Téléphone bureau" },
    { "Work Fax", "Télécopie bureau" },
    { "Fax", "Télécopie" },
    { "Work Street", "Rue bureau" },
    { "Address", "Adresse" },
    { "Work City", "Ville bureau" },
    { "City", "Ville" },
    { "Work State", "Etat bureau" },
    { "State", "Département" },
    { "Work Zip", "Code postal bureau" },
    { "Zip Code", "Code postal" },
    { "Home Phone", "Téléphone domicile" },
    { "Cellular Phone", "Téléphone cellulaire" },
    { "Mobile Phone", "Téléphone mobile" },
    { "Pager", "Transfert de messages" },
    { "Notes", "Notes" },
    { "Department", "Département" },
    { "Intranet E-mail", "Adresse intranet" },
    { "URL", "URL" },
    { "Work Extension", "Poste travail" },
    { "Mail Stop", "Bureau de poste" },
    { "Home Fax", "Télécopie domicile" },
    { "Home Street", "Rue domicile" },
    { "Home City", "Ville domicile" },
    { "Home State", "Etat domicile" },
    { "Home Zip", "Code postal domicile" },
    { "Calendar", "Agenda" },
    { "User", "Utilisateur" },
    { "User ID", "ID utilisateur" },
    { "Host", "Hôte" },
    { "Other", "Autre" },
    { "Main Phone", "Téléphone principal" },
    { "Country", "Pays" },
    { "Custom1", "Perso1" },
    { "Custom2", "Perso2" },
    { "Custom3", "Perso3" },
    { "Custom4", "Perso4" },
    { "Changes:", "Modifications :" },
    { "Synchronize the files", "Synchroniser les fichiers" },
    { "Desktop overwrites PDA", "Les données de l'ordinateur remplacent celles de l'organiseur" },
    { "PDA overwrites desktop", "Les données de l'organiseur remplacent celles de l'ordinateur" },
  };
}
