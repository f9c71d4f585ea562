package unnamed;

import java.io.IOException;

/**
 * An IOException subtype with an optional message, adding no fields or behavior.
 */
public final class NetworkException extends IOException
{

    public NetworkException()
    {
    }

    public NetworkException(String s)
    {
        super(s);
    }
}
