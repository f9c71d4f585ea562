/*
 * Mutable state of one item: an id, a progress against a total, and four flags. A new item starts
 * visible, not paused, not locked and not selected. Nothing here keeps progress within total.
 */
package com.uc.browser;

public final class ItemState {
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private int id;
	private int progress;
	private int total;
	private boolean selected;
	private boolean visible;
	private boolean paused;
	private boolean locked;

	/**
	 * The argument order is total before progress: new ItemState(7, 100, 40) is an item at 40 of
	 * 100.
	 */
	public ItemState(int id, int total, int progress) {
		this.visible = true;
		this.paused = false;
		this.locked = false;

		this.id = id;
		this.progress = progress;
		this.total = total;
	}

	public final int getId() {
		return id;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getTotal() {
		return total;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean isLocked() {
		return this.locked;
	}

}
