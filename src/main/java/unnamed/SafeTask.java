/*
 * Runs the subclass's onExecute and silently discards any SafeTaskException it throws.
 */
package unnamed;

/**
 * 为任务的执行包装异常处理
 * 
 */
public abstract class SafeTask {
    
    public final void executeSafely() {
        try {
            onExecute();
        } catch (SafeTaskException e) {
            // Do nothing
        }
    }
    
    protected abstract void onExecute() throws SafeTaskException;
    
}
