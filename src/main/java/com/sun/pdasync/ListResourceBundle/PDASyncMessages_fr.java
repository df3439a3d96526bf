/*
 * Supplies French text for the synchronization messages as a resource bundle, where each row pairs
 * an English string, used as the lookup key, with its French form. When ResourceBundle.getBundle
 * is asked for this bundle under a French locale, the _fr suffix selects this class.
 * ListResourceBundle then reads the rows through getContents, and getString maps an English key to
 * its French value.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class PDASyncMessages_fr extends ListResourceBundle {

    /**
     * Returns the static table itself rather than a copy.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Lookup is by exact string equality, so a caller's English text must match a key exactly,
     * including trailing colons and spaces. The category warning is split across several rows, and
     * each fragment keeps its own trailing space so that the joined pieces read correctly.
     */
    static final Object[][] contents = {

	{"Could not set look and feel: ",
	 "Impossible de configurer l'interface : "},
	{"PDA Synchronization",
	 "Synchronisation organiseur"},
	{"Close",
	 "Fermer"},
	{"Could not find help set file: ",
	 "Fichier de jeu d'aide introuvable : "},
	{"Too Many Categories. category not added to HH - ",
	 "Trop de catégories. La catégorie n'a pas été ajoutée à l'organiseur - "},
	{"The following record was modified on one platform and deleted on the other: ",
	 "L'enregistrement suivant a été modifié sur une plate-forme et supprimé sur l'autre : "},
	{"The modified version will appear on both platforms.",
	 "La version modifiée apparaîtra sur les deux plates-formes."},
	{"The following record was modified on both the Palm organizer and the Desktop: ",
	 "L'enregistrement suivant a été modifié à la fois sur l'organiseur et sur l'ordinateur : "},
	{"This record will be duplicated on each platform. Delete the unwanted record and HotSync again.",
	 "Cet enregistrement sera dupliqué sur chaque plate-forme. Supprimez l'enregistrement indésirable et effectuez une nouvelle HotSync."},
	{"The following category was deleted on the Palm, but new/modified records are found ",
	 "La catégorie suivante a été supprimée sur l'organiseur, mais le logiciel a trouvé des enregistrements nouveaux ou modifiés "},
	{"in the same category on the Desktop: ",
	 "de la même catégorie sur l'ordinateur : "},
	{"The category will be retained. Modified records in this directory on desktop will be duplicated ",
	 "Cette catégorie sera conservée. Les enregistrements modifiés dans ce répertoire de l'ordinateur seront dupliqués "},
	{"(UnFiled and the above category) on each platform. Delete the unwanted record(s) and HotSync again.",
	 "(Non classé et la catégorie ci-dessus) sur chaque plate-forme. Supprimez le ou les enregistrement(s) indésirable(s) et effectuez une nouvelle HotSync."},


	 };

    
}
