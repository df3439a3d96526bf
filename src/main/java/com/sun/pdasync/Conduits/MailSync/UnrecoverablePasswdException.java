/*
 * Checked exception for a password failure, thrown with or without a message.
 */
package com.sun.pdasync.Conduits.MailSync;

public class UnrecoverablePasswdException extends Exception {
	public UnrecoverablePasswdException() {
		super();
	}

	public UnrecoverablePasswdException(String s) {
		super(s);
	}
}
