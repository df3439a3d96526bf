/*
 * Holds one attribute value as a discriminated union: the type code, read or written first,
 * selects which single field carries the data, and the other fields stay unset. xdrin and xdrout
 * walk the same switch in the same order, so a value written by xdrout reads back into the same
 * field. print writes the type code and a short rendering of the active field to standard error.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_attribute_value implements xdr_upcall
{
	/**
	 * Discriminant; its value field picks the branch in every switch below.
	 */
	public attr_value_type type;
	/**
	 * Only the field whose branch matches type.value is filled by xdrin or read by xdrout; for
	 * example, type 3 reads one int32 into type__sint32_value and leaves the rest null.
	 */
	public uint32 type__boolean_value;
	public int32 type__enumerated_value;
	public uint32 type__flags_value;
	public int32 type__sint32_value;
	public uint32 type__uint32_value;
	public ByteArray type__bytearray_value;
	/**
	 * Calendar user, date-time, range and duration values are kept as Buffer objects rather than
	 * parsed types.
	 */
	public Buffer type__calendar_user_value;
	public Buffer type__date_time_value;
	public Buffer type__date_time_range_value;
	public Buffer type__time_duration_value;
	/**
	 * These four fields are optional: each is preceded on the wire by a presence flag and may be
	 * null.
	 */
	public cms_access_entry type__access_list_value;
	public cms_date_time_entry type__date_time_list_value;
	public cms_reminder type__reminder_value;
	public cms_opaque_data type__opaque_data_value;
	       
	public cms_attribute_value() {}

	public cms_attribute_value(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void print() 
	{
		System.err.print("type = " + type.value);
		// For the list, reminder and opaque cases, only null or non-null is shown, not the
		// contents.
		switch(type.value) {
		case 0:
			System.err.println(" (BOOLEAN), value = " + type__boolean_value.data);
			break;
		case 1:
			System.err.println(" (ENUM), value = " + type__enumerated_value.data);
			break;
		case 2:
			System.err.println(" (FLAGS), value = " + type__flags_value.data);
			break;
		case 3:
			System.err.println(" (SINT32), value = " + type__sint32_value.data);
			break;
		case 4:
			System.err.println(" (UINT32), value = " + type__uint32_value.data);
			break;
		case 5:
			System.err.println(" (STRING), value = " + type__bytearray_value.val);
			break;
		case 6:
			System.err.println(" (USER), value = " + type__calendar_user_value.val);
			break;
		case 7:
			System.err.println(" (DATE_TIME), value = " + type__date_time_value.val);
			break;
		case 8:
			System.err.println(" (DATE_TIME_RANGE), value = " + type__date_time_range_value.val);
			break;
		case 9:
			System.err.println(" (TIME_DURATION), value = " + type__time_duration_value.val);
			break;
		case 10:
			System.err.print(" (ACCESS_LIST), ");
			if (type__access_list_value == null)
				System.err.println("null list");
			else
				System.err.println("not null list");
			break;
		case 12:
			System.err.print(" (DATE_TIME_LIST), value = ");
			if (type__date_time_list_value == null)
				System.err.println("null list");
			else
				System.err.println("not null list");
			break;
		case 13:
			System.err.print(" (SINT32), value = ");
			if (type__reminder_value == null)
				System.err.println("null value");
			else
				System.err.println("non null value");
			break;
		case 14:
			System.err.print(" (SINT32), value = ");
			if (type__opaque_data_value == null)
				System.err.println("null value");
			else
				System.err.println("non null value");
			break;
		default:
			System.err.println(" (unknown type)");
			break;
		}
	}
				 
	 public void xdrin(xdr_basic xdrs) throws IOException
	 {
		 // The type code must be read before any payload, since it decides what data follows and
		 // which field receives it.
		 type = new attr_value_type(xdrs);
		 switch(type.value) {
		 case 0:
			 type__boolean_value = new uint32(xdrs); 
			 break;
		 case 1:
			 type__enumerated_value = new int32(xdrs); 
			 break;
		 case 2:
			 type__flags_value = new uint32(xdrs); 
			 break;
		 case 3:
			 type__sint32_value = new int32(xdrs); 
			 break;
		 case 4:
			 type__uint32_value = new uint32(xdrs); 
			 break;
		 case 5:
			 type__bytearray_value = new ByteArray(xdrs); 
			 break;
		 case 6:
			 type__calendar_user_value = new Buffer(xdrs); 
			 break;
		 case 7:
			 type__date_time_value = new Buffer(xdrs); 
			 break;
		 case 8:
			 type__date_time_range_value = new Buffer(xdrs); 
			 break;
		 case 9:
			 type__time_duration_value = new Buffer(xdrs); 
			 break;					
		 // Pointer cases: a false flag leaves the field null and reads nothing more.
		 case 10:
			 type__access_list_value = (xdrs.xdrin_pointer() ? 
									new cms_access_entry(xdrs) : null); 
			 break;
		 case 12:
			 type__date_time_list_value = (xdrs.xdrin_pointer() ? 
										   new cms_date_time_entry(xdrs) : null); 
			 break;
		 case 13:
			 type__reminder_value  = (xdrs.xdrin_pointer() ? 
									  new cms_reminder(xdrs) : null);						
			 break;
		 case 14:
			 type__opaque_data_value = (xdrs.xdrin_pointer() ? 
										new cms_opaque_data(xdrs) : null);					
			 break;
		 // Type 11 and any code outside 0 to 14 read no payload, leaving every value field null.
		 default:
			 break;
		 }
	 }

	 /**
	  * Precondition: type is set and, for codes 0 to 9, the matching field is non-null; the
	  * pointer cases 10, 12, 13 and 14 accept null and write an absent flag.
	  */
	 public void xdrout(xdr_basic xdrs) throws IOException
	 {
		 type.xdrout(xdrs);
		 switch(type.value) {
		 case 0:
			 type__boolean_value.xdrout(xdrs);
			 break;
		 case 1:
			 type__enumerated_value.xdrout(xdrs);
			 break;
		 case 2:
			 type__flags_value.xdrout(xdrs);
			 break;
		 case 3:
			 type__sint32_value.xdrout(xdrs);
			 break;
		 case 4:
			 type__uint32_value.xdrout(xdrs);
			 break;
		 case 5:
			 type__bytearray_value.xdrout(xdrs);
			 break;
		 case 6:
			 type__calendar_user_value.xdrout(xdrs);
			 break;
		 case 7:
			 type__date_time_value.xdrout(xdrs);
			 break;
		 case 8:
			 type__date_time_range_value.xdrout(xdrs);
			 break;
		 case 9:
			 type__time_duration_value.xdrout(xdrs);
			 break;
		 case 10:
			 xdrs.xdrout_pointer(type__access_list_value);
			 break;
		 case 12:
			 xdrs.xdrout_pointer(type__date_time_list_value);
			 break;
		 case 13:
			 xdrs.xdrout_pointer(type__reminder_value);
			 break;
		 case 14:
			 xdrs.xdrout_pointer(type__opaque_data_value);
			 break;
		 // Unhandled codes write only the type, mirroring xdrin so the stream stays aligned.
		 default:
			 break;
		 }
	 }
}
