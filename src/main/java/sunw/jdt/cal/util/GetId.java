/*
 * Looks up a user's numeric user or group id through a JNDI naming service. A static initializer
 * builds the shared environment jndiEnv once, choosing NIS or NIS+ from calendar.properties under
 * the webaccess.root system property, along with a default domain. getUID and getGID pass an
 * attribute name to getXID, which opens a fresh directory context for each call. Lookups that find
 * nothing or hit a naming error return NOBODY.
 */
package sunw.jdt.cal.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

public class GetId {

    static final int NOBODY = 60001;
    static final String domainFile = "/etc/defaultdomain";
    static String defaultDomain = null;
    static Properties jndiEnv = new Properties();

    static {

        // Any exception here, such as a missing properties file, is only printed, so defaultDomain
        // and jndiEnv keep whatever had been set so far, possibly nothing.
        try {
            String s = System.getProperty("webaccess.root");
            Properties p = new Properties();
            String file = s + "/properties/calendar.properties";
            p.load(new BufferedInputStream(new FileInputStream(file)));
            defaultDomain = p.getProperty("calendar.defaultDomain");
            System.err.println("*****defaultDomain = " + defaultDomain);

            // If 'defaultDomain' is unset, fall back to
            // /etc/defaultdomain.
            if (defaultDomain == null || defaultDomain.trim().equals("")) {
                BufferedReader fin =
                    new BufferedReader(new FileReader(domainFile));
                defaultDomain = fin.readLine().trim();
                fin.close();
            }

            String nis = p.getProperty("calendar.nisType");
            System.err.println("*****nis = " + nis);
            // Only nis+ (trimmed, any case) selects NIS+, which gets no provider URL; any other
            // value or an absent setting uses NIS bound to the default domain.
            if (nis != null && (nis.trim()).equalsIgnoreCase("nis+")) {
                jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
                    "com.sun.jndi.nisplus.NisPlusCtxFactory");
            } else {
                jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
                    "com.sun.jndi.nis.NISCtxFactory");
                jndiEnv.put(Context.PROVIDER_URL, "nis:" + defaultDomain);
            }
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    public static int getGID(String userName) {
        return getXID(userName, "gidNumber");
    }

    public static int getUID(String userName) {
        return getXID(userName, "uidNumber");
    }

    public static int getXID(String userName, String whichId) {
        int id = NOBODY;
        NamingEnumeration results = null;
        DirContext ctx = null;
        try {
            ctx = new InitialDirContext(jndiEnv);
            BasicAttributes match = new BasicAttributes();
            match.put("uid", userName);
            // Matches entries whose uid equals userName; only the first result is read, and its
            // whichId attribute is parsed as a decimal int.
            results = ctx.search("user", match);
            if (results != null && results.hasMoreElements()) {
                SearchResult sr_Root = (SearchResult)results.next();
                Attributes attrs = sr_Root.getAttributes();
                Attribute attr_uid = attrs.get(whichId);
                id = Integer.parseInt((String)attr_uid.get());
           }
        } catch (NamingException ne) {
            System.err.println(ne.toString());
        } finally {
            // Each close swallows its own error so a failing close cannot replace the id already
            // found.
            try { if (results != null) results.close(); } catch (NamingException e) { }
            try { if (ctx != null) ctx.close(); } catch (NamingException e) { }
        }
        return id;
    }
}
