package unnamed;

import java.util.ArrayList;

/**
 * The VPS server's answer for one video page: the qualities it offers, in server order, with their
 * addresses (UrlGroup). Kept in memory only, as the player and VpsRequester's saved answers use it.
 */
public final class VpsResponse extends BaseStruct {
    private final String pageUrl;
    private int code = -1;
    private final ArrayList urlGroups = new ArrayList();

    public VpsResponse(String pageUrl) {
        super("VpsResponse", 101);
        this.pageUrl = pageUrl;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    /** The server's HTTP code for the last quality asked, -1 when it could not be reached. */
    public final int getCode() {
        return code;
    }

    final void setCode(int code) {
        this.code = code;
    }

    public final ArrayList getUrlGroups() {
        return urlGroups;
    }

    /** The quality names of the groups, in server order. */
    public final ArrayList getQualities() {
        ArrayList qualities = new ArrayList();
        for (Object group : urlGroups) {
            qualities.add(((UrlGroup) group).getQuality());
        }
        return qualities;
    }

    /** All addresses of all qualities. */
    public final int getVideoCount() {
        int count = 0;
        for (Object group : urlGroups) {
            count += ((UrlGroup) group).getItems().size();
        }
        return count;
    }
}
