package com.sun.pdasync.ListResourceBundle;

import java.util.ListResourceBundle;

public class SystemPropsUITips extends ListResourceBundle {
    
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Keys repeat the label keys of SystemPropsUIMessages, and this separate bundle maps them to
     * tooltip text. Translate only the second element.
     */
    static final Object[][] contents = {
	// LOCALIZE THIS
	{"Activate System Conduit", "Activate System Conduit"},
	/* LOCALIZE: This is the tooltip for the "Activate" option  */
	{"PDA overwrites desktop", "PDA overwrites desktop"},
	/* LOCALIZE: This is the tooltip for the first radio button of the three radio buttons available  */
	{"Desktop overwrites PDA", "Desktop overwrites PDA"},
	/* LOCALIZE: This is the tooltip for the second radio button of the three radio buttons available  */
	// END OF MATERIAL TO LOCALIZE

    };

}
