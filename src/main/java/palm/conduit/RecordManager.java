package palm.conduit;

import java.io.IOException;
import java.util.Vector;

/**
 * Base of the record managers of the conduits: the sync properties,
 * the open handheld database and the class of its records.
 */
public class RecordManager
{
    protected SyncProperties props;
    protected int db;
    protected Class recordClass;

    public RecordManager(SyncProperties props, int db, Class recordClass)
    {
        this.props = props;
        this.db = db;
        this.recordClass = recordClass;
    }

    /**
     * Replaces the records of the handheld database with the given desktop
     * records: the database is emptied, then each record is added (it gets
     * a new id) with its modified, deleted, archived and new flags cleared.
     *
     * @param pcRecords the desktop records
     * @return the records, now as on the handheld
     */
    public Vector copyPCRecords(Vector pcRecords) throws IOException
    {
        SyncManager.purgeAllRecs(db);
        for (int i = 0; i < pcRecords.size(); i++)
        {
            Record rec = (Record) pcRecords.elementAt(i);
            rec.setId(0);
            rec.setIsModified(false);
            rec.setIsDeleted(false);
            rec.setIsArchived(false);
            rec.setIsNew(false);
            SyncManager.writeRec(db, rec);
        }
        return pcRecords;
    }
}
