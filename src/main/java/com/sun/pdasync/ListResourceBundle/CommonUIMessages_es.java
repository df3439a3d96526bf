/*
 * Spanish captions for common dialog buttons and choices, each looked up by its exact English
 * caption when the locale is Spanish.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CommonUIMessages_es extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Padded keys such as "  Print  " and "   OK   " are separate from "Print" and a bare "OK", so a
   * lookup must use the same spaces to find them.
   */
  static final Object[][] contents = {
    /* 0 */ { "Close", "Cerrar" } ,
    /* 1 */ { "Help", "Ayuda" } ,
    /* 2 */ { "Properties", "Propiedades" } ,
    /* 3 */ { "Save", "Guardar" } ,
    /* 4 */ { "Print", "Imprimir" } ,
    /* 5 */ { "  Print  ", "  Imprimir  " } ,
    /* 6 */ { "Portrait", "Vertical" } ,
    /* 7 */ { "Landscape", "Horizontal" } ,
    /* 8 */ { "Cancel", "Cancelar" } ,
    /* 9 */ { "Continue", "Continuar" } ,
    /* 10 */ { "   OK   ", "   Aceptar   " } ,
    /* 11 */ { "Directory...", "Directorio..." } ,
    /* 12 */ { "Choose", "Elegir" } ,
    /* 13 */ { "Choose Directory", "Elegir directorio" } ,
  };

}
