/*
 * Caches the views of a view-type-1 row so that getView skips findViewById on reuse.
 */
package com.uc.feedback.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView timeText;
	TextView statusText;
	TextView contentText;
	ImageView iconView;
}
