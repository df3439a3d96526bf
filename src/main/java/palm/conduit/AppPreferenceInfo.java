package palm.conduit;

/**
 * An application preference read from the handheld.
 */
public class AppPreferenceInfo
{
    private byte[] bytes;

    AppPreferenceInfo(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /** @return the bytes of the preference that were read. */
    public byte[] getBytes()
    {
        return bytes;
    }
}
