/*
 * Represents a record whose only payload is one memo string, read and written as a zero-terminated
 * byte sequence, with text forms that put the memo before the base record's own output.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MemoRecord extends AbstractRecord
{

    public String getMemo()
    {
        return memo;
    }

    public void readData(DataInputStream in)
        throws IOException
    {
        memo = AbstractRecord.readCString(in);
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public String toFormattedString()
    {
        String s = (new StringBuffer("Memo record: {\r\n  memo: ")).append(getMemo()).append("\r\n").append("}\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append(super.toFormattedString()).toString();
        return s;
    }

    public String toString()
    {
        String s = (new StringBuffer("Memo record: ")).append(getMemo()).append(" ").toString();
        s = (new StringBuffer(String.valueOf(s))).append(super.toString()).toString();
        return s;
    }

    public void writeData(DataOutputStream out)
        throws IOException
    {
        // A null memo writes nothing, not even the terminator; otherwise the default-charset bytes
        // are followed by one 0 byte.
        if(memo != null)
        {
            out.write(memo.getBytes());
            out.write(0);
        }
    }

    String memo;
}
