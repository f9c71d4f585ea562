/*
 * Handles a click on one engine in an engine panel page: it makes that page's category current,
 * selects the engine by its position among the page's views, hides the panel, shows the engine's
 * image as the search icon and, on a search page, submits the current input again; finally it
 * posts an engine-selected event and records statistics.
 */
package com.uc.browser;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.UrlItem2;

// 结果项点击后选中
final class ResultItemClickListener implements View.OnClickListener
{

	private SearchWebView owner;
	private ArrayList items;
	private int fragmentIndex;
	private ArrayList results;

	ResultItemClickListener(SearchWebView owner, ArrayList views, int fragmentIndex, ArrayList results)
	{
		this.owner = owner;
		this.items = views;
		this.fragmentIndex = fragmentIndex;
		this.results = results;
	}

	@Override
	public final void onClick(final View view)
	{
		// Nothing happens while the owner has no current group.
		if (owner.currentGroup != null)
		{
			// items and results are parallel lists, so a view's position in items also indexes its
			// engine in results; a view not in items is ignored.
			final int index = items.indexOf(view);
			if (index != -1)
			{
				owner.currentGroup = (SearchCategory) owner.engineCategories.get(fragmentIndex);
				SearchManager.getInstance().selectCategoryIndex(fragmentIndex);
				owner.currentGroup.selectEngine(index);
				SearchWebView.hideEnginePanel(owner);

				owner.iconDrawable = new BitmapDrawable(((UrlItem2) results.get(index)).getUrlImage());
				Drawable drawable = SearchWebView.getIconDrawable(owner, false);
				owner.searchIconView.setImageDrawable(drawable);

				if (owner.isSearchPage())
					owner.onSearchSubmit(owner.searchInput.getText().toString());

				AppContext.dispatcher.post(StatKeys.ENGINE_SELECTED);
				StatLogger.recordStat("f09");
				StatLogger.recordStat("f09_" + owner.currentGroup.getName() + "_" + ((UrlItem2) results.get(index)).getUrlTitle());
			}
		}
	}
}
