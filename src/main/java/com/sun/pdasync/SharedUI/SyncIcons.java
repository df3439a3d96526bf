/*
 * Gives the user interface shared icons and images as static constants, all loaded when the class
 * is first used. Two resource bundles for the default locale supply the localized description
 * strings. Images come from file paths relative to the process's working directory, through the
 * default Toolkit. A missing bundle or key throws MissingResourceException. That exception happens
 * during class initialization, so the class becomes unusable. Some icons have no description and
 * use only the image.
 */
package com.sun.pdasync.SharedUI;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class SyncIcons {
	
    /**
     * The locale is read once, at class load. Changing the default locale later does not reload
     * the bundles or the descriptions.
     */
    static Locale theLocale = Locale.getDefault();
    /**
     * Static initializers run in the order they are written. These bundles must stay above the
     * icon fields, or those fields would see null and throw.
     */
    static ResourceBundle iconRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.SyncUIMessages", theLocale); 
    /**
     * Supplies descriptions for generic actions such as Close, Save and Print. iconRes supplies
     * the conduit-specific strings.
     */
    static ResourceBundle commonRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.CommonUIMessages", theLocale); 

    // Common Icons
    public static final ImageIcon CLOSE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/close.gif"), commonRes.getString("Close"));
    public static final ImageIcon HELP = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/help.gif"), commonRes.getString("Help"));
    public static final ImageIcon PROPERTIES = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/properties.gif"), commonRes.getString("Properties"));
	
    // Conduit Icons
    public static final ImageIcon ACTIVATE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/activate24.gif"), iconRes.getString("Activate/Deactivate Conduit"));
    /**
     * CellRenderer shows ACTIVE for list entries whose bit is set and INACTIVE for the rest.
     */
    public static final ImageIcon ACTIVE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/activate13.gif"), iconRes.getString("Active Conduit"));
    public static final ImageIcon INACTIVE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/blank13.gif"), iconRes.getString("Inactive Conduit"));
    
    public static final ImageIcon SAVE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/save.gif"), commonRes.getString("Save"));
    public static final ImageIcon PRINT = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/print.gif"), commonRes.getString("Print"));
	
    public static final ImageIcon PORTRAIT = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/portrait.gif"), commonRes.getString("Portrait"));
    public static final ImageIcon LANDSCAPE = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/landscape.gif"), commonRes.getString("Landscape"));
    /**
     * The two sync images have no description, unlike the icons above.
     */
    public static final ImageIcon SYNC_ANIMATED = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/animated.gif"));
    public static final ImageIcon SYNC_STILL = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/still.gif"));
	
    public static final ImageIcon OK = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/OK.gif"));
    public static final ImageIcon CANCEL = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/cancel.gif"));
	
    public static final ImageIcon HAND = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/hand.gif"));
	
    public static final ImageIcon PLUS = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/add.gif"));
    public static final ImageIcon MINUS = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/remove.gif"));
    public static final ImageIcon IMPORT = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/import.gif"));
    public static final ImageIcon UP_DIRECTORY = new ImageIcon(Toolkit.getDefaultToolkit().getImage("icons/upDirectory.gif"));
	
    /**
     * A plain Image rather than an ImageIcon, so it has no description attached.
     */
    public static final Image PDA_SYNC = Toolkit.getDefaultToolkit().getImage("icons/pdasync.gif");

}
