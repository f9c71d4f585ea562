/*
 * On click, submits and finishes the search, with searchType first set to 0, when owner.inputSet
 * is true; otherwise it calls resetState.
 */
package com.uc.browser;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener
{
	
	private SearchWebView owner;

	SearchButtonClickListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		if (owner.inputSet)
		{
			owner.searchType = 0;
			owner.onSearchSubmit(owner.searchInput.getText().toString());
			owner.finishSearch();
		}
		else
			owner.resetState();
	}
	
}
