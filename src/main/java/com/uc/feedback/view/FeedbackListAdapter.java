/*
 * Feeds a list that shows one feedback thread. Row 0 shows the feedback's own description and
 * time, and each later row shows one item from its list, shifted down by one. Items of type 2 use
 * a plain layout with HTML-rendered text, and all other rows use a layout whose status icon
 * follows the item's status. reloadItems re-reads the items and redraws the list after the
 * feedback's contents change.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import com.uc.browser.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ThemeResourceManager;
import unnamed.Feedback;
import unnamed.FeedbackItem;
import unnamed.NullSafeAdapter;

public final class FeedbackListAdapter extends NullSafeAdapter {
	private Feedback feedbackData;
	private Context context;
	private SimpleDateFormat dateFormat;
	/**
	 * Cached list from feedbackData.getItems(). It stays null when the adapter was built without
	 * feedback, which leaves only the header row.
	 */
	private ArrayList items;
	/**
	 * Guards the replacement of items in reloadItems.
	 */
	private final Object lock;

	public FeedbackListAdapter(Context context, Feedback data) {
		lock = new Object();

		this.context = context;
		feedbackData = data;
		// "HH" is a 24-hour field, so 13:05:09 prints as 13:05:09.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (feedbackData != null) {
			items = feedbackData.getItems();
		}
	}

	/**
	 * Sets the status-row icons, colours and background for one row. A null item skips the status
	 * switch, so only the theme values are applied.
	 */
	private static void bindItemStatus(
			ItemViewHolderWithStatus holder,
			FeedbackItem item) {
		holder.iconView.setImageDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10150));
		if (item != null) {
			// Status 2 is set on a newly sent follow-up, 3 by SubmitCallback on success, and 1 on
			// failure. Any other value leaves the status icon as the recycled view last had it.
			switch (item.getStatus()) {
			case 2:
				// A pivot of (0.5, 0.5) relative to the view spins the icon about its centre. One
				// full turn takes 3000 ms, and a repeat count of -1 repeats without end.
				RotateAnimation animation = new RotateAnimation(0.0F, 360.0F,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				animation.setDuration(3000L);
				animation.setRepeatCount(-1);

				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageDrawable(ThemeResourceManager
						.getInstance().getDrawable2(10147));
				holder.statusIcon.startAnimation(animation);
				break;
			case 3:
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageDrawable(ThemeResourceManager
						.getInstance().getDrawable2(10146));
				// Clearing stops a spin left over from when this recycled row last showed a
				// status-2 item.
				holder.statusIcon.clearAnimation();
				break;
			case 1:
				holder.statusIcon.setVisibility(View.INVISIBLE);
				holder.statusIcon.clearAnimation();
				break;
			default:
				break;
			}

		}

		holder.statusText.setTextColor(ThemeResourceManager.getInstance()
				.getColor(397));
		holder.contentText.setTextColor(ThemeResourceManager.getInstance()
				.getColor(398));
		holder.timeText.setTextColor(ThemeResourceManager.getInstance()
				.getColor(396));
		holder.contentText.setBackgroundDrawable(ThemeResourceManager
				.getInstance().getDrawable2(10151));
	}

	/**
	 * Re-reads the list under the lock, then calls notifyDataSetChanged outside it so the list
	 * redraws with the new count. With no feedback it does nothing.
	 */
	public final void reloadItems() {
		if (feedbackData != null) {
			synchronized (lock) {
				items = feedbackData.getItems();
			}
			notifyDataSetChanged();
		}
	}

	public final int getCount() {
		// One extra row is counted for the header. Example: 3 items give a count of 4, and with no
		// item list the count is 1.
		return items != null ? items.size() + 1 : 1;
	}

	public final Object getItem(int position) {
		// Takes an index into items, not a list position; callers pass position - 1.
		return items != null ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Row 0, items of type 1 and items of any unknown type map to 0, and items of type 2 map to 1.
	 * These two values must match getViewTypeCount, so that a recycled convertView always carries
	 * the holder class that getView casts to. Example: position 3 reads item index 2.
	 */
	public final int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		FeedbackItem object = (FeedbackItem) getItem(position - 1);
		switch (object.getType()) {
		case 1:
			return 0;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * Inflates a row only when convertView is null and otherwise reuses the holder stored in its
	 * tag. It then binds texts, colours and icons on every call, because a recycled row still
	 * shows its previous contents.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		ItemViewHolderWithStatus holderWithStatus;
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				holderWithStatus = new ItemViewHolderWithStatus();
				convertView = LayoutInflater.from(context).inflate(R.layout.feedback_list_adapter_2,
						parent, false);
				holderWithStatus.iconView = ((ImageView) convertView
						.findViewById(R.id.icon_view));
				holderWithStatus.contentText = ((TextView) convertView
						.findViewById(R.id.desc_view_2));
				holderWithStatus.statusText = ((TextView) convertView
						.findViewById(R.id.status_text_2));
				holderWithStatus.timeText = ((TextView) convertView
						.findViewById(R.id.time_text));
				holderWithStatus.statusIcon = ((ImageView) convertView
						.findViewById(R.id.icon_view_2));
				convertView.setTag(holderWithStatus);
			} else {
				holderWithStatus = (ItemViewHolderWithStatus) convertView
						.getTag();
			}

			// The header passes a null item, so its status icon is hidden here.
			if (position == 0) {
				bindItemStatus(holderWithStatus, null);
				holderWithStatus.statusIcon.setVisibility(View.INVISIBLE);
				holderWithStatus.statusIcon.clearAnimation();
				holderWithStatus.contentText.setText(feedbackData.getDescription());
				holderWithStatus.statusText.setText(ThemeResourceManager
						.getInstance().getString(344));
				holderWithStatus.timeText.setText(dateFormat.format(new Date(
						feedbackData.getTime())));
			} else {
				FeedbackItem item = (FeedbackItem) getItem(position - 1);
				bindItemStatus(holderWithStatus, item);
				holderWithStatus.contentText.setText(item.getContent());
				holderWithStatus.statusText.setText(ThemeResourceManager
						.getInstance().getString(344));
				holderWithStatus.timeText.setText(dateFormat.format(new Date(
						item.getTime())));
			}
			break;
		case 1:
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.feedback_list_adapter,
						parent, false);
				holder.iconView = ((ImageView) convertView
						.findViewById(R.id.icon_view));
				holder.contentText = ((TextView) convertView
						.findViewById(R.id.desc_view_2));
				holder.statusText = ((TextView) convertView
						.findViewById(R.id.status_text_2));
				holder.timeText = ((TextView) convertView
						.findViewById(R.id.time_text));
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			holder.iconView.setImageDrawable(ThemeResourceManager.getInstance()
					.getDrawable2(10148));
			holder.statusText.setTextColor(ThemeResourceManager.getInstance()
					.getColor(397));
			holder.contentText.setTextColor(ThemeResourceManager.getInstance()
					.getColor(398));
			holder.timeText.setTextColor(ThemeResourceManager.getInstance()
					.getColor(396));
			holder.contentText.setBackgroundDrawable(ThemeResourceManager
					.getInstance().getDrawable2(10149));

			FeedbackItem item = (FeedbackItem) getItem(position - 1);
			holder.iconView.setImageDrawable(ThemeResourceManager.getInstance()
					.getDrawable2(10148));
			// Only this row type parses content as HTML. View type 0 rows set content as plain
			// text, so any markup there shows literally.
			holder.contentText
					.setText(Html.fromHtml(item.getContent()));
			holder.statusText.setText(ThemeResourceManager.getInstance()
					.getString(342));
			holder.timeText.setText(dateFormat.format(new Date(item.getTime())));
			break;
		}

		return convertView;
	}

	/**
	 * Two layouts, matching the two values that getItemViewType returns.
	 */
	public final int getViewTypeCount() {
		return 2;
	}
}
