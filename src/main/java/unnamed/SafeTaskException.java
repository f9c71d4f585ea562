package unnamed;

/**
 * 任务执行中抛出的异常
 * 
 */
public final class SafeTaskException extends Exception {
    
}
