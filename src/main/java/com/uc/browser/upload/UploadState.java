package com.uc.browser.upload;

/**
 * The upload's states: the floating view's badge (UPLOADING, SUCCESS, FAILED) and the stages that
 * shape UploadProgressSimulator's simulated progress.
 */
public final class UploadState {
    public static final int UPLOADING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    /** Started, nothing sent yet: quick to 20, then slowing. */
    public static final int STAGE_START = 0;
    public static final int STAGE_CREATE = 1;
    /** Sending: follows the bytes sent (the target). */
    public static final int STAGE_TRANSFER = 2;
    /** Everything sent, waiting for the page that confirms it: slow to 99. */
    public static final int STAGE_CONFIRM = 3;
    public static final int STAGE_SUCCESS = 4;
    public static final int STAGE_FAILURE = 5;

    private UploadState() {
    }
}
