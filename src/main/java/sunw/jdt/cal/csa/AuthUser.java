package sunw.jdt.cal.csa;

import com.sun.webaccess.utils.Utils;

public class AuthUser {

    private String userName = null;
    private int uid = 60001; // default and fallback values for uid and gid
    private int gid = 60001;

    public AuthUser(String userName) {
        this(userName, null);
    }

    public AuthUser(String userName, String enigmaId) {
        this.userName = userName;
	// Without an Enigma id, both ids are looked up from the user name.
	if (enigmaId == null) { 
	    uid = Utils.getUID(userName);
	    gid = Utils.getGID(userName);
	} else { // we are on Enigma
	    parseEnigmaId(enigmaId);
	}
    }

    public int getGid() {
        return gid;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
 
    private boolean nonNumeric(char ch) {
	if (ch >= '0'&& ch <= '9')
	    return false;
	return true;
    }

    // the uid is derived from the digits following the non-numeric prefix
    private void parseEnigmaId(String enigmaId) {
 	char[] chars = enigmaId.toCharArray();
	int i = 0;

	while(i < chars.length && nonNumeric(chars[i]))
	    i++;

	try {
	    // Skips leading non-digits and adds 1000, so "abc42" gives uid 1042; gid stays 60001, and
	    // an unparsable tail leaves uid at 60001.
	    uid = Integer.parseInt(enigmaId.substring(i)) + 1000;
	} catch (NumberFormatException e) {
	    e.printStackTrace();
	}

    }
}
