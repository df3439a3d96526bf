/*
 * Spanish labels for the calendar conduit dialog: date range, sync direction and how private
 * appointments are shown to others.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class CalendarSyncPropsUIMessages_es extends ListResourceBundle {

  public Object[][] getContents() {
    return contents;
  }

  /**
   * " to " sits between two range values, so its value keeps the surrounding spaces.
   */
  static final Object[][] contents = {
    { "Configure Calendar Conduit", "Configurar el conducto de agenda" } ,
    { "Sync", "Sincronizar" } ,
    { "Calendar:", "Agenda:" } ,
    { "Date Range:", "Rango de fechas:" } ,
    { "All", "Todos" } ,
    { "From today until:", "Desde hoy hasta:" } ,
    { "months before and after today", "meses antes y despu\u00E9s de hoy" } ,
    { " to ", " hasta  " } ,
    { "Changes:", "Cambios:" } ,
    { "Synchronize the files", "Sincronizar los archivos" } ,
    { "PDA overwrites desktop", "El PDA sobrescribe el escritorio" } ,
    { "Desktop overwrites PDA", "El escritorio sobrescribe el PDA" } ,
    { "For Private Appointments:", "Para las citas privadas:" } ,
    { "Others see time only", "El resto s\u00F3lo ve la hora" } ,
    { "Others see nothing", "El resto no ve nada" } ,
  };

}
