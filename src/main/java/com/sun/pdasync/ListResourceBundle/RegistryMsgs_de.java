/*
 * Gives German text for the conduit registry's install and delete messages. The Deleting conduit
 * key ends in a space, and so does its value, so a conduit name can follow directly.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * This class contains German Registry messages.
 */
public class RegistryMsgs_de extends ListResourceBundle { 
	
	public Object [] [] getContents() { 
		return contents; 
	} 
  
	static final Object [][] contents = { 
		{"Deleting conduit: ", "Verbindung wird gelöscht: "}, 
		{"Cannot install this conduit, check permission/duplicates.", "Diese Verbindung kann nicht installiert werden, Rechte/Duplikate prüfen."}, 
		{"Conduit has been successfully installed.", "Verbindung wurde erfolgreich installiert."} 
	}; 
}
