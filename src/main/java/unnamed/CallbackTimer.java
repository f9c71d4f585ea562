/*
 * Runs a single one-shot 750 ms timeout for one listener at a time. start stores the listener and
 * schedules a CallbackTask, which calls stop before notifying the listener.
 */
package unnamed;

import java.util.Timer;

public final class CallbackTimer
{
	private static int delayMillis;
	Listener2 listener;
	private Timer timer;
	private static CallbackTimer instance;

	static
	{
		CallbackTimer.delayMillis = 750;
	}

	private CallbackTimer()
	{
		this.timer = null;
	}

	public static CallbackTimer getInstance() {
		if (CallbackTimer.instance == null) {
			CallbackTimer.instance = new CallbackTimer();
		}
		return CallbackTimer.instance;
	}

	/**
	 * A null listener or an already pending timer makes this call do nothing; once the task has
	 * run or stop was called, start can schedule again.
	 */
	public final void start(final Listener2 listener) {
		if (this.timer == null && listener != null) {
			this.listener = listener;
			if ((this.timer = new Timer()) != null) {
				this.timer.schedule(new CallbackTask(this), CallbackTimer.delayMillis);
			}
		}
	}

	public final void stop()
	{
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
}
