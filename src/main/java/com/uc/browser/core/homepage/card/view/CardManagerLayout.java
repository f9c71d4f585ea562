/*
 * Card manager screen: a title bar over a list of card configs with check boxes, followed by a
 * footer text, all colored from ThemeResourceManager. setCards loads the list and seeds checked
 * from CardConfigManager's hidden ids. After that, the adapter and the check-box listeners keep
 * checked in step with the user. Leaving, by the back key or a tap on the title bar, hands the ids
 * of unchecked cards to onSelectionSaved. Checking is capped at CardConfigManager's maximum, and a
 * dialog's buttons set the final state.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.uc.browser.R;

import com.uc.browser.UCTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CardConfigManager;
import unnamed.EventTracker;
import unnamed.FrameConfig;
import unnamed.StatReporter2;
import unnamed.ThemeResourceManager;

public class CardManagerLayout extends LinearLayout {
	/**
	 * Package-visible for BackClickListener and the footer listener; while it is null, leaving
	 * saves nothing.
	 */
	CardManagerListener listener;
	Context context;
	private ListView listView;
	private TextView footerText;
	private UCTitleBar titleBar;
	private CardListAdapter adapter;
	/**
	 * cards and checked are parallel: checked[i] is the state of cards.get(i), and setCards
	 * rebuilds both together.
	 */
	ArrayList cards;
	boolean[] checked;
	
	public CardManagerLayout(Context context) {
		super(context);
		// 1 is LinearLayout.VERTICAL, stacking the title bar above the list.
		setOrientation(1);
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(21));
		this.context = context;
		this.titleBar = new UCTitleBar(this.context);
		
		this.titleBar.setText(ThemeResourceManager.getInstance().getString(416));
		this.titleBar.setOnClickListener(new BackClickListener(this));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title bar spans the width at its
		// natural height.
		addView(this.titleBar, new LinearLayout.LayoutParams(-1, -2));
		this.listView = new ListView(this.context);
		
		this.listView.setDivider(new ColorDrawable(ThemeResourceManager.getInstance().getColor(23)));
		this.listView.setDividerHeight(1);
		// A transparent cache color hint keeps the list from filling with a default color while
		// scrolling over the themed background.
		this.listView.setCacheColorHint(0);
		this.listView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(21));
		addView(this.listView, new LinearLayout.LayoutParams(-1, -1));
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(1);
		View divider = new View(this.context);
		
		divider.setBackgroundColor(ThemeResourceManager.getInstance().getColor(23));
		divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		layout.addView(divider);
		this.footerText = new TextView(this.context);
		
		this.footerText.setTextColor(ThemeResourceManager.getInstance().getColor(457));
		this.footerText.setText(ThemeResourceManager.getInstance().getString(420));
		// Gravity 17 centers the text, and unit 2 in setTextSize means the size is in sp.
		this.footerText.setGravity(17);
		this.footerText.setTextSize(2, 10.0F);
		int padding = this.context.getResources().getDimensionPixelSize(R.dimen.card_manager_layout_padding);
		this.footerText.setLayoutParams(new LinearLayout.LayoutParams(-1, padding));
		this.footerText.setOnClickListener(new ManagerActionClickListener(this));
		layout.addView(this.footerText);
		// The footer is a ListView child, so it must carry AbsListView.LayoutParams.
		layout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		// No list divider is drawn above the footer; the footer's own divider view takes its
		// place.
		this.listView.setFooterDividersEnabled(false);
		this.listView.addFooterView(layout);
		this.adapter = new CardListAdapter(this);
		this.listView.setAdapter(this.adapter);
	}
	
	public void setCardManagerListener(CardManagerListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// With a listener, the back key saves the selection and is consumed; without one, the
		// default key handling runs.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && (this.listener != null) ) {
			this.listener.onSelectionSaved(getUncheckedIds());
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Collects the frameId of every card whose flag is false, in list order. For example, checked
	 * {true, false, false} gives the ids of cards 1 and 2. setCards must have run with a non-null
	 * list, as checked is read without a null check.
	 */
	final ArrayList getUncheckedIds() {
		ArrayList ids = new ArrayList();
		int length = this.checked.length;
		for (int index = 0; index < length; index++) {
			if (!this.checked[index]) {
				ids.add(Integer.valueOf(((FrameConfig) this.cards.get(index)).frameId));
			}
		}
		return ids;
	}
	
	// Shown when checking another card would reach the maximum card count.
	static void showCardLimitDialog(CardManagerLayout layout, CompoundButton button, int position) {
		// No dialog appears before a list is loaded; the positive button stores true for the
		// position, and the negative one clears it and unchecks the box.
		if (layout.checked != null) {
			AlertDialogBuilder builder = new AlertDialogBuilder(layout.context);
			builder.setTitle(ThemeResourceManager.getInstance().getString(410));
			builder.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
			builder.setMessage(ThemeResourceManager.getInstance().getString(417));
			builder.setPositiveButton(ThemeResourceManager.getInstance().getString(532),
					new ConfirmClickListener(layout, position));
			builder.setNegativeButton(ThemeResourceManager.getInstance().getString(51),
					new CancelClickListener(layout, position, button));
			builder.show();
		}
	}
	
	/**
	 * Counts the true flags, giving 0 before any list is loaded.
	 */
	static int countCheckedCards(CardManagerLayout layout) {
		int count = 0;
		if (layout.checked != null) {
			int length = layout.checked.length;
			for (int index = 0; index < length; index++) {
				if (layout.checked[index]) {
					count++;
				}
			}
		}
		return count;
	}
	
	public final void setCards(ArrayList cards) {
		// Hidden ids are read before the list is replaced; the list is kept by reference, and each
		// card starts checked unless its frameId is among them.
		List hiddenIds = CardConfigManager.getInstance().getHiddenIds();
		this.cards = cards;
		if (this.cards != null) {
			int length = this.cards.size();
			this.checked = new boolean[length];
			for (int index = 0; index < length; index++) {
				FrameConfig config = (FrameConfig) this.cards.get(index);
				// "^ true" negates, so a hidden card starts unchecked.
				this.checked[index] = (hiddenIds.contains(config.frameId) ^ true);
			}
		}
		// Makes the list rebuild its rows from the new cards and flags.
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends one stat event in category "card" with action "manage". It carries the card id, the
	 * status as passed (CardCheckedChangeListener uses 1 for checked and 0 for unchecked) and a
	 * count of 1.
	 */
	public static void reportCardOperation(String cardId, int status) {
		EventTracker tracker = EventTracker.create();
		HashMap map = new HashMap();
		map.put("_opcard", cardId);
		map.put("_status", String.valueOf(status));
		tracker.putAll(map).putLong("_opcnt", 1L);
		StatReporter2.report("impot", tracker.setCategory("card").setAction("manage"));
	}
}
