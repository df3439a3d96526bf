/*
 * Holds French words for common buttons and dialog actions, such as close, save, print and choose
 * directory.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Padded keys such as "  Print  " and "   OK   " are distinct from unpadded ones, and their
   * values keep the same padding. A lookup must therefore use the exact spacing.
   */
  static final Object[][] contents =
  {
    { "Close", "Fermer" },
    { "Help", "Aide" },
    { "Properties", "Propriétés" },
    { "Save", "Enregistrer" },
    { "Print", "Imprimer" },
    { "  Print  ", "  Imprimer  " },
    { "Portrait", "Portrait" },
    { "Landscape", "Paysage" },
    { "Cancel", "Annuler" },
    { "Continue", "Continuer" },
    { "   OK   ", "   OK   " },
    { "Directory...", "Répertoire..." },
    { "Choose", "Choisir" },
    { "Choose Directory", "Choisissez un répertoire" },
  };
}
