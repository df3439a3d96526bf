/*
 * Supplies Spanish text for the address synchronization conduit's messages as a
 * ListResourceBundle, keyed by the English message. Standard ResourceBundle lookup pairs the base
 * name with a locale suffix, so Spanish requests resolve to these entries.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * The "_es" suffix on the base name is what lets ResourceBundle.getBundle select this class for
 * Spanish locales.
 */
public class AddressSyncConduitMessages_es extends ListResourceBundle {
/**
 * Returns the shared static array itself; ListResourceBundle reads it to build its key lookup
 * table.
 */
public Object[][] getContents() {return contents;}

/**
 * Each row is a key/value pair, and lookup needs an exact key match, including trailing ": " and
 * the leading " - ", so spacing survives when values are joined to other text.
 */
static final Object[][] contents = {

        {"Configure Address Synchronization Conduit","Configurar el conducto de sincronización de direcciones"},
        {"AddressSync Conduit: ","Conducto de sincronización de direcciones: "},
        {"Num records read from local database (backup file): ", "Número de registros leídos de la base de datos local (archivo de copia de seguridad): "},
        {"Num categories read from local database (backup file): ", "Número de categorías leídas de la base de datos local (archivo de copia de seguridad): "},
        {"extracted handheld records from HH", "registros del  portátil extraídos de HH"},
        {"copied desktop records to handheld", "registros del escritorio copiados en el portátil"},
        {"performing slow synchronization", "efectuando sincronización lenta"},
        {"Corrupted local database is removed.", "Se elimina la base de datos local corrupta"},
        {"Invalid VCard, note size exeeds 4k maximum: ", "VCard no válida, el tamaño de la nota sobrepasa el máximo de 4k: "},
        {"Invalid VCard: ", "VCard no válida: "},
        {"Handheld is out of memory: error writing record", "El portatil tiene la memoria agotada: error al escribir el registro"},
        {" - some desktop records have not been copied to handheld.", " - algunos registros del escritorio no se han copiado en el portátil."},
        {"Business","Negocio"},
        {"QuickList","Lista rápida"},
        {"Address", "Dirección"},
        {"AddressSync file path is: ", "La ruta del archivo de sincronización de direcciones es: "},
        {"copied handheld records to desktop", "registros del portátil copiados en el escritorio"},
        {"performing fast synchronization", "efectuando sincronización rápida"},
        {"do nothing", "no hacer nada"},
        {"Personal", "Personal"},
        {"Unfiled", "Sin archivo"}

               };
} // end of class AddressSyncConduitMessages_es
