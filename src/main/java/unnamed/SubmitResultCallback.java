package unnamed;

/**
 * Outcome of a feedback submission (FeedbackSubmitter); called on the submitter's thread.
 */
public interface SubmitResultCallback {
    void onFailure();

    void onSuccess();
}
