/*
 * Spanish tooltips for the help, dismiss and apply controls, each looked up by its English
 * sentence, full stop included.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonTips_es extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
    { "Display help.", "Mostrar ayuda." } ,
    { "Dismiss dialog.", "Descartar cuadro de di\u00E1logo." } ,
    { "Apply changes.", "Aplicar cambios." } ,
  };

}
