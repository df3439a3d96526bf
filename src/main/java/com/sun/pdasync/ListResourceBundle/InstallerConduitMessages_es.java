/*
 * Supplies Spanish text for the installer conduit's messages, keyed by the English text itself. A
 * lookup matches the exact key string, spaces included, and returns the paired translation.
 */
package com.sun.pdasync.ListResourceBundle;

public class InstallerConduitMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 
    
    {
    {"Configure Installer Conduit",	"Configurar el conducto del instalador"},
    {"Installer Conduit: ",		"Conducto del instalador: "},
    {"Installer", 	"Instalador"},
    {"Remote Device Full",	"Dispositivo remoto completo"},
    {"Error: ",				"Error: "},
    {"Local File Not Found: ",		"Archivo local no encontrado: "},
    {"Local File Empty: ",			"Archivo local vac\u00edo: "},
    {" has been installed.",		" se ha instalado."},
    {"do not overwrite existing database ",	"no sobrescriba la base de datos existente "}
    };
}
