package com.sun.pdasync.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class when the Spanish locale is requested for this base
 * name. A key missing here falls back to the parent bundle, if one exists, and getString throws
 * MissingResourceException when no bundle in the chain has the key.
 */
public class MailSyncConduitMessages_es extends java.util.ListResourceBundle {
    /**
     * ListResourceBundle calls this on the first lookup and copies the pairs into its own map, so
     * later lookups do not revisit the array.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key/value pair, the key must be a String, and neither side may be null, or
     * loading throws. A key listed twice keeps its last value, but the repeated rows here carry
     * identical text, so lookups are unaffected.
     */
    static final Object [][] contents = 

    {
    {"Configure Mail Synchronization Conduit",	"Configurar conducto de sincronizaci\u00f3n del correo"},
    {"MailSync Conduit: ",		"Conducto de sincronizaci\u00f3n del correo: "},
    {"Mail",		"Correo"},
    {"Mail conduit does NOTHING based on the syncType.",	"El conducto de correo no hace NADA basado en el tipo de sincronizaci\u00f3n."},
    {"IMAP authentication canceled, discontinue Mail Sync.",	"Autenticaci\u00f3n IMAP cancelada, se detiene la sincronizaci\u00f3n del correo."},
    {"IMAP authentication failure, discontinue Mail Sync.",	"Error en la autenticaci\u00f3n de IMAP, se detiene la sincronizaci\u00f3n del correo."},
    {"IMAP authentication failure-unknown host, discontinue Mail Sync.",
    "Error en la autenticaci\u00f3n de IMAP-sistema desconocido, se detiene la sincronizaci\u00f3n del correo."},
    {"Cannot open HH mail database (abnormal error condition).",
      "No es posible abrir la base de datos de correo del port\u00e1til (condici\u00f3n de error anormal)."},
    {"Skipping message from desktop mailbox due to error, msgNum = ",	
    "Omitiendo mensaje del buz\u00f3n del escritorio debido a un error, NumMens = "},
    {"Corrupted local database is removed.",
    "Se elimina la base de datos local corrupta."},
    {"Error in closing local database.",	"Error al cerrar la base de datos local."},
    {"Cannot open HH mail database (abnormal error condition).",
    "No es posible abrir la base de datos de correo del port\u00e1til (condici\u00f3n de error anormal)."},
    {"pilot database ",
    "la base de datos de pilot "},
    {" is opened.",		" est\u00e1 abierta."},
    {"Database on handheld can not be opened, create new database.",
    "No se puede abrir la base de datos del port\u00e1til, cree una nueva."},
    {"Message (to ",		"Mensaje (para "},
    {" )",				" )"},
    {" from OUTBOX folder has been sent.",
    " de la carpeta de bandeja de salida se ha enviado."},
    {"Error in syncing data: ",	"Error en la sincronizaci\u00f3n de los datos: "},
    {"Finishing syncing records.",
    "Terminando de sincronizar registros."},
    {"Error in copy DT to HH: ",	"Error al copiar del escritorio al port\u00e1til: "},
    {"Copied Records from desktop to device.",	"Registros copiados del escritorio al dispositivo."},
    {"Corrupted local database is removed.",
    "Se elimina la base de datos local corrupta."},
    {"Error in closing local database.",	"Error al cerrar la base de datos local."},
    {"Mail sync fail, unknown error.",	
    "Error en la sincronizaci\u00f3n del correo, error desconocido."},
    {"Mail sync fail due to unexpected desktop mailbox disconnection.",
    "Error en la sincronizaci\u00f3n del correo debido a una desconexi\u00f3n no esperada del buz\u00f3n del escritorio."},
    {"Error in creating Desktop Manager ",	"Error en la creaci\u00f3n del gestor de escritorio "},
    {"Perform Syncing data",			"Efectuar sincronizaci\u00f3n de datos"},
    {"Copy desktop messages to palm pilot",
    "Copiar mensajes del escritorio en el palm pilot"}
    };
}
