/*
 * Pairs one row view with the cards placed in it. It binds a list of records to those cards by
 * position and refreshes all of them.
 */
package com.uc.browser.core.homepage.card.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.SettingsReader;

public final class CardItemHolder implements Cloneable {
	private View view;
	private ArrayList items = new ArrayList();
	
	public final View getView() {
		return this.view;
	}
	
	public final void setView(View view) {
		this.view = view;
	}
	
	public final void addItem(BaseCard card) {
		this.items.add(card);
	}
	
	/**
	 * values is read at the same index as items, so it needs at least as many entries as there are
	 * cards; extra entries are ignored.
	 */
	public final void bindItems(ArrayList values) {
		for (int i = 0; i < this.items.size(); i++) {
			BaseCard card = (BaseCard) this.items.get(i);
			SettingsReader value = (SettingsReader) values.get(i);
			card.bindData(value);
		}
	}
	
	public final int getItemCount() {
		return this.items.size();
	}
	
	public final ArrayList getItems() {
		return this.items;
	}
	
	/**
	 * Calls refresh on each card in the order the cards were added.
	 */
	public final void recycleItems() {
		Iterator i = this.items.iterator();
		while (i.hasNext()) {
			BaseCard card = (BaseCard) i.next();
			card.refresh();
		}
	}
}
