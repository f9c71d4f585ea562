/*
 * Holds retry and error details for one failure. The error type and message are recorded only
 * outside release builds, and reset returns every field to its empty state.
 */
package unnamed;

public final class ErrorRecord {
    private String errorType;
    private int retryCount;
    private int baseLimit;
    private String message;

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void addRetries(int count) {
        // Overwrites rather than adds: after applyDefaultLimit, addRetries(2) gives 8, and a
        // second addRetries(2) still gives 8.
        this.retryCount = this.baseLimit + count;
    }

    public final void setMessage(String text) {
        if (!BrowserController.isReleaseBuild() && !com.google.android.gcm.AppUtils.isEmpty(text)) {
            // keep the message on one line and free of backticks
            this.message = text.replace('\n', '\t');
            this.message = this.message.replace('`', ' ');
        }
    }

    public final void setErrorType(Throwable e) {
        if (!BrowserController.isReleaseBuild()) {
            // Stores only the simple class name, the exception type without its package.
            this.errorType = e.getClass().getSimpleName();
        }
    }

    public final void applyDefaultLimit() {
        this.baseLimit = 6;
    }

    public final String getErrorType() {
        return this.errorType;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void reset() {
        this.baseLimit = 0;
        this.retryCount = 0;
        this.errorType = null;
        this.message = null;
    }
}
