/*
 * Timer job that stops its owning CallbackTimer, then calls the owner's listener onTimeout if one
 * is set.
 */
package unnamed;

import java.util.TimerTask;

final class CallbackTask extends TimerTask
{
	private CallbackTimer owner;

	CallbackTask(final CallbackTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.stop();
		if (this.owner.listener != null) {
			this.owner.listener.onTimeout();
		}
	}
}
