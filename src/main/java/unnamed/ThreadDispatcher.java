/*
 * Sends runnables to lazily created handler threads chosen by a type code, and runs pooled work on
 * a fixed executor. postTask wraps each runnable with the caller's looper and its follow-up
 * runnables. It records the wrapper in pendingTasks under the callback, so cancelTask can later
 * find it and remove it from the matching handler, then posts it with the given delay. A
 * synchronized initializer creates each thread once, on first use, and the executor is sized from
 * the CPU count.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.uc.platform.DeviceInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadDispatcher {
    // static variables
    private static HandlerThread backgroundThread;
    static NamedHandler mainHandler;
    static NamedHandler fallbackHandler;

    private static HandlerThread workThread;
    /**
     * Example: 4 CPUs give 3*4+2 = 14 pool threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3 * DeviceInfo.getCpuCount() + 2);
    private static NamedHandler normalHandler;
    private static HandlerThread prefsThread;
    private static HandlerThread normalThread;
    private static NamedHandler backgroundHandler;
    private static NamedHandler workHandler;
    private static NamedHandler prefsHandler;
    static HashMap pendingTasks = new HashMap();

    public static void postToThread(int type, Runnable runnable) {
        // Passes the runnable as the callback, with nothing to run before it, no follow-up and no
        // delay.
        postTask(type, null, runnable, null, 0L);
    }

    // type picks the target thread: 0 background, 1 work, 2 main, 3 normal, 4 shared preferences
    private static void postTask(int type, Runnable postedRunnable, Runnable callback, Runnable doneCallback, long delay) {
        // Returns without posting when the callback is null, since the callback is the key in
        // pendingTasks.
        if (callback == null)
            return;

        if (mainHandler == null) {
            initMainHandler();
        }

        // Unknown type codes fall back to the main thread.
        NamedHandler targetHandler = mainHandler;
        switch (type) {
            default:
                break;
            case 2:
                targetHandler = mainHandler;
                break;
            case 1:
                if (workHandler == null) {
                    initWorkThread();
                }
                targetHandler = workHandler;
                break;
            case 3:
                if (normalThread == null) {
                    initNormalThread();
                }
                targetHandler = normalHandler;
                break;
            case 4:
                if (prefsThread == null) {
                    initPrefsThread();
                }
                targetHandler = prefsHandler;
                break;
            case 0:
                if (backgroundThread == null) {
                    initBackgroundThread();
                }
                targetHandler = backgroundHandler;
                break;
        }
        if (targetHandler != null) {
            // Threads without a looper, such as pool threads, use the main looper as the caller
            // looper.
            Looper callerLooper = Looper.myLooper();
            if (callerLooper == null) {
                callerLooper = mainHandler.getLooper();
            }
            CompletionRunnable completionWrapper = new CompletionRunnable(callback, doneCallback, callerLooper);
            LooperRunnable dispatchWrapper = new LooperRunnable(postedRunnable, callerLooper, targetHandler, completionWrapper);
            synchronized (pendingTasks) {
                // Keyed by callback: posting the same callback again replaces the earlier entry,
                // so cancelTask reaches only the latest wrapper.
                pendingTasks.put(callback, new TaskEntry(dispatchWrapper, type));
            }
            targetHandler.postDelayed(dispatchWrapper, delay);
        }
    }

    /**
     * A shut-down executor or a rejected task is swallowed, so the runnable may silently not run.
     */
    public static void execute(Runnable runnable) {
        try {
            if (executor.isShutdown()) {
                // skip execution silently
            } else {
                executor.execute(new PriorityRunnable(runnable));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void postToWorkThread(Runnable runnable, Runnable doneCallback, Runnable errorCallback) {
        // Type 1 is the work thread. The runnable is posted as the first step, with the two
        // follow-up runnables and no delay.
        postTask(1, runnable, doneCallback, errorCallback, 0L);
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized void initBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new NamedHandler("BackgroundHandler", backgroundThread.getLooper());
        }
    }

    public static void postToBackgroundDelayed(Runnable runnable) {
        // Delays by 300000 ms, five minutes, on the background thread.
        postTask(0, null, runnable, null, 300000L);
    }

    /**
     * The synchronized recheck means callers racing past the unsynchronized null test in postTask
     * still create only one thread.
     */
    private static synchronized void initWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
            workHandler = new NamedHandler("WorkHandler", workThread.getLooper());
        }
    }

    public static void cancelTask(Runnable callback) {
        if (callback == null)
            return;
        TaskEntry entry;
        synchronized (pendingTasks) {
            entry = (TaskEntry) pendingTasks.get(callback);
        }
        if (entry == null)
            return;
        Runnable dispatchWrapper = entry.getTask();
        if (dispatchWrapper == null)
            return;
        // The switch uses the same 0 to 4 codes as postTask to pick the handler that holds the
        // wrapper.
        switch (entry.getDelay()) {
            default:
                break;
            case 2:
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(dispatchWrapper);
                }
                break;
            case 1:
                if (workHandler != null) {
                    workHandler.removeCallbacks(dispatchWrapper);
                }
                break;
            case 3:
                if (normalHandler != null) {
                    normalHandler.removeCallbacks(dispatchWrapper);
                }
                break;
            case 4:
                if (prefsHandler != null) {
                    prefsHandler.removeCallbacks(dispatchWrapper);
                }
                break;
            case 0:
                if (backgroundHandler != null) {
                    backgroundHandler.removeCallbacks(dispatchWrapper);
                }
                break;
        }

        // The entry is dropped even if the wrapper has already run.
        synchronized (pendingTasks) {
            pendingTasks.remove(callback);
        }
    }

    private static synchronized void initNormalThread() {
        if (normalThread == null) {
            normalThread = new HandlerThread("sNormalHandler", 0);
            normalThread.start();
            normalHandler = new NamedHandler("sNormalHandler", normalThread.getLooper());
        }
    }

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new NamedHandler("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
    }

    private static synchronized void initPrefsThread() {
        if (prefsThread == null) {
            prefsThread = new HandlerThread("sSharedPreferencesHandler", 0);
            prefsThread.start();
            prefsHandler = new NamedHandler("sSharedPreferencesHandler", prefsThread.getLooper());
        }
    }
}
