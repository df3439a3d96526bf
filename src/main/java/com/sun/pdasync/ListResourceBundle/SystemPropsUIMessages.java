package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUIMessages extends ListResourceBundle {
    
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Each key is the English label, matched exactly by lookups, so a translation replaces only
     * the second element. A null key or value makes loading the bundle throw NullPointerException.
     */
    static final Object[][] contents = {
	// LOCALIZE THIS

	{"Configure System Conduit", "Configure System Conduit"}, 
	/* LOCALIZE: This is the title of the System Conduit window  */
	{"Activate System Conduit", "Activate System Conduit"}, 
	/* LOCALIZE: This is the checkbox label for the "Activate" option of schedule of syncs on desktop and PDA  */
	{"Changes:", "Changes:"},	
	/* LOCALIZE: This is the default separator label above three radio buttons  */
	{"PDA overwrites desktop", "PDA overwrites desktop"},	
	/* LOCALIZE: This is the radio button label for the default radio button of the three radio buttons available  */
	{"Desktop overwrites PDA", "Desktop overwrites PDA"},	
	/* LOCALIZE: This is the second radio button label of the three radio buttons available  */

	// END OF MATERIAL TO LOCALIZE
    };
}
