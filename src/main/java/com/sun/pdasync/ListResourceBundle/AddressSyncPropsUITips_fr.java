/*
 * Holds French tooltips for the address conduit's overwrite and sync-direction controls. Its five
 * rows repeat keys and values from the address settings labels bundle, so each tooltip reads the
 * same as its label.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents =
  {
    { "Overwrite cards with same names", "Remplacer les fiches ayant le même nom" },
    { "Confirm before overwriting cards", "Demander confirmation avant de remplacer des fiches" },
    { "Synchronize the files", "Synchroniser les fichiers" },
    { "Desktop overwrites PDA", "Les données de l'ordinateur remplacent celles de l'organiseur" },
    { "PDA overwrites desktop", "Les données de l'organiseur remplacent celles de l'ordinateur" },
  };
}
