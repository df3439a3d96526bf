/*
 * Static helpers for servlet code. The main one, checkSession, picks a realm for the HTTP session
 * and attaches preferences, a locale and an authenticator, then authenticates the request. Other
 * helpers escape and indent text for HTML and mail, build HTML page frames, pad and split strings,
 * and run local commands whose output is read back. getUID and getGID build on system() through
 * getXID to read numeric ids.
 */
package com.sun.webaccess.utils;

import com.sun.webaccess.auth.AuthClass;
import com.sun.webaccess.realm.WebRealm;
import com.sun.webaccess.store.WebStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Utils {

    /**
     * Serves as both the session attribute key and the cookie name for the realm type.
     */
    final static String UTIL_REALMTYPE              = "RealmType";

    /**
     * Returns the session on success and null on any failure; most failure paths also invalidate
     * the session.
     */
    public static HttpSession checkSession(HttpServletRequest req, HttpServletResponse res) {
	HttpSession session = req.getSession(true);
	String realmType    = null;
	String authType     = null;
	String fileName     = null;
	WebRealm webRealm;

	// A session that already holds an authenticator only re-authenticates, and both outcomes
	// return here, so the setup below runs only once per session.
	AuthClass authObj   = (AuthClass)session.getValue("uAuth");
	if(authObj != null) {
	    if(authObj.authenticate(req, res)) {
		webRealm = (WebRealm)session.getValue("webRealm");
		webRealm.putSession(session);
		return session;
	    } else {
		return null;
	    }
	}


	realmType   = (String)session.getValue(UTIL_REALMTYPE);

	// When the session has no realm yet, a "realm" request parameter wins over the cookie.
	if(realmType == null) { // no existing session
	    String[] realmTypeValues = req.getParameterValues("realm");
	    if(realmTypeValues == null) {
		Cookie[] cookieList = req.getCookies();
		if(cookieList != null) {
		    for(int i = 0; i < cookieList.length; i++) {
			if(UTIL_REALMTYPE.equals(cookieList[i].getName())) {
			    realmType = cookieList[i].getValue();
			    break;
			}
		    }
		}
	    } else {
		// Only the first parameter value is used, and it is saved as a cookie with path "/" so
		// later requests without the parameter still resolve the realm.
		realmType = realmTypeValues[0];
		Cookie authCookie = new Cookie(UTIL_REALMTYPE, realmType);
		authCookie.setPath(new String("/"));
		res.addCookie(authCookie);
	    }
	    
	    if(realmType == null) {
		session.invalidate();
		return null;
	    }
	    session.putValue(UTIL_REALMTYPE, realmType);
	}
	
        // An unknown realm name ends the session rather than falling back to some default realm.
        if((webRealm = WebRealm.getRealm(realmType)) == null) {
	    session.invalidate();
	    return null;
	}
	// save the webrealm for later use
	session.putValue("webRealm",webRealm);

	WebStore webStore   = (WebStore)session.getValue("uPrefs");
	if(webStore == null) webStore = new WebStore();
	// Stored preferences are reused, but init(session) must succeed on every setup pass or the
	// session is dropped.
	if((webStore == null) || (!webStore.init(session))) {
	    System.err.println("Utils.checkSession: Error: webStore.init() failed: "+webStore);
	    session.invalidate();
	    return null;
	}

	session.putValue("uPrefs",webStore);

	// The realm supplies language and country with "en" and "us" as defaults; a variant is added
	// only if the realm defines one.
	String localeName   = webRealm.getValue("locale", "en");
	String countryName  = webRealm.getValue("country", "us");
	String variantName  = webRealm.getValue("variant");
	Locale sessionLocale;
	
	if(variantName == null) {
	    sessionLocale = new Locale(localeName, countryName);
	} else {
	    sessionLocale = new Locale(localeName, countryName, variantName);
	}
	if(sessionLocale == null) sessionLocale = Locale.getDefault();
	session.putValue("userLocale",sessionLocale);
	session.putValue("userTimezone",TimeZone.getDefault());

	// authObj is always null here because a stored authenticator returned earlier; the class named
	// by the realm's "authType" value is loaded and built with its no-argument constructor.
	if(authObj == null) {
	    authType = webRealm.getValue("authType");
	    try {
		Class authClass = Class.forName(authType);
		try {
		    authObj = (AuthClass)authClass.newInstance();
		    session.putValue("uAuth", authObj);
		} catch (InstantiationException e) {
		    session.invalidate();
		    return null;
		} catch (IllegalAccessException e) {
		    session.invalidate();
		    return null;
		}
	    } catch (ClassNotFoundException e) {
		session.invalidate();
		return null;
	    }
	}

	if(authObj != null) {
	    if(authObj.authenticate(req, res)) {
		webRealm.putSession(session);
		return session;
	    } else {
		return null;
	    }
	} else {
	    return null;
	}
    }

    public static String encodeText(String text) {
	return encodeText(text, false);
    }

    /**
     * Escapes &, ", < and > for HTML. When wrap is set, the first space seen after more than 81
     * input characters on a line becomes CRLF; escaped characters count as one.
     */
    public static String encodeText(String text, boolean wrap) {
	StringBuffer encodedText = new StringBuffer();
	int cnt       = 0;
	boolean wrapped = false;
	for(int i=0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch(c) {
	    case '\r':
	    case '\n':
		// After an inserted wrap, the next input CR or LF is dropped and cnt stays unchanged, so
		// an existing break does not add a blank line.
		if(!wrapped) {
		    encodedText.append(c);
		    cnt = 0;
		} else {
		    wrapped = false;
		    cnt--;
		}
		break;
	    case ' ':
		if((cnt > 81) && wrap) {
		    encodedText.append("\r\n");
		    wrapped = true;
		    cnt = 0;
		} else {
		    encodedText.append(c);
		}
		break;
	    case '&':
		encodedText.append("&amp;");
		break;
	    case '"':
		encodedText.append("&quot;");
		break;
	    case '<':
		encodedText.append("&lt;");
		break;
	    case '>':
		encodedText.append("&gt;");
		break;
	    default:
		encodedText.append(c);
		break;
	    }
	    cnt++;
	}
	return encodedText.toString();
    }

    public static int getGID(String username) {
	if(username == null) username = "nobody";
	return getXID(username, "gid");
    }

    /**
     * The indent preference is put before the first line and after every LF, for quoting text in a
     * reply.
     */
    public static String getIncludeText(String text, HttpSession session) {
	StringBuffer encodedText = new StringBuffer();
	WebStore uPrefs = getWebStore(session);
	String s = (String)uPrefs.getValue("mail.prefs.indentValue");
	encodedText.append(s);
	for(int i=0; i < text.length(); i++) {
	    if(text.charAt(i) == '\n') {
		encodedText.append('\n');
		encodedText.append(s);
	    } else {
		encodedText.append(text.charAt(i));
	    }
	}
	return encodedText.toString();
    }

    public static Properties getProperties(String fileName) throws IOException {
	Properties prop = new Properties();
	prop.load(new BufferedInputStream(new FileInputStream(fileName)));
	return prop;
    }

    public static String getQueryString(HttpServletRequest req, char prefix) {
	return (req.getQueryString() != null)?(prefix + req.getQueryString()):"";
    }

    public static HttpSession getSession(HttpServletRequest req) {
	HttpSession session = req.getSession(false);
	return session;
    }

    public static int getUID(String username) {
	if(username == null) username = "nobody";
	return getXID(username, "uid");
    }

    public static WebStore getWebStore(HttpSession session) {
	return (WebStore)session.getValue("uPrefs");
    }

    // uid or gid ("uid"/"gid") of a local user, from id(1); 60001 (nobody) if unknown
    private static int getXID(String name, String type) {
	// Builds "id -g name" or "id -u name"; system() returns "" on failure, which the parse below
	// turns into the fallback.
	String id = system("id " + ("gid".equals(type) ? "-g " : "-u ") + name);
	try {
	    return Integer.parseInt(id.trim());
	} catch (NumberFormatException e) {
	    return 60001;
	}
    }

    /**
     * Leaves BODY and HTML open; htmlEnd() supplies the closing tags.
     */
    public static String htmlBegin(String bodyAttrs) {
	return("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n"+
		"<HTML>\n"+
		"<BODY "+(bodyAttrs != null ? bodyAttrs : "")+">\n");
    }

    public static String htmlBegin(String title, String header, String bodyAttrs) {
	return("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n"+
		"<HTML>\n"+
		"<HEAD>\n"+(header != null ? header : "")+
		"<TITLE>"+title+"</TITLE>\n"+
		"</HEAD>\n"+
		"<BODY "+(bodyAttrs != null ? bodyAttrs : "")+">\n");
    }

    public static String htmlEnd() {
	return("</BODY>\n"+
		"</HTML>");
    }

    public static String invalidSession() {
	return (htmlBegin("BGCOLOR=WHITE")+
		"Session has timed out, or you havn't logged in. Please re-log in"+
		htmlEnd());
    }

    /**
     * Output is always len characters: longer text is cut to its first len characters, shorter
     * text gets spaces in front (prefix) or behind, e.g. ("ab", 4, true) gives "  ab".
     */
    public static String spacePad(String text, int len, boolean prefix) {
	int i = (len - text.length());
	if(i < 0) return text.substring(0, len);

	StringBuffer sb = new StringBuffer(text);

	if(prefix) {
	    for(int j=0; j < i; j++) {
		sb.insert(0, " ");
	    }
	} else {
	    for(int j=0; j < i; j++) {
		sb.append(" ");
	    }
	}
	return sb.toString();
    }

    /**
     * n separators give n+1 trimmed fields and empty fields stay "", e.g. (',', "a,,b ") gives
     * {"a", "", "b"}; null input returns null.
     */
    public static String[] split(char splitChar, String str) {
	if(str != null) {
	    int cnt = 1, i = 0;
	    for(i=0; i < str.length(); i++) {
		if(str.charAt(i) == splitChar) cnt++;
	    }
	    String[] r = new String[cnt];
	    if(cnt > 1) {
		// Delimiters come back as tokens so that each one moves to the next slot, which keeps
		// empty fields in place.
		StringTokenizer t = new StringTokenizer(str, String.valueOf(splitChar), true);
		cnt = 0;
		r[0] = "";
		while(t.hasMoreTokens()) {
		    String tok = t.nextToken();
		    if(tok.charAt(0) == splitChar) {
			cnt++;
			r[cnt] = "";
		    } else {
			r[cnt] = tok.trim();
		    }
		}
	    } else {
		r[0] = str.trim();
	    }
	    return r;
	} else {
	    return null;
	}
    }

    /**
     * Returns the command's standard output with its lines joined and no separators between them;
     * standard error is not read.
     */
    public static String system(String command) {
	StringBuffer lines = new StringBuffer();

	try {
	    // exec splits the string on whitespace and runs it without a shell, so pipes and quotes
	    // are not interpreted.
	    Process child = Runtime.getRuntime().exec(command);
	    BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));
	    String line;
	    while((line = in.readLine()) != null) {
		lines.append(line);
	    }
	    in.close();
	    try {
		child.waitFor();
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return(lines.toString());
    }

    /**
     * Replaces each non-overlapping match from left to right, e.g. ("a.b.c", ".", "/") gives
     * "a/b/c"; any exception returns the text built so far.
     */
    public static String translate(String text, String from, String to) {
	StringBuffer tmp = new StringBuffer();
	int i = 0, j = 0;

	try {
	    while((j = text.indexOf(from, i)) != -1) {
		tmp.append(text.substring(i, j));
		tmp.append(to);
		i = j + from.length();
	    }
	    tmp.append(text.substring(i, text.length()));
	} catch (Exception e) { }
	return tmp.toString();
    }

    public static String verifyParameter(String option, char prefix) {
	return (option != null ? (prefix + option) : "");
    }

    /**
     * Adds leading zeros up to numDigits and never truncates, e.g. (7, 3) gives "007"; the
     * parameter i is reused as the loop counter once it has been appended.
     */
    public static String zeroPad(int i, int numDigits) {
	StringBuffer sb = new StringBuffer();
	sb.append(i);
	int j = numDigits - sb.length();
	if(j > 0) {
	    for(i=0; i < j; i++) {
		sb.insert(0, 0);
	    }
	}
	return sb.toString();
    }
}
