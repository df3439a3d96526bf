/*
 * Splits "user@host" style addresses at the first '@'.
 */
package sunw.jdt.cal.csa;

/**
 * have various convenient functions for csa package.
 */
class Util {

    static String getHostFromAddr(String addr) {
        int index;
        // Returns null when there is no '@' or it is the last character, e.g. "a@" gives null.
        if ((index = addr.indexOf("@")) >= 0 &&
            index +1 < addr.length()) {
            return addr.substring(index + 1);
        }
        return null;
    }

    static String getUserFromAddr(String addr) {
        int index;
        if ((index = addr.indexOf("@")) >= 0) {
            return addr.substring(0, index);
        }
        return addr;
    }
}
