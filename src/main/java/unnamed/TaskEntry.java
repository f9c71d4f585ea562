/*
 * Pairs a Runnable with a delay; getDelay unboxes it, so a null delay throws NullPointerException.
 */
package unnamed;

final class TaskEntry {

	public TaskEntry(Runnable task, Integer delay) {
		this.task = task;
		this.delay = delay;
	}

	public final Runnable getTask() {
		return this.task;
	}

	public final int getDelay() {
		return this.delay.intValue();
	}

	private Runnable task;
	private Integer delay;
}
