/*
 * Checked exception carrying an integer error code that getMessage turns into readable text.
 */
package unnamed;

public final class DownloadException extends Exception {
    private int errorCode = -1;

    public DownloadException() {
        super("DownloadException");
        // The no-argument form always means code 2, the connection-creation failure.
        this.errorCode = 2;
    }

    public DownloadException(int errorCode, Throwable th) {
        super("DownloadException", th);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String getMessage() {
        String message = "DownloadException : ";
        // Codes -1, 2 and 3 get a description; any other code yields only the prefix, e.g. code 5
        // gives "DownloadException : ".
        return this.errorCode == -1 ? message + "Unknown" : this.errorCode == 2 ? message + "Create Connection Failed" : this.errorCode == 3 ? message + "sync Cookies Failed" : message;
    }
}
