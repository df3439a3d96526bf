/*
 * Gives French text for short action and status descriptions, keyed by the English phrase.
 * ResourceBundle.getBundle picks this class for French locales and looks up each key in the table
 * that getContents returns.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncTips_fr extends ListResourceBundle {

    public Object[][] getContents() {
	return contents;
    }

    /**
     * Each key keeps its final period, so callers must pass the English phrase with it. The order
     * of the rows does not matter because lookup is by key.
     */
    static final Object[][] contents = {

	{"Quit application.",
       "Quitter l'application."},
    {"Display help.",
       "Afficher l'aide."},
    {"Change application settings.",
       "Modifier les réglages de l'application."},
    {"Change conduit settings.",
       "Modifier les réglages de la conduite."},
    {"Change log settings.",
       "Modifier les réglages du journal."},
    {"Delete conduit from list.",
       "Supprimer la conduite de la liste."},
    {"Print log file.",
       "Imprimer le fichier journal."},
	{"Current synchronization progress.",
	 "Progression de la synchronisation en cours."},
    {"Press Synchronize to start.",
       "Appuyez sur Synchroniser pour commencer."},
    {"Toggle conduit's active state.",
       "Modifier l'état d'activation de la conduite."},
    {"Synchronize selected conduit.",
       "Synchroniser la conduite sélectionnée."},
    {"Add new conduit to list.",
       "Ajouter une nouvelle conduite à la liste."},
	 };

}
