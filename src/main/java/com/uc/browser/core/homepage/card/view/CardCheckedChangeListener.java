/*
 * Reacts to a check box being toggled in the manager list. It reports the change, then stores the
 * new state in the layout's checked array. When checking would go past the maximum, it stores
 * nothing and lets the limit dialog decide instead.
 */
package com.uc.browser.core.homepage.card.view;

import android.widget.CompoundButton;

import unnamed.CardConfigManager;
import unnamed.FrameConfig;

final class CardCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	private CardListAdapter adapter;
	
	CardCheckedChangeListener(CardListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The tag is the list position that CardListAdapter.getView sets, which maps the box back
		// to cards and checked.
		int position = ((Integer) buttonView.getTag()).intValue();
		FrameConfig config = (FrameConfig) this.adapter.layout.cards
				.get(position);
		// This runs before the limit check, so a check that gets blocked is still reported as 1.
		CardManagerLayout.reportCardOperation(String.valueOf(config.frameId),
				isChecked ? 1 : 0);
		if (isChecked) {
			int maxCards = CardConfigManager.getInstance().getMaxCards();
			
			// The count leaves out this box because its flag is not yet stored. For example, with
			// a maximum of 5 and 5 already checked, the dialog shows and checked[position] stays
			// false while the box appears checked.
			if (CardManagerLayout.countCheckedCards(this.adapter.layout) >= maxCards) {
				CardManagerLayout.showCardLimitDialog(this.adapter.layout,
						buttonView, position);
				return;
			}
		}
		
		this.adapter.layout.checked[position] = isChecked;
	}
}
