package sunw.jdt.cal.csa;

/**
 * Scope of an update or delete of a repeating appointment:
 * 0 all instances, 1 this instance only.
 */
public class Scope {

    int mvalue;

    public Scope(int value) {
        mvalue = value;
    }

    public int getValue() {
        return mvalue;
    }
}
