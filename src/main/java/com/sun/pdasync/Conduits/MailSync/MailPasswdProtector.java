/*
 * Turns a password into bytes that can be turned back only with the same key. protect draws a
 * random 20-byte salt and chains digests, each over the key bytes plus the previous digest and
 * starting from the salt, into a keystream. It XORs that keystream with the password and appends a
 * digest of the key plus the plaintext. recover rebuilds the keystream from the stored salt,
 * undoes the XOR and checks the trailing digest. Both methods null keyBytes once done, so each
 * instance serves a single call.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

final class MailPasswdProtector {

    private static final int SALT_LEN = 20;
    private static final String DIGEST_ALG = "SHA";
    private static final int DIGEST_LEN = 20;

    private MessageDigest md;

    private byte[] keyBytes;

    public MailPasswdProtector(MailPasswdKey passwdKey)
	throws NoSuchAlgorithmException {

	int i, j;

	if (passwdKey == null)
	    throw new IllegalArgumentException("key can't be null");

	md = MessageDigest.getInstance(DIGEST_ALG);

	char[] key = passwdKey.getKey();
	keyBytes = new byte[key.length * 2];
	// Each char becomes two bytes, high byte first, so the 14-char MailPasswdKey key yields 28
	// bytes.
	for (i = 0, j = 0; i < key.length; i++) {
	    keyBytes[j++] = (byte) (key[i] >> 8);
	    keyBytes[j++] = (byte) key[i];
	}
	// getKey returns the MailPasswdKey's own array, so this acts on that object's data, not on a
	// copy.
	SyncUtils.fillArray(key, (byte) 0);
    }

    protected void finalize() {
	// this is called by Java GC before collection
	if (keyBytes != null) {
	    SyncUtils.fillArray(keyBytes, (byte) 0);
	    keyBytes = null;
	}
    }

    /**
     *
     * acquire bytes generated from plaintext password
     * the bytes returned are such that the plaintext password can be
     * recovered.
     */

    public byte[] protect(char[] password) {

	if (password == null)
	    throw new IllegalArgumentException("plaintext password can't be null");
	int i;
	byte[] plainPassword = new byte[password.length];
	for (i = 0; i < password.length; i++) {
	    plainPassword[i] = (byte) password[i];
	}

	// One digest is needed per started 20-byte block. A 45-byte password takes 45 / 20 = 2 rounds
	// plus 1 for the remainder, 3 in all; an empty password takes none.
	int numRounds = plainPassword.length / DIGEST_LEN;
	if (plainPassword.length % DIGEST_LEN != 0) numRounds++;

	byte[] salt = new byte[SALT_LEN];
	SecureRandom random = new SecureRandom();
	random.nextBytes(salt);

	byte[] digest = salt;
	byte[] xorPassword = new byte[plainPassword.length];
	int xorOffset = 0;

	for (i = 0; i < numRounds; i++) {
	    md.update(keyBytes);
	    md.update(digest);
	    digest = md.digest();
	    md.reset();
	    // The last round copies only what is left, which in the 45-byte case is 45 - 40 = 5 bytes.
	    if (i < (numRounds - 1)) {
		System.arraycopy(digest, 0, xorPassword, xorOffset, digest.length);
	    } else {
		System.arraycopy(digest, 0, xorPassword, xorOffset, xorPassword.length - xorOffset);
	    }
	    xorOffset += DIGEST_LEN;
	}

	byte[] tmpPassword = new byte[plainPassword.length];
	for (i = 0; i < tmpPassword.length; i++) {
	    tmpPassword[i] = (byte) (plainPassword[i] ^ xorPassword[i]);
	}

	// The output is the salt, then the masked password, then the check digest: 20 + 45 + 20 = 85
	// bytes in the example, and 40 for an empty password.
	byte[] encrPassword =
	    new byte[salt.length + tmpPassword.length + DIGEST_LEN];

	i = 0;
	System.arraycopy(salt, 0, encrPassword, i, salt.length);
	i += salt.length;
	System.arraycopy(tmpPassword, 0, encrPassword, i, tmpPassword.length);
	i += tmpPassword.length;

	// The check digest covers both the key and the plaintext, which lets recover detect a wrong
	// key or altered data.
	md.update(keyBytes);
	// remove the conceptual key bytes
	SyncUtils.fillArray(keyBytes, (byte) 0);
	keyBytes = null;
	md.update(plainPassword);
	digest = md.digest();
	md.reset();
	System.arraycopy(digest, 0, encrPassword, i, digest.length);
	return encrPassword;
    }

    /**
     *
     * recover plaintext password, given encrypted data
     *
     */

    public byte[] recover(byte[] encrData) throws UnrecoverablePasswdException {

	int i;

	byte[] salt = new byte[SALT_LEN];
	System.arraycopy(encrData, 0, salt, 0, SALT_LEN);

	// encrData must hold at least the 20-byte salt and the 20-byte digest; the masked password's
	// length is whatever lies between them.
	int encrPasswdLen = encrData.length - SALT_LEN - DIGEST_LEN;
	int numRounds = encrPasswdLen / DIGEST_LEN;
	if (encrPasswdLen % DIGEST_LEN != 0) numRounds++;

	byte[] encrPassword = new byte[encrPasswdLen];
	System.arraycopy(encrData, SALT_LEN, encrPassword, 0, encrPasswdLen);

	byte[] digest = salt;
	byte[] xorPassword = new byte[encrPassword.length];
	int xorOffset = 0;

	for (i = 0; i < numRounds; i++) {
	    md.update(keyBytes);
	    md.update(digest);
	    digest = md.digest();
	    md.reset();
	    if (i < (numRounds - 1)) {
		System.arraycopy(digest, 0, xorPassword, xorOffset, digest.length);
	    } else {
		System.arraycopy(digest, 0, xorPassword, xorOffset, xorPassword.length - xorOffset);
	    }
	    xorOffset += DIGEST_LEN;
	}

	byte[] plainPassword = new byte[encrPassword.length];
	for (i = 0; i < plainPassword.length; i++) {
	    plainPassword[i] = (byte) (encrPassword[i] ^ xorPassword[i]);
	}

	md.update(keyBytes);
	// remove the conceptual key bytes
	SyncUtils.fillArray(keyBytes, (byte) 0);
	keyBytes = null;
	md.update(plainPassword);
	digest = md.digest();
	md.reset();

	// make sure recovered password is valid
	for (i = 0; i < digest.length; i++) {
	    if (digest[i] != encrData[SALT_LEN + encrPasswdLen + i]) {
		throw new UnrecoverablePasswdException("Cannot recover password");
	    }
	}

	return plainPassword;
    }
}
