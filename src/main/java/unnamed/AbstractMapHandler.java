package unnamed;

import java.util.HashMap;

/**
 * clearHeaders is final and empty, so subclasses cannot react to maps through it.
 */
public abstract class AbstractMapHandler
        implements CookieStore2 {
    @Override
    public final void clearHeaders(HashMap hashmap) {

    }
}
