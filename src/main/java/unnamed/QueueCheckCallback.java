/*
 * Storage-eject listener: when media is removed while tasks are running it fires onResumeAll on
 * the listener and then calls pauseAll; mount events are ignored.
 */
package unnamed;

import com.uc.platform.MediaEjectListener;

final class QueueCheckCallback implements MediaEjectListener {
    private DownloadManager2 controller;

    QueueCheckCallback(DownloadManager2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onEject() {
        if (this.controller.runningTasks.size() > 0) {
            this.controller.mListener.onResumeAll();
            this.controller.pauseAll();
        }
    }

    @Override
    public final void onMount() {
    }
}
