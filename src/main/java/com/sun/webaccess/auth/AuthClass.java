package com.sun.webaccess.auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Authentication scheme of a realm.  The realm's "authType" value names
 * the implementing class; Utils.checkSession creates one per session and
 * asks it to authenticate each request.
 */
public interface AuthClass {

    boolean authenticate(HttpServletRequest req, HttpServletResponse res);
}
