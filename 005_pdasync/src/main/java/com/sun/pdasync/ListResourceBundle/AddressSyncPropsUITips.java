/*
 * Supplies tooltip strings for the address conduit properties dialog as a ListResourceBundle,
 * where each text maps to itself.
 */
package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

/**
 * Tool tips of the address conduit properties dialog
 */
public class AddressSyncPropsUITips extends ListResourceBundle {

public Object[][] getContents() {
	return contents;
}

/**
 * Each row is a key and its tooltip, and every key and value here are the same text.
 */
static final Object[][] contents = {
	{"Overwrite cards with same names",
    	"Overwrite cards with same names"},
    {"Confirm before overwriting cards",
    	"Confirm before overwriting cards"},
    {"Synchronize the files",
    	"Synchronize the files"},
	{"Desktop overwrites PDA",
    	"Desktop overwrites PDA"},
    {"PDA overwrites desktop",
    	"PDA overwrites desktop"}
};
}
