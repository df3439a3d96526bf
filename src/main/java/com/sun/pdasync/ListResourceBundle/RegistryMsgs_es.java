/*
 * Translates the install and delete messages of the conduit registry into Spanish. The deleting
 * message keeps its trailing space so text appended after it stays separated.
 */
package com.sun.pdasync.ListResourceBundle;

public class RegistryMsgs_es extends java.util.ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    static final Object [][] contents = 

    {
    {"Deleting conduit: ",					"Suprimiendo conducto: "},
    {"Cannot install this conduit, check permission/duplicates.",
    "No es posible instalar este conducto, compruebe los permisos/duplicados."},
    {"Conduit has been successfully installed.",
    "Se ha instalado el conducto satisfactoriamente."}
   };
}
