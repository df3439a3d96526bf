package com.sun.webaccess.store;

import javax.servlet.http.HttpSession;

import com.sun.webaccess.realm.WebRealm;

/**
 * A session's user preferences; values come from the session's realm.
 */
public class WebStore {

    private WebRealm realm;

    public WebStore() {
    }

    // binds the store to the realm saved in the session; false if there is none
    public boolean init(HttpSession session) {
	realm = (WebRealm)session.getValue("webRealm");
	return realm != null;
    }

    public Object getValue(String key) {
	return realm.getValue(key);
    }
}
