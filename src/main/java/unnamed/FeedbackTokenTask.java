package unnamed;

/**
 * If the token call returns non-null, the token is kept in ScreenshotHelper and saved to the
 * tokenFile. File errors are ignored and the prompt is still sent.
 */
final class FeedbackTokenTask implements Runnable {
    @Override
    public final void run() {
        String token = com.google.android.gcm.AppUtils.newFeedbackToken();
        if (token != null) {
            ScreenshotHelper.getInstance().setScreenshot(token);
            try {
                FileUtils.deleteFile(FeedbackController.tokenFile);
                FileUtils.writeText(FeedbackController.tokenFile, token);
            } catch (Exception e) {
            }
            AppContext.dispatcher.post(StatKeys.FEEDBACK_SHOW_PROMPT);
        }
    }
}
