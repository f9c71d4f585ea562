package unnamed;

import java.util.Hashtable;

/**
 * Base class supplying default dimensions of 320 by 430 that subclasses can override.
 */
public abstract class ViewMetrics {
    
    public ViewMetrics() {
        new Hashtable<String, String>();
    }
    
    
    
    public int getDefaultWidth() {
    	return 320;
    }
    public int getDefaultHeight() {
    	return 430;
    }
    
}
