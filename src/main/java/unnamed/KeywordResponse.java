package unnamed;

import java.util.ArrayList;

/**
 * A page or data config item ("lp_navi", "fb_keyword", "lp_navi_hotword", a banner's page): 1 the
 * command the page loader runs, 2 the page text, 3 the data, 4 the resources the page names
 * (ResourceEntry).
 */
public final class KeywordResponse extends BaseStruct {
    public KeywordResponse() {
        super("KeywordResponse", 96);
    }

    public KeywordResponse(LocalVideoRecord record) {
        super(record);
    }

    public final boolean isValid() {
        return isPresent();
    }

    public final String getCommand() {
        return getString(1);
    }

    public final String getContent() {
        return getString(2);
    }

    public final byte[] getData() {
        return getBytes(3);
    }

    public final ArrayList getResources() {
        ArrayList resources = new ArrayList();
        for (int i = 0; i < getCount(4); i++) {
            resources.add(new ResourceEntry((LocalVideoRecord) getFieldAt(4, i)));
        }
        return resources;
    }
}
