/*
 * Converts an access list between its wire form, a chain of cms_access_entry nodes inside a
 * cms_attribute_value, and an array of CsaAccessEntry objects; the cms constructor walks the chain
 * into the array and toCmsValue rebuilds a chain from it.
 */
package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_access_entry;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

public class AccessListValue extends AttributeValue {

    CsaAccessEntry[] mvalue ;

    public AccessListValue  (cms_attribute_value cms) throws CalendarException {
	// Only values tagged type 10 are accepted; any other tag is rejected before any field is set.
	if (cms.type.value != 10) {
	    throw new CalendarException(4,
			"wrong type");
	}

	mtype = 21;
	Vector v = new Vector ();

	for (cms_access_entry entry = cms.type__access_list_value;
	     entry  != null ;
	     entry = entry.next) {
	    CsaAccessEntry item = new CsaAccessEntry(entry.user.val,
						 entry.rights.data);
	    v.addElement(item);
	}

	// A chain with no nodes leaves mvalue null rather than a zero-length array, and print and
	// toCmsValue both treat null as the empty list.
	if (v.size() > 0) {
	    mvalue = new CsaAccessEntry[v.size()];
	    v.copyInto(mvalue);
	} else {
	    mvalue = null;
	}

    }

    public AccessListValue (CsaAccessEntry[] accessEntries) {
	mtype = 21;
	mvalue = accessEntries;
    }

    public Object clone () {
	return null;
    }

    public CsaAccessEntry[] getAccessEntries () {
	return mvalue;
    }

    public void print () {
	System.out.print ("AccessList:");
	if (mvalue == null) {
	    System.out.println ("null");
	    return;
	}

	for (int i=0; i<mvalue.length; i++) {
	    System.out.print ("\n" + mvalue[i].getUser() +
		":" + mvalue[i].getRights());
	}
	System.out.println ("");
    }

    public cms_attribute_value toCmsValue () {
	cms_attribute_value cms = new cms_attribute_value ();
	cms.type = new attr_value_type (10);
	if (mvalue == null) {
	    cms.type__access_list_value = null;
	    return cms;
	}

	// the linked list is built in reverse order
	cms_access_entry prev = null;
	cms_access_entry entry = null;
	// For entries a, b, c the loop yields the chain c, b, a; entry ends on the last node made,
	// which becomes the head.
	for (int i=0; i<mvalue.length; i++) {
	    entry = new cms_access_entry ();
	    entry.user = new Buffer(mvalue[i].getUser());
	    entry.rights = new uint32 (mvalue[i].getRights());
	    entry.next = prev ;
	    prev = entry;
	}
	cms.type__access_list_value  = entry;
	return cms;
    }
}
