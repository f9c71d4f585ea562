/*
 * Lazily creates one shared instance on first request; the synchronized getter keeps concurrent
 * first calls from creating two.
 */
package unnamed;

/**
 * 懒汉式单例
 * 
 */
public final class InstanceHolder {
    
    private static InstanceHolder instance = null;
    
    private InstanceHolder() {
        super();
    }
    
    /**
     * 获取单例实例
     * 
     * @return 单例实例
     */
    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
    
}
