/*
 * Handles a tap on a suggestion: it records position and operation for ad statistics, maps the
 * suggestion type to an adGoCount value and stat key, stores the suggestion and its type on the
 * owner, and submits the suggestion's address.
 */
package com.uc.browser;

import android.view.View;
import android.widget.AdapterView;

import unnamed.StatsReporter;
import unnamed.StatLogger;
import unnamed.UrlItem2;

final class SuggestItemClickListener implements AdapterView.OnItemClickListener
{
	private SearchWebView owner;

	SuggestItemClickListener(SearchWebView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(final AdapterView parentView, final View clickedView, final int position, final long id)
	{
		// 统计用
		StatsReporter.adPosition = position;

		final SearchAdapter adapter = owner.suggestionAdapter;
		StatsReporter.adOperation = 1;
		
		// 按联想项类型记录统计
		switch (((UrlItem2) adapter.getItem(position)).getType())
		{
			// Each listed type sets its own adGoCount and stat key, for example type 3 gives 4 and
			// 'f06'; types 6, 9, 10, 11 and any other unlisted type leave adGoCount as it was.
			case 1:
				StatsReporter.adGoCount = 3;
				StatLogger.recordStat("f14");
				break;
			case 2:
				StatsReporter.adGoCount = 6;
				StatLogger.recordStat("f17");
				break;
			case 3:
				StatsReporter.adGoCount = 4;
				StatLogger.recordStat("f06");
				break;
			case 4:
				StatsReporter.adGoCount = 2;
				StatLogger.recordStat("f07");
				break;
			case 5:
				StatsReporter.adGoCount = 9;
				StatLogger.recordStat("f12");
				break;
			case 7:
				StatsReporter.adGoCount = 8;
				StatLogger.recordStat("f05");
				break;
			case 8:
				StatsReporter.adGoCount = 5;
				StatLogger.recordStat("f15");
				break;
			case 12:
				StatsReporter.adGoCount = 7;
				StatLogger.recordStat("f11");
				break;
			case 101:
				StatsReporter.adGoCount = 10;
				StatLogger.recordStat("f16");
				break;
			default:
				break;
		}

		// currentSuggestion, searchType and hasClickedItem are all updated before onSearchSubmit
		// runs.
		UrlItem2 selectedSuggestion = (UrlItem2) parentView.getItemAtPosition(position);
		owner.currentSuggestion = selectedSuggestion;
		owner.searchType = selectedSuggestion.getType();
		owner.hasClickedItem = false;

		owner.onSearchSubmit(selectedSuggestion.getUrlAddress());
		if (owner.searchType == 11)
			StatsReporter.reportQsCount("_qshwu");
		
		StatLogger.recordStat("f_07"); // 统计点击总次数
	}
}
