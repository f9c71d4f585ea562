/*
 * Feeds the feedback history list with the list taken from FeedbackManager at construction,
 * showing it newest first and binding each row's title, time and unread count. Each row's click
 * listener reports the tapped feedback through callback, which setCallback must supply to be
 * reached.
 */
package com.uc.feedback.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.uc.browser.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Feedback;
import unnamed.FeedbackManager;
import unnamed.NullSafeAdapter;
import unnamed.ThemeResourceManager;

/**
 * 反馈历史列表适配器
 */
public final class FeedbackHistoryAdapter extends NullSafeAdapter {
	private Context context;
	private ArrayList items;
	private String[] titles;
	private SimpleDateFormat dateFormat;
	FeedbackActionListener callback;

	public FeedbackHistoryAdapter(final Context context) {
		super();
		this.context = context;
	    final FeedbackManager manager = FeedbackManager.getInstance();
		this.items = manager.getFeedbacks();
		// Problem type titles, indexed by Feedback.getProblemType() in getView.
		this.titles = ThemeResourceManager.getInstance().getStringArray(5);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 设置用户请求详情回调对象
	 * @return void
	 */
	public final void setCallback(FeedbackActionListener callback) {
		this.callback = callback;
	}

	/**
	 * 以下为数据适配器接口
	*/
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	// 列表倒序显示，最新的反馈在最前
	@Override
	public final Object getItem(final int position) {
		// Example: with 5 items, position 0 maps to index 4 and position 4 to index 0.
		return items == null ? null : items.get(this.getCount() - position - 1);
	}

	@Override
	public final long getItemId(final int position) {
		// Ids run downward from the count, e.g. 5, 4, 3, 2, 1 for 5 items.
		return this.getCount() - position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Feedback feedback = (Feedback) getItem(position);
		
		ItemViewHolder2 holder = null;
		// Rows are recycled: a holder is made only on a fresh inflate, and the inflated root must
		// be a FeedbackItemView for the cast.
		if (convertView == null) {
			holder = new ItemViewHolder2();
			LayoutInflater factory = LayoutInflater.from(this.context);
			convertView = factory.inflate(R.layout.feedback_navi_view_item1, parent, false);
			holder.itemView = (FeedbackItemView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder2) convertView.getTag();
		}
		holder.itemView.setTitle(this.titles[feedback.getProblemType()]);
		holder.itemView.setDesc(dateFormat.format(new Date(feedback.getTime())));
		holder.itemView.setUnread(feedback.getUnreadCount());
		// A new listener is set on every bind so a recycled row reports the feedback it now shows.
		holder.itemView.setOnClickListener(new HistoryItemClickListener(this, feedback));
		
		return convertView;
	}

}
