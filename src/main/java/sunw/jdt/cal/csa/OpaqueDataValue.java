package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;

/**
 * This class contains an instance of OpaqueData. It is created when
 * underlying API receives a cmsd5 value of opaque data type.
 * @see OpaqueData
 */
public class OpaqueDataValue extends AttributeValue
{
  OpaqueData mvalue;
  
  public OpaqueDataValue(cms_attribute_value cms) 
    throws CalendarException
  { 
    // Accepts only type code 14, the same code toCmsValue writes alongside the opaque bytes. Any
    // other type raises CalendarException code 4.
    if(cms.type.value != 14 ) 
      throw new CalendarException(4, "wrong type");
    mtype=25;
    mvalue=new OpaqueData(cms.type__opaque_data_value.data );
  }

  /**
   * Constructs a OpaqueDataValue object.
   * @param value Value of OpaqueData
   */
  public OpaqueDataValue(OpaqueData value) 
  {
    mtype=25;
    mvalue=value;
  }

  public Object clone()
  {
    // The OpaqueData constructor copies the bytes, so the clone's bytes are independent of this
    // object's.
    OpaqueDataValue v=
      new OpaqueDataValue(new OpaqueData((mvalue.mbytes)));
    return v;
  }

  /**
   * Returns the OpaqueData object.
   */
  public OpaqueData getOpaqueData() 
  {
    return mvalue;
  }

  /**
   * Prints information about the object to the standard output for debugging.
   */
  public void print()
  {
    System.out.print("Opaque:");
    mvalue.print();
  }

  public cms_attribute_value toCmsValue() 
  {
    cms_attribute_value cms = new cms_attribute_value();
    cms.type=new attr_value_type(14);
    cms.type__opaque_data_value=new cms_opaque_data();
    // Hands over the internal array itself, not a copy, so this object and the returned cms value
    // share the same bytes.
    cms.type__opaque_data_value.data=mvalue.mbytes;
    return cms;
  }
}
