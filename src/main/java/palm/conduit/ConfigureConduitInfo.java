package palm.conduit;

/**
 * What a conduit's configure() method is given and fills in: the
 * creator it syncs, its local path and the sync type to use from now
 * on (syncPermanent) and for the next sync only (syncTemporary).
 */
public class ConfigureConduitInfo
{
    public int creatorId;
    public String pathName;
    public int syncPermanent;
    public int syncTemporary;

    public ConfigureConduitInfo()
    {
    }
}
