/*
 * Supplies Spanish text for the main synchronization window and for conflict notices, keyed by
 * English text. Each conflict notice is split over several keys that read as consecutive sentence
 * parts. The Spanish pieces keep the split points of the English ones, so they read correctly when
 * joined in the same order.
 */
package com.sun.pdasync.ListResourceBundle;

public class PDASyncMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy.
        return contents;
    }

    /**
     * Two values are written as a + of string literals. Both operands are constants, so the
     * compiler joins them into one string, and the bundle stores a single value exactly as if it
     * were one literal.
     */
    static final Object [][] contents = 

    {
    {"Could not set look and feel: ",	"No ha sido posible establecer la apariencia: "}, 
    {"PDA Synchronization",			"Sincronizaci\u00f3n del PDA"},
    {"Close",				"Cerrar"},
    {"Could not find help set file: ",		"No ha sido posible encontrar el archivo de conjunto de ayuda: "},
    {"Too Many Categories. category not added to HH - ",
    "Demasiadas categor\u00edas, categor\u00eda no agregada a HH - "},
    {"The following record was modified on one platform and deleted on the other: ",  
    "El siguiente registro se ha modificado en una plataforma y eliminado en la otra: "} ,
    {"The modified version will appear on both platforms.",
    "La versi\u00f3n modificada aparecer\u00e1 en ambas plataformas."},
    {"The following record was modified on both the Palm organizer and the Desktop: ",
    "El siguiente registro se ha modificado en el Palm organizer y en el Desktop: "} ,
    {"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.",
    "Este registro se duplicar\u00e1 en ambas plataformas. Elimine el registro "
    + "no deseado y efect\u00fae otra vez la operaci\u00f3n de HotSync."} ,
    {"The following category was deleted on the Palm, but new/modified records are found ",   
    "La siguiente categor\u00eda se elimin\u00f3 del Palmtop, pero se han encontrado registros nuevos/modificados "} ,
    {"in the same category on the Desktop: ",
    "en la misma categor\u00eda en el Desktop: "} , 
    {"The category will be retained. Modified records in this directory on desktop will be duplicated ",
    "La categor\u00eda se conservar\u00e1. Los registros modificados en este directorio en el Desktop se duplicar\u00e1n "},
    {"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.",
     "(UnFiled y la categor\u00eda superior) en cada plataforma. "
     + "Elimine los registros no deseados y efect\u00fae otra vez la operaci\u00f3n de HotSync."}
    };
}
