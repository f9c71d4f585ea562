package com.uc.download.view;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class EditLayoutToggleClick implements View.OnClickListener {
	private DownloadEditLayout editLayout;

	EditLayoutToggleClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (Build.VERSION.SDK_INT > 7) {
			Animation animation = editLayout.hintView.getAnimation();
			// Cancels a running hint animation only while the hint is not visible (0 is
			// View.VISIBLE).
			if (animation != null && animation.hasStarted() && !animation.hasEnded() && editLayout.hintView.getVisibility() != 0) {
				animation.cancel();
			}
		}
		// editShown decides the direction: shown hides, hidden shows.
		if (editLayout.editShown) {
			editLayout.hideEditLayout();
		} else {
			editLayout.showEditLayout();
		}
	}
}
