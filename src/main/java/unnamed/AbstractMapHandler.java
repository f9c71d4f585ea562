package unnamed;

import java.util.HashMap;

/**
 * handleMap is final and empty, so subclasses cannot react to maps through it.
 */
public abstract class AbstractMapHandler
        implements CookieStore2 {
    @Override
    public final void handleMap(HashMap hashmap) {

    }
}
