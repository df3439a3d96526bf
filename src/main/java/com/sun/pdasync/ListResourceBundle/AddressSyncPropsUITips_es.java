/*
 * Spanish tooltips for the address conduit settings; its five keys repeat dialog labels but are
 * kept in a separate bundle, fetched under a different base name.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class AddressSyncPropsUITips_es extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
    { "Overwrite cards with same names", "Sobrescribir las tarjetas con los mismos nombres" } ,
    { "Confirm before overwriting cards", "Confirmar antes de sobrescribir tarjetas" } ,
    { "Synchronize the files", "Sincronizar los archivos" } ,
    { "Desktop overwrites PDA", "El escritorio sobrescribe el PDA" } ,
    { "PDA overwrites desktop", "El PDA sobrescribe el escritorio" } ,
  };

}
