/*
 * A to-do record whose fields are read and written through AbstractRecord helpers in a fixed
 * order: due date, one flags byte, description, then note. writeData produces the same layout that
 * readData parses.
 */
package palm.conduit;

import java.io.DataOutputStream;

public class TodoRecord extends AbstractRecord
{
    private String description;
    private java.util.Date dueDate;
    private boolean isCompleted;
    private int priority;
    private boolean isPrivate;
    private String note;
    
    /**
     * Bit 7 of the flags byte marks completion and bits 0 to 6 hold the priority, which limits
     * priorities to 0 through 127.
     */
    private static final int COMPLETED_BIT = 0x80; // 10000000
    private static final int PRIORITY_BITS = 0x7F; // 01111111
	
    public String getDescription()
    {
        return description;
    }

    public java.util.Date getDueDate()
    {
        return dueDate;
    }

    public String getNote()
    {
        return note;
    }

    public int getPriority()
    {
        return priority;
    }

    public boolean isCompleted()
    {
        return isCompleted;
    }    

    public void readData(java.io.DataInputStream in) throws java.io.IOException
    {
        dueDate = readDate(in);                
        byte flags = in.readByte();
        // readByte is signed, but masking still works: byte 0x83 sign-extends to 0xFFFFFF83,
        // giving completed true and priority 3.
        isCompleted = (flags & COMPLETED_BIT) != 0;
        priority = flags & PRIORITY_BITS;
        description = readCString(in);        
        note = readCString(in);        
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDueDate(java.util.Date dueDate)
    {
        this.dueDate = dueDate;
    }

    public void setIsCompleted(boolean isCompleted)
    {
        this.isCompleted = isCompleted;
    }
    
    public void setNote(String note)
    {
        this.note = note;
    }
    
    public void setPriority(int priority)
    {
        this.priority = priority;
    }    
    
    public String toFormattedString()
    {
        return "Todo record: " + getDescription() + "\r\n" + super.toFormattedString();
    }

    public String toString() 
    {
        return "Todo record: " + getDescription() + " " + super.toString();
    }
    
    public void writeData(DataOutputStream out) throws java.io.IOException
    {
        writeDate(out, dueDate);        
        byte flags = 0;
        if (isCompleted)
            flags |= COMPLETED_BIT;
        // Priority is masked to seven bits, so 130 is written as 2; the compound |= narrows the
        // result back to byte.
        flags |= priority & PRIORITY_BITS;
        out.writeByte(flags);
        // Description is written before note, matching the order in which readData reads them.
        writeCString(out, stringWithoutCarriageReturns(description));
        writeCString(out, stringWithoutCarriageReturns(note));
    }
}
