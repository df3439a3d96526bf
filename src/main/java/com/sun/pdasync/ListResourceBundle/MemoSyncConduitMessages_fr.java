/*
 * Provides French text for the memo synchronization conduit's progress and error messages. The
 * text is keyed by the exact English message, so ResourceBundle lookups for a French locale
 * resolve here before any parent bundle.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class MemoSyncConduitMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * The 800-word and 16-category figures exist only inside message text, so changing them alters
     * the wording but no limit enforced by this class. Fragment keys such as "the memo file " and
     * " memo will be split into smaller memos." keep their edge spaces, and these must match the
     * key a caller asks for.
     */
    static final Object[][] contents = {
	{"Memo", 
         "M\u00e9mo"},
	{"MemoSync Conduit: ", 
         "Conduite MemoSync : "},
	{"MemoSync file path is: ", 
         "Le chemin d'acc\u00e8s du fichier MemoSync est : "},
	{"copied handheld records to desktop", 
         "enregistrements de l'organiseur copi\u00e9s sur l'ordinateur"},
	{"copied desktop records to handheld", 
         "enregistrements de l'ordinateur copi\u00e9s sur l'organiseur"},
	{"performing fast synchronization", 
         "synchronisation rapide"},
	{"performing slow synchronization", 
         "synchronisation lente"},
	{"cannot create memo: ", 
         "impossible de cr\u00e9er le m\u00e9mo : "},
	{"the memo file ", 
         "le fichier de m\u00e9mo "},
	{" file size is greater than PalmPilot's memo record size of 800 words.", 
         " la taille du fichier est sup\u00e9rieure \u00e0 la celle des enregistrements de m\u00e9mo de l'organiseur (800 mots)."},
	{" memo will be split into smaller memos.", 
         " Le m\u00e9mo sera d\u00e9coup\u00e9 en m\u00e9mos de plus petite taille."},
	{"cannot create memo category ", 
         "impossible de cr\u00e9er la cat\u00e9gorie de m\u00e9mo "},
	{"category exception: maximum category limit reached", 
         "exception de cat\u00e9gorie : le nombre maximum de cat\u00e9gories a \u00e9t\u00e9 atteint"},
	{"you can only have a maximum of 16 category directories for your memos", 
         "le nombre maximum de r\u00e9pertoires de cat\u00e9gorie pour les m\u00e9mos est de 16"}
    };
}
