/*
 * The same cache for view-type-0 rows, plus the status icon that bindItemStatus shows, spins or
 * hides.
 */
package com.uc.feedback.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolderWithStatus {
	ImageView statusIcon;
	TextView statusText;
	TextView contentText;
	TextView timeText;
	ImageView iconView;
}
