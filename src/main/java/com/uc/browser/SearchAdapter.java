/*
 * Adapter behind the suggestion list. search rebuilds filtered on every call. An empty query
 * yields the hot word and the whole history; a non-empty query yields live suggestions, then
 * history and presets that SuggestMatcher accepts. SearchController, created with this adapter as
 * its observer, can call onSuggestionsUpdated, which reruns the stored query and tells the
 * listener. History and presets are cached until reset or a mode change; getView renders rows and
 * binds each icon to ItemClickListener.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.BrowsingHistoryManager;
import unnamed.StringUtils;
import unnamed.PresetStore;
import unnamed.SearchController;
import unnamed.SearchManager;
import unnamed.SuggestionObserver;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

/**
 * Merges live suggestions, search history and keyword presets into filtered, the list of rows
 * shown; null or empty filtered means no rows. In SearchMode.MODE_KEYWORD (the address panel) the
 * typed URLs and URL presets stand in for the keyword history and keyword presets.
 */
public final class SearchAdapter extends BaseAdapter implements SuggestionObserver {
	/**
	 * Package-visible so that ItemClickListener can read it; may be null.
	 */
	SuggestionCallback listener;
	/**
	 * History loaded lazily by loadHistory and kept until reset or a mode change.
	 */
	private ArrayList baseResults;
	/**
	 * Presets loaded lazily by loadPresets, with the same lifetime; only non-empty queries use
	 * them.
	 */
	private ArrayList dictionaryResults;
	/**
	 * Rows shown; search clears it, and appendMatches may replace it with the list it returns.
	 */
	private ArrayList filtered;
	/**
	 * Created on the first non-empty query; reset on empty queries and by reset().
	 */
	private SearchController suggestions;
	/**
	 * Last query, lower-cased when non-empty; onSuggestionsUpdated searches it again.
	 */
	private String query;
	private SuggestMatcher matcher;
	/**
	 * Stays 0 until setMode is called.
	 */
	private int mode;
	private UrlItem2 defaultItem;
	/** True while a hint delivery reruns the last search (onSuggestionsUpdated). */
	boolean reloading;

	public SearchAdapter() {
		this.baseResults = null;
		this.dictionaryResults = null;
		this.filtered = null;
		this.suggestions = null;
		this.query = null;
		this.matcher = null;
	}

	/**
	 * Wraps each suggestion string as a type 7 item whose address is that string, then clears the
	 * passed vector. Null or empty input returns null rather than an empty vector.
	 */
	private static Vector toItems(Vector suggestions) {
		Vector items = null;
		if (!(suggestions == null || suggestions.isEmpty())) {
			items = new Vector();
			for (int idx = 0; idx < suggestions.size(); idx++) {
				UrlItem2 item = new UrlItem2();
				item.setUrlAddress((String) suggestions.elementAt(idx));
				item.setType(7);
				items.add(item);
			}
			suggestions.clear();
		}
		return items;
	}

	/**
	 * Drops every cached list and the controller's state and notifies, so the list shows no rows.
	 * The controller object, query and hot word are kept.
	 */
	public final void reset() {
		if (this.suggestions != null) {
			this.suggestions.reset();
		}
		if (this.baseResults != null) {
			this.baseResults.clear();
			this.baseResults = null;
		}
		if (this.dictionaryResults != null) {
			this.dictionaryResults.clear();
			this.dictionaryResults = null;
		}
		if (this.filtered != null) {
			this.filtered.clear();
			this.filtered = null;
		}
		notifyDataSetChanged();
	}

	public final void setListener(SuggestionCallback listener) {
		this.listener = listener;
	}

	/** A SearchMode value; a change drops the cached history and presets. */
	public final void setMode(int mode) {
		// Setting the current mode again keeps the caches.
		if (this.mode != mode) {
			this.mode = mode;
			this.baseResults = null;
			this.dictionaryResults = null;
		}
	}

	/**
	 * The hot word shown first for an empty query: title query, address url, type 11. Without
	 * both there is none. The icon URL is not fetched.
	 */
	public final void setDefaultItem(String query, String url, String icon) {
		this.defaultItem = null;
		if (StringUtils.isNotEmpty(query) && StringUtils.isNotEmpty(url)) {
			this.defaultItem = new UrlItem2();
			this.defaultItem.setUrlTitle(query);
			this.defaultItem.setUrlAddress(url);
			this.defaultItem.setType(11);
		}
	}

	private ArrayList loadHistory() {
		return this.mode == SearchMode.MODE_KEYWORD ? BrowsingHistoryManager.getFilteredEntries()
				: SearchManager.getInstance().getHistoryList();
	}

	private ArrayList loadPresets() {
		return this.mode == SearchMode.MODE_KEYWORD ? PresetStore.getInstance().getUrlPresets()
				: PresetStore.getInstance().getKeywordPresets();
	}

	/**
	 * Rebuilds filtered for target and notifies observers even when a step throws, in which case
	 * only the rows added so far are shown.
	 */
	public final void search(String target) {
		try {
			if (this.filtered == null) {
				this.filtered = new ArrayList();
			} else {
				this.filtered.clear();
			}
			if (this.matcher == null) {
				this.matcher = new SearchMatcher();
			}
			// The empty-query list is the hot word, then every history entry unfiltered, with no
			// suggestions or presets; the controller's query is cleared as well.
			if (StringUtils.isEmpty(target)) {
				this.query = target;
				if (this.suggestions != null) {
					this.suggestions.reset();
					this.suggestions.clearQuery();
				}
				if (this.defaultItem != null) {
					this.filtered.add(this.defaultItem);
				}
				if (this.baseResults == null) {
					this.baseResults = loadHistory();
				}
				if (this.baseResults != null) {
					this.filtered.addAll(this.baseResults);
				}
			} else {
				// Lower-casing here suits SearchMatcher, which looks for the keyword in
				// lower-cased URLs and titles.
				this.query = target.toLowerCase();
				if (this.suggestions == null) {
					this.suggestions = new SearchController(this);
				}
				// Suggestions go first in filtered; history and presets are then passed through
				// com.google.android.gcm.AppUtils.appendMatches with 5.
				Vector items = toItems(this.suggestions.search(this.query));
				if (items != null) {
					this.filtered.addAll(items);
				}
				if (this.baseResults == null) {
					this.baseResults = loadHistory();
				}
				// appendMatches returns the list to keep, so filtered is reassigned after each
				// merge.
				this.filtered = com.google.android.gcm.AppUtils.appendMatches(this.query, this.baseResults, this.filtered, this.matcher,5);
				if (this.dictionaryResults == null) {
					this.dictionaryResults = loadPresets();
				}
				this.filtered = com.google.android.gcm.AppUtils.appendMatches(this.query, this.dictionaryResults, this.filtered, this.matcher,5);
			}
		} catch (Exception e) {
		} finally {
			notifyDataSetChanged();
		}
	}

	@Override
	public final void onSuggestionsUpdated() {
		this.reloading = true;
		search(this.query);
		if (this.listener != null) {
			this.listener.onReloaded();
		}
	}

	public final int getCount() {
		return this.filtered == null ? 0 : this.filtered.size();
	}

	/**
	 * The position is taken modulo the size, so with 3 rows position 4 returns row 1; a negative
	 * position still gives a negative index.
	 */
	public final Object getItem(int position) {
		return (this.filtered == null) || (this.filtered.size() == 0) ? null
				: (UrlItem2) this.filtered.get(position % this.filtered.size());
	}

	/**
	 * Every row reports id 0.
	 */
	public final long getItemId(int position) {
		return 0L;
	}

	/**
	 * Returns null for a position outside filtered. Otherwise it reuses convertView or inflates a
	 * row, then sets the text, theme color, background and icon.
	 */
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;
		if ((this.filtered == null) || (this.filtered.size() == 0) || (position < 0 || position >= this.filtered.size())) {
			return null;
		}
		ThemeResourceManager rm = ThemeResourceManager.getInstance();
		int textColor = ThemeResourceManager.getColor(47);
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_adapter, viewGroup, false);
		}
		TextView textView = (TextView) view.findViewById(R.id.text_view);
		UrlItem2 item = (UrlItem2) this.filtered.get(position);
		// Shows the title when com.google.android.gcm.AppUtils.isEmpty is true for the URL, otherwise the URL.
		String text = com.google.android.gcm.AppUtils.isEmpty(item.getUrlAddress()) ? item.getUrlTitle()
				: item.getUrlAddress();
		String displayText = StringUtils.toDisplayText(text);
		textView.setText(displayText);
		textView.setTextColor(textColor);
		view.setBackgroundDrawable(rm.getDrawable2(10415));
		Drawable icon = rm.getDrawable2(10362);
		ImageView iconView = (ImageView) view.findViewById(R.id.local_image_view);
		iconView.setImageDrawable(icon);
		// A new listener is bound on every call, so a recycled view never keeps its previous row's
		// position.
		iconView.setOnClickListener(new ItemClickListener(this, position, displayText));
		return view;
	}
}
