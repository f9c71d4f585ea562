package unnamed;

/**
 * What ConnectionFactory.open hands back for a file://, http(s):// or sms:// address; the caller
 * casts it to the channel it asked for and closes it when done.
 */
public interface Connection {
    void close();
}
