/*
 * Supplies the Spanish tooltips for the mail settings and login dialogs, each English tip being
 * its own key.
 */
package com.sun.pdasync.ListResourceBundle;

public class MailSyncUITips_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Some tips share their English text with labels in the mail UI messages bundle, but each
     * bundle is loaded separately, so both copies have to be edited together.
     */
    static final Object [][] contents = 
    {
    {"Activate Mail Synchronization Conduit",	"Activar conducto de sincronizaci\u00f3n de correo"},
    {"Mail Server - server.domain",		"Servidor de correo - servidor.dominio"},
    {"Login - IMAP account name", 	"Inicio de sesi\u00f3n - nombre de la cuenta IMAP"},
    {"Save login and password",		"Guardar inicio de sesi\u00f3n y contrase\u00f1a"},
    {"Account Password",		"Contrase\u00f1a de la cuenta"},
    {"Local Mailbox Location",	"Ubicaci\u00f3n del buz\u00f3n local"},
    {"Desktop overwrites PDA",	"El escritorio sobrescribe el PDA"},
    {"Continue with Mail Synchronization.",
    "Continuar la sincronizaci\u00f3n del correo."}
    };
}
