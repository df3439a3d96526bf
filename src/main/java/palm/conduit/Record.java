/*
 * Declares what every record must provide: id, index, category, status flags, and binary
 * serialization through readData and writeData.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Record
{

    public abstract int getCategoryIndex();

    public abstract int getId();

    public abstract int getIndex();

    public abstract boolean isArchived();

    public abstract boolean isDeleted();

    public abstract boolean isModified();

    public abstract boolean isNew();

    public abstract boolean isPrivate();

    public abstract void readData(DataInputStream datainputstream)
        throws IOException;

    public abstract void setCategoryIndex(int i);

    public abstract void setId(int i);

    public abstract void setIndex(int i);

    public abstract void setIsArchived(boolean flag);

    public abstract void setIsDeleted(boolean flag);

    public abstract void setIsModified(boolean flag);

    public abstract void setIsNew(boolean flag);

    public abstract void setIsPrivate(boolean flag);

    public abstract void writeData(DataOutputStream dataoutputstream)
        throws IOException;

    /**
     * Each constant is a single distinct bit, so several can be combined with | and tested with &.
     */
    public static final int DELETE = 128;
    public static final int DIRTY = 64;
    public static final int PRIVATE = 16;
    public static final int ARCHIVE = 8;
}
