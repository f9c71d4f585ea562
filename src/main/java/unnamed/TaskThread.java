/*
 * Background thread whose job is chosen by the type of its sync object and a task number.
 */
package unnamed;

import com.uc.browser.homepage.HomepageDataManager;

public final class TaskThread extends Thread {
	private Object TASK_THREAD_SYNC = null;
    private int m_taskType = 0;

    public TaskThread(int taskType, Object syncObj) {
        m_taskType = taskType;
        TASK_THREAD_SYNC = syncObj;
    }

    /**
     * With no sync object, task 1 uploads homepage data and task 19 auto-scrolls the text
     * selection. With a BrowserController, task 1 flushes pending work. With an HtmlRenderer, the
     * thread polls until rendering finishes. Any other pairing ends at once.
     */
    public final void run() {
        if (TASK_THREAD_SYNC == null) {
            if (m_taskType == 1) {
                HomepageDataManager.getInstance().uploadData();
            } else if (m_taskType == 19) {
                TextSelection.getInstance().autoScroll();
            }
        } else if (TASK_THREAD_SYNC instanceof BrowserController) {
            if (m_taskType == 1) {
                BrowserController.flushPending();
            }
        } else if (TASK_THREAD_SYNC instanceof HtmlRenderer) {
        	final HtmlRenderer dc = (HtmlRenderer) TASK_THREAD_SYNC;
            // Poll delays run 100, 300, 500, 700 and 900 ms, then stay at 1000 ms.
            long sleepTime = 100;
            while (true) {
            	StringUtils.sleep(sleepTime);
                if (dc.isFinished()) {
                    return;
                }
                sleepTime += 200;
                if (sleepTime > 1000) {
                    sleepTime = 1000;
                }
            }
        }
    }
}
