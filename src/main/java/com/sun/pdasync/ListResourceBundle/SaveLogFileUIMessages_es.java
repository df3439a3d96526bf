/*
 * Translates the save-log dialog into Spanish. The default directory path and the sample log file
 * name map to themselves, so they appear unchanged under this locale.
 */
package com.sun.pdasync.ListResourceBundle;

public class SaveLogFileUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Save Log File",			"Guardar archivo de registro"},
    {"Log Directory",			"Directorio de registro"},
    {"/home/user/PDASync/pilot/log",	"/home/user/PDASync/pilot/log"},
    {"File:",				"Archivo:"},
    {"pilot_synclog_23Jun1998",		"pilot_synclog_23Jun1998"},
    {"Show all files",			"Mostrar todos los archivos"},
    {"New Folder",			"Carpeta nueva"}
    };
}
