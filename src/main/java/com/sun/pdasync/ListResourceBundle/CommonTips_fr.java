/*
 * Gives French tooltips for the help, dismiss and apply buttons, keyed by their English text
 * including the final full stop.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_fr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  static final Object[][] contents =
  {
    { "Display help.", "Afficher l'aide." },
    { "Dismiss dialog.", "Fermer la boîte de dialogue." },
    { "Apply changes.", "Appliquer les modifications." },
  };
}
