/*
 * Sends every progress animation callback to the row the same way, whether start, update or end.
 * Progress uses both the animated current value and the total, while the size text follows only
 * the current value. The first and last frames are drawn just like the middle ones.
 */
package com.uc.download.view;

import unnamed.AnimationListener;
import unnamed.AnimationTask;

final class ItemViewProgressListener implements AnimationListener {
	private DownloadItemView itemView;

	ItemViewProgressListener(DownloadItemView view) {
		itemView = view;
	}

	@Override
	public final void onStart(AnimationTask task, long current, long total) {
		itemView.updateProgress(current, total);
		itemView.updateSizeText(current);
	}

	@Override
	public final void onUpdate(AnimationTask task, long current, long total) {
		itemView.updateProgress(current, total);
		itemView.updateSizeText(current);
	}

	@Override
	public final void onEnd(AnimationTask task, long current, long total) {
		itemView.updateProgress(current, total);
		itemView.updateSizeText(current);
	}
}
