package palm.conduit;

/**
 * Storage card information read from the handheld: the number of
 * databases in its ROM and in its RAM.
 */
public class Card
{
    public int romDbCount;
    public int ramDbCount;
}
