/*
 * Feeds the manager's card configs to its ListView, one row per entry in layout.cards, with a
 * title, a subtitle and a check box. The check state lives in the layout's checked array, not in
 * the views, so every getView resets a recycled row from that array. getItem and getItemId return
 * null and 0, so rows are addressed only by position, which is stored in each box's tag for
 * CardCheckedChangeListener.
 */
package com.uc.browser.core.homepage.card.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.uc.browser.R;

import unnamed.FrameConfig;
import unnamed.NotificationHelper;
import unnamed.NullSafeAdapter;
import unnamed.ThemeResourceManager;

final class CardListAdapter extends NullSafeAdapter {
	/**
	 * Package-visible so CardCheckedChangeListener can reach cards and checked through the
	 * adapter.
	 */
	final CardManagerLayout layout;
	private LayoutInflater inflater;
	
	public CardListAdapter(CardManagerLayout layout) {
		this.layout = layout;
		this.inflater = LayoutInflater.from(layout.context);
	}
	
	@Override
	public final int getCount() {
		int count;
		// A null list gives an empty list view.
		if (this.layout.cards == null) {
			count = 0;
		} else {
			count = this.layout.cards.size();
		}
		
		return count;
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Theme colors and the check-box drawable are applied only when a row is first inflated;
		// recycled rows keep them and only get new content below.
		if (convertView == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.card_list_adapter, parent,
					false);
			view.setBackgroundColor(ThemeResourceManager.getInstance()
					.getColor(21));
			holder.title = (TextView) view.findViewById(R.id.title_2);
			holder.title.setTextColor(ThemeResourceManager.getInstance()
					.getColor(24));
			holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			holder.subtitle.setTextColor(ThemeResourceManager.getInstance()
					.getColor(25));
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			
			Drawable drawable = NotificationHelper.createDefaultStateDrawable();
			// setCompoundDrawables uses the drawable's bounds as set, so they are fixed to its
			// minimum size before it is placed to the right of the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.checkBox.setCompoundDrawables(null, null, drawable, null);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		FrameConfig config = (FrameConfig) this.layout.cards.get(position);
		holder.title.setText(config.title);
		holder.subtitle.setText(config.content);
		holder.checkBox.setTag(Integer.valueOf(position));
		// The old listener is removed before setChecked, so restoring the saved state neither
		// sends a report nor writes into the flag of the position the recycled box last showed.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(this.layout.checked[position]);
		CardCheckedChangeListener listener = new CardCheckedChangeListener(
				this);
		holder.checkBox.setOnCheckedChangeListener(listener);
		return view;
	}
}
