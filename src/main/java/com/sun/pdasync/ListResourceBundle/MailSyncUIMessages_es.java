/*
 * Translates the labels of the mail settings and login dialogs into Spanish, keyed by the English
 * label. Some sentences are split across two keys, so each half is looked up on its own and the
 * Spanish is split at the matching point. Protocol and mailbox-format names map to themselves.
 */
package com.sun.pdasync.ListResourceBundle;

public class MailSyncUIMessages_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Lookups are exact and case-sensitive, so "Login" and "Login:" are separate entries, each
     * with its own translation.
     */
    static final Object [][] contents = 

    {
    {"Configure Mail Conduit",	"Configurar conducto de correo"},
    {"Other mail synchronization options are",	"El resto de opciones de sincronizaci\u00f3n de correo se"},
    {"configured on the PalmPilot",	"configuran en el palm pilot"},
    {"INBOX Location:",	"Ubicaci\u00f3n de la bandeja de entrada:"},
    {"IMAP",		"IMAP"},
    {"Server:",		"Servidor:"},
    {"server.domain",	"servidor.dominio"},
    {"Login:",		"Inicio de sesi\u00f3n:"},
    {"Password:",		"Contrase\u00f1a:"},
    {"Save login and password",	"Guardar inicio de sesi\u00f3n y contrase\u00f1a"},
    {"Local",		"Local"},
    {"Desktop overwrites PDA",	"El escritorio sobrescribe el PDA"},
    {"Login",		"Inicio de sesi\u00f3n"},
    {"Mail Login",	"Inicio de sesi\u00f3n del correo"},
    {"To continue with mail synchronization,",	"Para continuar con la sincronizaci\u00f3n del correo"},
    {"please fill in these fields:",	"rellene estos campos:"},
    {"IMAP Server:",	"Servidor de IMAP"},
    {"jurassic.eng",		"mailhost.example"},
    {"IMAP Server - server.domain", "Servidor de IMAP - servidor.dominio"},
    {"MBOX",		"MBOX"}
    };
}
