package palm.conduit;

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
}
