/*
 * Provides the Spanish status and error messages of the memo synchronization conduit, keyed by
 * their English text. The size and category limits quoted in two messages are only words of text,
 * and no entry here enforces them. Changing a figure inside a key also changes the exact string
 * callers must pass to find it.
 */
package com.sun.pdasync.ListResourceBundle;

public class MemoSyncConduitMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Several keys begin or end with a space, and a lookup must supply that spacing exactly or it
     * misses the entry.
     */
    static final Object [][] contents = 

    {
    {"Memo",			"Memo"},
    {"MemoSync Conduit: ",		"Conducto de sincronizaci\u00f3n de memor\u00e1ndums: "},
    {"MemoSync file path is: ",		"La ruta del archivo de sincronizaci\u00f3n de memor\u00e1ndums es: "},
    {"copied handheld records to desktop",	"registros del port\u00e1til copiados en el escritorio"},
    {"copied desktop records to handheld",	"registros del escritorio copiados en el port\u00e1til"},
    {"performing fast synchronization",	"efectuando sincronizaci\u00f3n r\u00e1pida"},
    {"performing slow synchronization",	"efectuando sincronizaci\u00f3n lenta"},
    {"cannot create memo: ",		"no se puede crear memo: "},
    {"the memo file ",			"el archivo memo "},
    {" file size is greater than PalmPilot's memo record size of 800 words.",	
    " el tama\u00f1o del archivo es mayor que el tama\u00f1o de registro de memo del PalmPilot, 800 palabras."},
    {" memo will be split into smaller memos.",				" el memo se dividir\u00e1 en memos m\u00e1s peque\u00f1os."},
    {"cannot create memo category ",	
    "no se puede crear categor\u00eda de memo no se puede crear categor\u00eda de memo "},
    {"category exception: maximum category limit reached",	
    "excepci\u00f3n de categor\u00eda: se ha alcanzado el l\u00edmite m\u00e1ximo de categor\u00edas"},
    {"you can only have a maximum of 16 category directories for your memos",
    "s\u00f3lo se puede tener un m\u00e1ximo de 16 directorios de categor\u00edas para memos"}
    };
}
