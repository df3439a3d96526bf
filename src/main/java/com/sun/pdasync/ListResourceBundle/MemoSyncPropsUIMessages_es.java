/*
 * Translates the labels of the memo settings screen into Spanish. The two overwrite-direction keys
 * differ only in word order, so each must be looked up by its exact wording.
 */
package com.sun.pdasync.ListResourceBundle;

public class MemoSyncPropsUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Configure Memo Conduit",		"Configurar el conducto de memor\u00e1ndums"},
    {"Memos will be stored in the directory:",	"Los memor\u00e1ndums se almacenar\u00e1n en el directorio:"},
    {"Changes:",		"Cambios:"},
    {"Desktop overwrites PDA",	"El escritorio sobrescribe el PDA"},
    {"PDA overwrites desktop",	"El PDA sobrescribe el escritorio"},
    {"Synchronize the files",	"Sincronizar los archivos"}
    };
}
