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
			Animation animation = editLayout.editPanel.getAnimation();
			// Cancels a running panel animation only while the panel is not visible (0 is
			// View.VISIBLE).
			if (animation != null && animation.hasStarted() && !animation.hasEnded() && editLayout.editPanel.getVisibility() != 0) {
				animation.cancel();
			}
		}
		// editVisible decides the direction: shown hides, hidden shows.
		if (editLayout.editVisible) {
			editLayout.hideEditPanel();
		} else {
			editLayout.showEditPanel();
		}
	}
}
