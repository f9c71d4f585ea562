package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to a given Looper. With a task, it posts a RunThenPostTask to the main handler when
 * the looper is the main one, or a PostRunnable on a new Handler for any other looper, passing
 * this object to each. With no task, it runs fallback immediately on the calling thread.
 */
final class LooperRunnable
    implements Runnable
{

    LooperRunnable(Runnable task, Looper looper, Handler handler, Runnable fallback)
    {
        this.task = task;
        this.looper = looper;
        this.handler = handler;
        this.fallback = fallback;
    }

    @Override
    public final void run()
    {
        if(task != null)
        {
            if(looper == ThreadDispatcher.mainHandler.getLooper())
            {
                ThreadDispatcher.mainHandler.post(new RunThenPostTask(this));
                return;
            } else
            {
                (new Handler(looper)).post(new PostRunnable(this));
                return;
            }
        } else
        {
            fallback.run();
            return;
        }
    }

    /**
     * Package-visible so the posted runnables can read these fields from this object.
     */
    final Runnable task;
    private Looper looper;
    final Handler handler;
    final Runnable fallback;
}
