package unnamed;

import com.uc.browser.mediaplayer.VideoParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the VPS server (VpsAnalyzer's "vps_server" setting) which qualities of a page's video it
 * can serve, and hands the answer (VpsResponse) to a DataCallback as onData(200, page URL,
 * response), or onData(code, null, null) when it offers none. An answer saved for a page is used
 * once instead of asking.
 */
public final class VpsRequester {
    private static final String[] QUALITIES = {"normal", "high", "super"};
    private static final VpsRequester instance = new VpsRequester();
    private final HashMap saved = new HashMap();

    public static VpsRequester getInstance() {
        return instance;
    }

    /** Keeps an answer for the page, for the next request. */
    public final synchronized void save(String pageUrl, VpsResponse response) {
        saved.put(pageUrl, response);
    }

    private synchronized VpsResponse takeSaved(String pageUrl) {
        return (VpsResponse) saved.remove(pageUrl);
    }

    /**
     * Asks on a worker thread for every quality, in the order of QUALITIES (VideoParams indexes
     * them in that order), so quality, the one in use, needs no request of its own. The source
     * sent is the video's first address (params.getOriginUri), or the page when there is none.
     */
    public static void request(final String pageUrl, final String quality, final VideoParams params, final DataCallback callback) {
        ThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                VpsResponse response = instance.takeSaved(pageUrl);
                if (response == null) {
                    response = new VpsResponse(pageUrl);
                    String source = params != null && params.hasOriginUri() ? params.getOriginUri() : pageUrl;
                    for (String asked : QUALITIES) {
                        ArrayList uris = new ArrayList();
                        response.setCode(VpsAnalyzer.query(pageUrl, source, asked, uris));
                        if (!uris.isEmpty()) {
                            UrlGroup group = new UrlGroup(asked);
                            for (Object uri : uris) {
                                group.getItems().add(new UrlItem((String) uri));
                            }
                            response.getUrlGroups().add(group);
                        }
                    }
                }
                if (response.getUrlGroups().isEmpty()) {
                    callback.onData(response.getCode(), null, null);
                } else {
                    callback.onData(200, pageUrl, response);
                }
            }
        });
    }
}
