/*
 * Opens a single-choice dialog listing the form's feedback types when the type row is tapped. The
 * choice is handled by a DialogOptionClickListener bound to the form, and the positive button only
 * dismisses the dialog.
 */
package com.uc.feedback.view;

import android.view.View;

import unnamed.ThemeResourceManager;
import unnamed.AlertDialogBuilder;

final class TypeClickListener implements View.OnClickListener {
	private FeedbackSubmitView owner;

	TypeClickListener(FeedbackSubmitView submitview) {
		owner = submitview;
	}

	public final void onClick(View v) {
		AlertDialogBuilder dialogtype = new AlertDialogBuilder(
				owner.getContext());
		dialogtype.setTitle(ThemeResourceManager.getInstance().getString(195));
		dialogtype.setIcon(ThemeResourceManager.getInstance()
				.getDrawable2(10094));
		// The dialog opens with position 0 checked every time; typeIndex is not read here.
		dialogtype.setSingleChoiceItems(owner.typeOptions, 0,
				new DialogOptionClickListener(owner));
		dialogtype.setPositiveButton(ThemeResourceManager.getInstance()
				.getString(19), new DismissDialogListener());
		dialogtype.show();
	}
}
