/*
 * Each named realm's properties file under the webaccess.root system property is read once and the
 * WebRealm is cached by name. getRealm is synchronized, so concurrent first lookups of one name
 * read the file and store a single instance.
 */
package com.sun.webaccess.realm;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import com.sun.webaccess.utils.Utils;

/**
 * Settings of a realm (locale, country, variant, authType, ...), read from
 * ${webaccess.root}/properties/<realm>.properties.
 */
public class WebRealm {

    /**
     * Realms loaded so far, keyed by name; nothing here removes an entry.
     */
    private static Hashtable realms = new Hashtable();

    private Properties props;
    private HttpSession session;

    private WebRealm(Properties props) {
	this.props = props;
    }

    // the realm of this name, or null if it has no properties file
    public static synchronized WebRealm getRealm(String name) {
	WebRealm realm = (WebRealm)realms.get(name);
	if(realm == null) {
	    // Names with a slash, backslash or ".." are refused, so the built path stays a file inside
	    // the properties directory.
	    if(name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf("..") >= 0) {
		return null;
	    }
	    try {
		realm = new WebRealm(Utils.getProperties(System.getProperty("webaccess.root") +
							 "/properties/" + name + ".properties"));
	    } catch (IOException e) {
		// An unreadable file is not cached, so a later call tries the file again.
		return null;
	    }
	    realms.put(name, realm);
	}
	return realm;
    }

    public void putSession(HttpSession session) {
	this.session = session;
    }

    public String getValue(String key) {
	return props.getProperty(key);
    }

    public String getValue(String key, String def) {
	return props.getProperty(key, def);
    }
}
