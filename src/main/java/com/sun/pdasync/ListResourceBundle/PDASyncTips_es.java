/*
 * Gives Spanish tooltips for the buttons, menus and progress area of the main window, each keyed
 * by its English tip.
 */
package com.sun.pdasync.ListResourceBundle;

public class PDASyncTips_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys end with a period and are matched exactly. A request for a tip without the full stop
     * finds nothing here and falls through to the parent bundle or a MissingResourceException.
     */
    static final Object [][] contents = 
    {
    {"Quit application.",			"Salir de la aplicaci\u00f3n."},
    {"Display help.",				"Mostrar ayuda."},
    {"Change application settings.",		"Cambiar los valores de la aplicaci\u00f3n."},
    {"Change conduit settings.",		"Cambiar los valores del conducto."},
    {"Change log settings.",			"Cambiar los valores del registro."},
    {"Delete conduit from list.",		"Suprimir conducto de la lista."},
    {"Print log file.",				"Imprimir archivo de registro"},
    {"Current synchronization progress.",	"Progreso de la sincronizaci\u00f3n actual."},
    {"Press Synchronize to start.",		"Pulse Sincronizar para iniciar."},
    {"Toggle conduit's active state.",		"Conmutar el estado activo del conducto."},
    {"Synchronize selected conduit.",		"Sincronizar el conducto seleccionado."},
    {"Add new conduit to list.",		"Agregar nuevo conducto a la lista."}
    };
}
