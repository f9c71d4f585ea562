/*
 * Keeps the search bar in step with the input text. onTextChanged resets ad statistics and
 * switches the hint label, clear button and inputSet marker, depending on whether the field is now
 * empty, filled in one change or otherwise edited. afterTextChanged then hides the engine panel,
 * refreshes results for the trimmed text, and sets the icon and back button depending on whether
 * the text looks like an address or command.
 */
package com.uc.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import unnamed.AppConfig;
import unnamed.StatsReporter;
import unnamed.ThemeResourceManager;

/**
* 对输入框进行控制
* 文字改变时,触发此方法
*/
final class SearchTextWatcher implements TextWatcher
{

	private SearchWebView owner;

	SearchTextWatcher(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// The engine panel is hidden on every text change.
		owner.enginePanel.setVisibility(View.GONE);
		String text = s.toString().trim();
		owner.updateResults(text);
		// Address-like or command-prefixed text, such as 't:x' or 'ext:x', gets a fixed icon and a
		// disabled back button; any other text gets the engine icon for the current night setting.
		if (com.google.android.gcm.AppUtils.isAppStoreUrl(text) || com.google.android.gcm.AppUtils.isLocalDocumentUrl(text) || text.startsWith("t:") || text.startsWith("ext:") || text.startsWith("http://command/command=") || com.google.android.gcm.AppUtils.looksLikeWebAddress(text))
		{
			owner.searchIconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10011));
			owner.backButton.setEnabled(false);
		}
		else
		{
			owner.searchIconView.setImageDrawable(SearchWebView.getIconDrawable(owner, AppConfig.getSettings().isNightMode()));
			owner.backButton.setEnabled(true);
			// The long hint is set only in page mode and only for non-empty trimmed text.
			if (owner.containerType == SearchMode.MODE_PAGE)
				if (com.google.android.gcm.AppUtils.isNotEmpty(text))
					owner.searchIcon.setLabelText(owner.hintTextLong);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (owner.searchInput.getText().length() == 0) //输入框没内容
		{
			StatsReporter.adGoCount = 5;
			StatsReporter.adPosition = -1;
			// 输入框清空后更新联想词
			SearchWebView.markInputSet(owner); 
			owner.searchIcon.setLabelText(owner.hintText);
			owner.searchInput.setTextColor(ThemeResourceManager.getInstance().getColor(46));
			SearchWebView.setViewVisible(false, owner.clearButton);
		}
		else 
			if (owner.searchInput.getText().length() == count) //输入框有内容，更新联想词 
		{
			// 输入框内容与记录的联想词不一致时还原统计标记
			if (owner.searchInput.getText() == null || com.google.android.gcm.AppUtils.isEmpty(owner.inputText) || !owner.inputText.equals(owner.searchInput.getText().toString()))
			{
				StatsReporter.adGoCount = 5;
				StatsReporter.adPosition = -1;
			}
			
			// This branch runs when one change inserted every character now in the field, as when
			// 'abc' arrives at once. If that text equals the stored inputText and inputSet is
			// false, the default hint stays; otherwise the alternate hint shows and the input is
			// marked set.
			if (owner.inputSet || !owner.searchInput.getText().toString().equals(owner.inputText))
			{
				owner.searchIcon.setLabelText(owner.hintTextAlt);
				SearchWebView.markInputSet(owner);
			}
			else
			{
				owner.searchIcon.setLabelText(owner.hintText);
			}
			
			owner.suggestionList.setNextFocusUpId(owner.searchInput.getId());
			SearchWebView.setViewVisible(true, owner.clearButton);
		}
		else 
			if (start > 0 || count > 0) //有选中的内容或于上一次字符数不一致
		{
			// Other edits with a start past 0 or with inserted characters show the alternate hint;
			// a deletion at position 0 that leaves text (start 0, count 0) changes nothing here.
			owner.searchIcon.setLabelText(owner.hintTextAlt);
			SearchWebView.markInputSet(owner); 
		}
	}
}
