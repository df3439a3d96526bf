/*
 * Gives the Spanish labels for the address conduit's configuration dialog: the address card field
 * names, the overwrite options and the choices for which side wins a sync. Each label is fetched
 * with its English text as the key. Entries for work and home fields sit side by side, so a field
 * such as "Work City" and the plain "City" each have their own translation.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Resolved by ResourceBundle.getBundle for Spanish locales from the base name without "_es". Keys
 * it lacks fall back to the parent bundle.
 */
public class AddressSyncPropsUIMessages_es extends ListResourceBundle {

  /**
   * Returns the static table. ListResourceBundle copies its rows into a lookup map on first use.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Only keys need to be unique, so different English keys may share one Spanish value. "Name" and
   * "First name" both give "Nombre", and "Internet E-mail" and "E-mail" give the same text. If a
   * key were repeated, the later row would replace the earlier one in the map.
   */
  static final Object[][] contents = {
    { "Configure Address Conduit", "Configurar conducto de direcciones" } ,
    { "Overwrite cards with same names", "Sobrescribir las tarjetas con los mismos nombres" } ,
    { "Confirm before overwriting cards", "Confirmar antes de sobrescribir tarjetas" } ,
    { "Name", "Nombre" } ,
    { "Last name", "Apellido" } ,
    { "First name", "Nombre" } ,
    { "Title", "T\u00EDtulo" } ,
    { "Organization", "Organizaci\u00F3n" } ,
    { "Company", "Empresa" } ,
    { "Internet E-mail", "Correo electr\u00F3nico" } ,
    { "E-mail", "Correo electr\u00F3nico" } ,
    { "Work Phone", "Tel\u00E9fono de oficina" } ,
    { "Work Fax", "Fax de oficina" } ,
    { "Fax", "Fax" } ,
    { "Work Street", "Direcci\u00F3n de oficina" } ,
    { "Address", "Direcci\u00F3n" } ,
    { "Work City", "Ciudad de oficina" } ,
    { "City", "Ciudad" } ,
    { "Work State", "Estado de oficina" } ,
    { "State", "Estado" } ,
    { "Work Zip", "C.P. de oficina" } ,
    { "Zip Code", "C\u00F3digo postal" } ,
    { "Home Phone", "Tel\u00E9fono particular" } ,
    { "Cellular Phone", "Tel\u00E9fono m\u00F3vil" } ,
    { "Mobile Phone", "Tel\u00E9fono m\u00F3vil" } ,
    { "Pager", "Buscapersonas" } ,
    { "Notes", "Notas" } ,
    { "Department", "Departamento" } ,
    { "Intranet E-mail", "Correo electr\u00F3nico de intranet" } ,
    { "URL", "URL" } ,
    { "Work Extension", "Extensi\u00F3n de oficina" } ,
    { "Mail Stop", "Parada del correo" } ,
    { "Home Fax", "Fax personal" } ,
    { "Home Street", "Calle personal" } ,
    { "Home City", "Ciudad personal" } ,
    { "Home State", "Estado personal" } ,
    { "Home Zip", "C.P. personal" } ,
    { "Calendar", "Agenda" } ,
    { "User", "Usuario" } ,
    { "User ID", "Identificador de usuario" } ,
    { "Host", "Sistema" } ,
    { "Other", "Otros" } ,
    { "Main Phone", "Tel\u00E9fono principal" } ,
    { "Country", "Pa\u00EDs" } ,
    { "Custom1", "Personalizado1" } ,
    { "Custom2", "Personalizado2" } ,
    { "Custom3", "Personalizado3" } ,
    { "Custom4", "Personalizado4" } ,
    { "Changes:", "Cambios:" } ,
    { "Synchronize the files", "Sincronizar los archivos" } ,
    { "Desktop overwrites PDA", "El escritorio sobrescribe el PDA" } ,
    { "PDA overwrites desktop", "El PDA sobrescribe el escritorio" } ,
  };

}
