package unnamed;

/**
 * A view that shows a progress percentage (the upload's floating view).
 */
public interface ProgressView {
    void setProgress(int progress);
}
