/*
 * Turns a server update-callback argument into a CalEvent, copying the reason code and pulling out
 * the fields that belong to that reason. getId reduces string ids to the integer before the first
 * colon.
 */
package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.cmcb_cal_attr_data;
import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;

public class CBDataConverter
{
    public static int getId (String idstr) 
    {
	// Null or empty gives 0; "42:7" gives 42; with no colon the whole string is parsed; a
	// non-numeric prefix throws NumberFormatException.
	if (null == idstr || 0 == idstr.length())
	    return 0;
	// get the numeric part before the first ':'
	int index = idstr.indexOf(":");
	return Integer.parseInt(
		idstr.substring(0, index >= 0 ? index : idstr.length()));
    }

    public static CalEvent toCalEvent(String csServerId, cmcb_update_callback_args args)
    {

	CalEvent evt = new CalEvent(csServerId, 2, 
		args.data.reason.value, 
		args.calendar, args.user); 
	// Reason 4 carries attribute names, 8 an id, 16 an id with scope and time, and 32 both old and
	// new ids; any other code keeps only the constructor fields.
	switch (args.data.reason.value){
	case 4:
	    cmcb_cal_attr_data attrData = args.data.reason__cdata;
	    // A missing or empty name list becomes null on the event, not an empty array.
	    if (attrData.names != null && attrData.names.length > 0) {
	        Vector namev = new Vector(1);
		for (int i = 0; i < attrData.names.length; i++) {
		    namev.addElement(attrData.names[i].val);
		}
		String []names = new String[ namev.size() ];
		namev.copyInto(names);
		evt.setNames(names);
	    }
	    else {
		evt.setNames(null);
	    }
            break;
	case 8:
	    int id = getId(args.data.reason__adata.id);
	    evt.setId(id);
	    break;
	case 16:
	    id = getId(args.data.reason__ddata.id);
	    evt.setId(id);
	    evt.setScope(args.data.reason__ddata.scope);
	    evt.setTime(args.data.reason__ddata.time);
	    break;
	case 32:
	    int oid = getId(args.data.reason__udata.oldid);	
	    int nid = getId(args.data.reason__udata.newid);	
	    evt.setNewId(nid);
	    evt.setId(oid);
	    evt.setScope(args.data.reason__udata.scope);
	    evt.setTime(args.data.reason__udata.time);
	    break;
	}

	return evt;
    }
}
