/*
 * Callback that CallbackTimer's task invokes once its scheduled delay elapses.
 */
package unnamed;

public abstract interface Listener2
{
	public abstract void onTimeout();
}
