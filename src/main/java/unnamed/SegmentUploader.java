package unnamed;

import java.util.Vector;

/**
 * The files a submitted form carries, uploaded apart from it (FacebookUploadController): each file
 * field's text is queued here and replaced in the form by a reference to the queued file.
 */
public final class SegmentUploader {
    /** The upload server: the page's set_para upload_href, else a setting (this machine by default). */
    public static String serverAddress = "http://127.0.0.1:8080/upload";
    public static String serverToken = "";

    /** {file name, "photo://UC_Photo_N.jpeg" or "local://UC_Local_" + path} per queued file. */
    public final Vector pendingFiles = new Vector();

    /** For the form of page's page id: queues the files its file fields hold. */
    public SegmentUploader(WebPage page, int pageId) {
        if (HttpClientFactory.uploadHref != null) {
            serverAddress = HttpClientFactory.uploadHref.substring(HttpClientFactory.uploadHref.indexOf('=') + 1);
        } else if (com.google.android.gcm.AppUtils.appContext != null) {
            serverAddress = AppConfig.server("upload_server", serverAddress);
        }
        page.controller.refreshValues(this, pageId);
    }

    /** Queues the file a field names and gives the text the form sends in its place. */
    public final String enqueueFile(String file) {
        String url = file.startsWith("photo://UC_Photo_") || file.startsWith("local://UC_Local_") ? file : "local://UC_Local_" + file;
        pendingFiles.addElement(new String[] {file.substring(file.lastIndexOf('/') + 1), url});
        return Constants.MIMESPLITTER_PREAMBLE_LABEL + (pendingFiles.size() - 1);
    }

    /** The form is built and has files to upload. */
    public final boolean isFinished() {
        return !pendingFiles.isEmpty();
    }
}
