/*
 * Base class whose begin, end and cancel hooks do nothing until a subclass overrides them.
 */
package unnamed;

public class LifecycleHooks {
	
	public LifecycleHooks() {
	}
	
	public void onBegin() {
	}
	
	public void onEnd() {
	}
	
	public void onCancel() {
	}
}
