/*
 * Full-screen search dialog that shows a text input, a suggestion list fed by SearchAdapter, a tab
 * bar of search categories and a grid of engine cards, and turns a submitted query into a search
 * URL for the SearchCallback. The constructor inflates the layout and calls setupViews, which
 * applies the theme, loads the categories into tabs and items, and then builds one card per item;
 * layoutCards later places those cards in rows. showWithQuery and showPanel fill the input and the
 * adapter, show the window and collapse the suggestion panel back to the input. Typing drives
 * afterTextChanged into adapter.search, and onTextChanged updates the hint, the stats and the
 * source-tracking state. sourceType and selectedIndex are set by selectSuggestion and cleared by
 * onTextChanged unless suppressReset is set, and submitSearch passes both to SearchHistory.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.widget.TabViewContainer;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.platform.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationHelper;
import unnamed.SwitchDrawable;
import unnamed.UiMessages;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;
import unnamed.HeartBeatController;
import unnamed.PresetStore;
import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.AppConfig;
import unnamed.LinkUtil;

public final class SearchDialog extends Dialog implements ThemeAware, TextWatcher {
	/**
	 * Copied into searchInput.maxLength in the constructor.
	 */
	private static final int SEARCH_MAX_LENGTH = 60;

	/**
	 * Pixel metrics reloaded from dimensions by layoutCards and buildCards; containerWidth /
	 * cellWidth, in integer division, is the number of cards per row.
	 */
	private int cellHeight;
	private int containerWidth;
	private int cellWidth;
	private Context context;

	private RelativeLayout rootView;

	LinearLayout suggestPanel;

	View overlay;
	private RelativeLayout searchBar;
	ListViewEx suggestList;
	private TextView searchLabel;
	UCEditText searchInput;
	private ImageView searchIcon;

	TabViewContainer tabView;

	private Drawable panelBackground;

	View closeButton;
	ImageView faviconView;
	private RelativeLayout cardContainer;
	private ImageView clearIcon;
	private TextView hintView;
	TextView titleView;

	Animation showAnimation;
	private Animation hideAnimation;

	private String defaultHint;

	private String alternateHint;

	/**
	 * Lets showPanel run layoutCards on its first call only; showWithQuery lays the cards out
	 * every time.
	 */
	private boolean firstShow = true;

	/**
	 * Cleared in onCreate below SDK 8; when false, hide skips the animation and dismisses at once.
	 */
	private boolean animationEnabled = true;
	/**
	 * Multiplies each color channel by the gray level and adds nothing, which darkens icons shown
	 * in night mode.
	 */
	private ColorFilter grayFilter = new LightingColorFilter(Color.GRAY, 0);
	/**
	 * Set while an animated hide is running, so a second hide call does nothing until resetHiding
	 * clears it.
	 */
	boolean hiding = false;

	/**
	 * hide only animates when this is true, and it is consumed (set back to false) as the hide
	 * starts.
	 */
	boolean pendingHide = false;

	/**
	 * Query passed to the last showWithQuery or showPanel; onTextChanged compares the input with
	 * it to tell edited text from the prefilled query.
	 */
	private String lastQuery = "";

	/**
	 * One-shot flag: when set, the next onTextChanged keeps sourceType and selectedIndex instead
	 * of resetting them, then clears the flag.
	 */
	boolean suppressReset = false;

	ArrayList tabs;
	SearchCategory currentTab;
	InputMethodManager inputManager;
	/**
	 * Engines of currentTab; cardViews holds one card per entry at the same index.
	 */
	ArrayList items;
	List cardViews;
	SearchAdapter adapter;

	DialogInterface.OnDismissListener dismissListener;
	SearchCallback callback;

	/**
	 * 3 is the value after a reset; selectSuggestion maps item types 3, 5 and 7 to 0, 1 and 2 for
	 * SearchHistory.
	 */
	int sourceType = 3;

	/**
	 * One-based position of the picked suggestion, or 0 when none was picked since the last edit.
	 */
	int selectedIndex = 0;

	private String currentTabName = null;
	SwitchDrawable loadingDrawable;

	/**
	 * Bitmap that buildIcon wraps for faviconView; it comes from the selected engine.
	 */
	Bitmap pageIcon;
	private ImageView clearButton;

	public SearchDialog(Context ctx) {
		super(ctx, R.style.SearchDialog);
		this.context = ctx;
		inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		rootView = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.search_dialog, null);
		suggestPanel = (LinearLayout) rootView.findViewById(R.id.search_suggestion_panel);
		overlay = rootView.findViewById(R.id.search_input_toggle);
		overlay.setOnClickListener(new SearchToggleListener(this));
		searchBar = (RelativeLayout) rootView.findViewById(R.id.search_input_panel);
		suggestList = (ListViewEx) rootView.findViewById(R.id.search_suggestion_list);
		searchLabel = (TextView) rootView.findViewById(R.id.search_input_label);
		searchLabel.setTextSize(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_7));
		searchInput = (UCEditText) rootView.findViewById(R.id.search_input_edittext);
		searchInput.maxLength = SEARCH_MAX_LENGTH;
		searchIcon = (ImageView) rootView.findViewById(R.id.search_input_icon);
		tabView = new TabViewContainer(ctx);
		tabView.setTabBarStyle(1);
		tabView.setTabBarHeight(ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_translate_animation));
		tabView.setTextSize(ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen));
		tabView.setContentType(0);
		// setupViews needs searchLabel, searchInput, searchIcon and tabView already assigned;
		// through onThemeChanged it also creates loadingDrawable before using it.
		setupViews();
		ThemeResourceManager.getInstance().addObserver(this);
		clearButton = (ImageView) rootView.findViewById(R.id.search_input_clear_button);
		// The clear button is shown only while the input holds at least one character;
		// onTextChanged keeps this in step later.
		setIconVisible(searchInput != null && searchInput.getText().toString().length() > 0, clearButton);
	}

	/**
	 * Static access to buildIcon for callers outside the class.
	 */
	static Drawable iconFor(SearchDialog dialog, boolean grayscale) {
		return dialog.buildIcon(grayscale);
	}

	/**
	 * Returns null when no pageIcon is set; otherwise it wraps the bitmap and, if grayscale is
	 * requested, applies grayFilter.
	 */
	private Drawable buildIcon(boolean grayscale) {
		Drawable drawable;
		if (pageIcon == null) {
			drawable = null;
		} else {
			drawable = new BitmapDrawable(pageIcon);
			if (grayscale) {
				drawable.setColorFilter(grayFilter);
			}
		}
		return drawable;
	}

	/**
	 * Returns null rather than an empty string when the EditText or its Editable is null.
	 */
	public static String textOf(EditText editText) {
		String text;
		if (editText == null || editText.getText() == null) {
			text = null;
		} else {
			text = editText.getText().toString();
		}
		return text;
	}

	// Records which suggestion was picked and what kind of entry it was.
	static void selectSuggestion(SearchDialog dialog, int position) {
		// Example: a tap on row 0 stores selectedIndex 1; a null item is treated as type 3, so
		// sourceType becomes 0, and any type other than 3, 5 or 7 leaves sourceType unchanged.
		dialog.selectedIndex = position + 1;
		UrlItem2 item = (UrlItem2) dialog.adapter.getItem(position);
		switch (item == null ? 3 : item.getType()) {
			case 3:
				dialog.sourceType = 0;
				break;
			case 5:
				dialog.sourceType = 1;
				break;
			case 7:
				dialog.sourceType = 2;
				break;
			default:
				break;
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout; a null icon is
	 * ignored.
	 */
	private static void setIconVisible(boolean visible, ImageView icon) {
		if (icon != null) {
			icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The right edge is inclusive and the bottom edge exclusive: for a 100x40 view, x = 100 counts
	 * as inside but y = 40 does not.
	 */
	static boolean isInside(float x, float y, View view) {
		return view != null && 0.0f <= x && x <= view.getWidth() && 0.0f <= y && y < view.getHeight();
	}

	/**
	 * Puts the cursor after the last character; does nothing if the EditText or its text is null.
	 */
	static void moveCursorToEnd(EditText editText) {
		if (editText != null) {
			String text;
			if (editText.getText() != null) {
				text = editText.getText().toString();
			} else {
				text = null;
			}
			if (text != null) {
				editText.setSelection(text.length());
			}
		}
	}

	/**
	 * Fills tabs, currentTab and items from SearchManager and rebuilds the tab bar.
	 */
	private void loadTabs() {
		// An exception from SearchManager is swallowed and leaves tabs and currentTab as they
		// were, which is null on the first call, so no tabs are built and items stays null.
		try {
			tabs = SearchManager.getInstance().getCategories();
			currentTab = SearchManager.getInstance().getCurrentCategory();
		} catch (Exception exception) {
		}
		// items is assigned only here and only with a non-null currentTab, so later code that
		// reads currentTab after checking items depends on this pairing.
		if (tabs != null && currentTab != null) {
			tabView.clearTabs();
			items = currentTab.getEngines();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			int index = 0;
			while (index < tabs.size()) {
				SearchCategory category = (SearchCategory) tabs.get(index);
				// Null categories get no tab.
				if (category != null) {
					tabView.addTab(rootView, category.getName(), params);
				}
				index++;
			}
			tabView.setTabContent(rootView, new PageSelectListener(this));
			// Selects the tab at SearchManager's stored index.
			tabView.setTab(SearchManager.getInstance().getSelectedIndex());
		}
	}

	/**
	 * Collapses the suggestion panel back to the text input and raises the keyboard. It returns
	 * true only if the panel was not already GONE, so the back key first collapses the panel and
	 * closes the dialog only on a later press.
	 */
	final boolean showSearchInput() {
		boolean hadVisibleInput = false;
		if (suggestPanel.getVisibility() != View.GONE) {
			suggestPanel.setVisibility(View.GONE);
			hadVisibleInput = true;
			overlay.setVisibility(View.GONE);
			searchInput.requestFocus();
			inputManager.showSoftInput(searchInput, 0);
			suggestPanel.startAnimation(hideAnimation);
			searchInput.setNextFocusDownId(suggestList.getId());
		}
		return hadVisibleInput;
	}

	/**
	 * Called when the show animation ends. Always returns true. It only sets the flag that lets the
	 * next animated hide() run.
	 */
	static boolean requestPendingHide(SearchDialog dialog) {
		dialog.pendingHide = true;
		return true;
	}

	/**
	 * Makes the next onTextChanged keep sourceType and selectedIndex; always returns true.
	 */
	static boolean suppressNextReset(SearchDialog dialog) {
		dialog.suppressReset = true;
		return true;
	}

	/**
	 * Opposite of showSearchInput: hides the keyboard and brings the overlay and the panel to the
	 * front so they cover the input.
	 */
	static void showSuggestPanel(SearchDialog dialog) {
		dialog.inputManager.hideSoftInputFromWindow(dialog.searchInput.getWindowToken(), 0);
		dialog.overlay.setVisibility(View.VISIBLE);
		dialog.overlay.bringToFront();
		dialog.suggestPanel.setVisibility(View.VISIBLE);
		dialog.suggestPanel.bringToFront();
		// Card ids equal their index in buildCards, so focus id 0 moves down from the input to the
		// first card.
		if (dialog.cardViews.size() > 0) {
			dialog.searchInput.setNextFocusDownId(0);
		}
		dialog.suggestPanel.startAnimation(dialog.showAnimation);
	}

	/**
	 * Clears hiding so that a later hide can run again; always returns false.
	 */
	static boolean resetHiding(SearchDialog dialog) {
		dialog.hiding = false;
		return false;
	}

	/**
	 * Returns -1 for a view that is not one of the cards.
	 */
	public final int indexOfView(View view) {
		return cardViews.indexOf(view);
	}

	/**
	 * Reapplies theme drawables, colors and sizes to every part of the dialog. setupViews calls it
	 * first, and there it also creates loadingDrawable and finds clearIcon and hintView, which
	 * setupViews then uses.
	 */
	@Override
	public final void onThemeChanged() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Drawable tabNormalDrawable = ThemeResourceManager.getInstance().getDrawable2(10332);
		int tabTextColor = ThemeResourceManager.getInstance().getColor(290);
		tabView.setTabbarBg(NotificationHelper.getDrawable(getContext(), 10331));

		tabView.setTabDrawable(0, NotificationHelper.getDrawable(getContext(), 10331));
		tabView.setTabDrawable(1, tabNormalDrawable);

		tabView.setTabTextColor(0, tabTextColor);
		tabView.setTabTextColor(1, tabTextColor);
		tabView.updateTabStyles();

		// Created once and reused on later theme changes, so the go button keeps the same
		// drawable.
		if (loadingDrawable == null)
			loadingDrawable = new SwitchDrawable();
		loadingDrawable.setMode(2);
		loadingDrawable.setShowBackground(true);
		((ImageView) rootView.findViewById(R.id.search_input_go)).setImageDrawable(loadingDrawable);
		panelBackground = ThemeResourceManager.getInstance().getDrawable2(10098);
		suggestPanel.setBackgroundDrawable(panelBackground);
		searchBar.setBackgroundColor(0);
		suggestList.setDivider(new ColorDrawable(ThemeResourceManager.getInstance().getColor(217)));
		suggestList.setDividerHeight(1);

		hintView = (TextView) rootView.findViewById(R.id.txt_hint);
		hintView.setText(ThemeResourceManager.getInstance().getString(6));

		searchLabel.setBackgroundColor(0);
		searchLabel.setOnTouchListener(new SearchTouchListener(this));

		searchInput.setTextSize(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen));
		searchInput.setBackgroundColor(0);
		searchInput.setPadding(0, 0, 0, 0);

		searchInput.setTextColor(ThemeResourceManager.getInstance().getColor(46));
		searchInput.setHighlightColor(ThemeResourceManager.getInstance().getColor(0));
		searchInput.setTextFromListener(new ResetStateCallback());

		searchIcon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10330));
		clearIcon = (ImageView) rootView.findViewById(R.id.txt_clear);
		clearIcon.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10099));

		// On the first call from setupViews, items and cardViews are still null and this block is
		// skipped; later it relies on buildCards having made one card per item.
		if (items != null && cardViews != null) {
			// Inside each card, view id 100 is the icon and id 101 the label, as set in
			// buildCards.
			for (int i = 0; i < items.size(); i++) {
				((LinearLayout) cardViews.get(i)).setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10416));
				((TextView) (((LinearLayout) cardViews.get(i)).findViewById(101))).setTextColor(ThemeResourceManager.getInstance().getColor(44));
				UrlItem2 item = (UrlItem2) items.get(i);
				if (cardViews != null) {
					LinearLayout card = (LinearLayout) cardViews.get(i);
					Bitmap icon = item.getUrlImage();
					Drawable drawable = new BitmapDrawable(icon);
					if (item.getUrlImage() != null && ActivityBrowser.isNightMode()) {
						drawable.setColorFilter(grayFilter);
					}
					card.findViewById(100).setBackgroundDrawable(drawable);
				}
			}
		}

		// hintView ends up pointing at hint_view, which setupViews sizes; the txt_hint view found
		// above only receives its text.
		hintView = (TextView) rootView.findViewById(R.id.hint_view);
		hintView.setTextColor(ThemeResourceManager.getInstance().getColor(44));
		// titleView is assigned later in setupViews, so it is still null on the first call.
		if (titleView != null) {
			titleView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(216));
		}
		clearButton = (ImageView) rootView.findViewById(R.id.search_input_clear_button);
		clearButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10420));
	}

	/**
	 * Re-lays out the cards, then type 1 shows the keyboard only if the input has focus, the
	 * dialog is showing and the panel is collapsed; type 2 hides it when the input has focus.
	 */
	public final void onInputState(int type) {
		layoutCards();
		if (type == 1) {
			if (searchInput != null && searchInput.hasFocus()
					&& isShowing() && suggestPanel.getVisibility() == View.GONE) {
				inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
			}
		} else if (type == 2 && searchInput != null && searchInput.hasFocus() && isShowing()) {
			inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/**
	 * submitSearch calls the stored callback without a null check, so this must be called before
	 * any search is submitted.
	 */
	public final void setListener(SearchCallback listener) {
		callback = listener;
		SearchSubmitClickListener clickListener = new SearchSubmitClickListener(this);
		searchLabel.setOnClickListener(clickListener);
		dismissListener = new EmptyDismissListener2();
	}

	/**
	 * The whole body runs inside a try block, and any exception silently leaves the dialog unshown
	 * or half set up.
	 */
	public final void showWithQuery(String query) {
		StatsReporter.resetSearchStats();
		HeartBeatController.getInstance().onEvent(4, null);
		try {
			lastQuery = query;
			ActivityBrowser.applyFullscreen(getWindow());
			suggestList.setAdapter(adapter);
			if (items != null) {
				if (items.size() > 0) {
					// The favicon comes from currentTab's selected engine and is left unchanged
					// when that index falls outside items.
					int selectedIndex = currentTab.getSelectIndex();
					if (selectedIndex >= 0 && selectedIndex < items.size()) {
						pageIcon = ((UrlItem2) items.get(selectedIndex)).getUrlImage();
						Drawable icon = buildIcon(ActivityBrowser.isNightMode());
						faviconView.setImageDrawable(icon);
					}
				}
			}
			rootView.setBackgroundColor(0);
			// The watcher is detached while the text is set in code, so afterTextChanged and
			// onTextChanged do not fire; the search below runs once explicitly and is re-attached
			// at the end.
			searchInput.removeTextChangedListener(this);
			if (query == null || query.length() <= 0) {
				searchInput.setText("");
				loadingDrawable.setLabelText(defaultHint);
				adapter.search("");
			} else {
				searchInput.setText(query);
				// Selecting the prefilled query lets the first keystroke replace it.
				searchInput.selectAll();
				loadingDrawable.setLabelText(alternateHint);
				// The search uses the trimmed query, so " news " searches "news" while the input
				// keeps the spaces.
				adapter.search(query.trim());
			}
			setIconVisible(searchInput != null && searchInput.getText().toString().length() > 0, clearButton);
			searchInput.addTextChangedListener(this);
			searchInput.requestFocus();
			super.show();
			// Lays out the cards after show, on every call.
			layoutCards();
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(UiMessages.SEARCH_DIALOG_SHOWN);
			}
			// Leaves the dialog with the panel collapsed and the keyboard requested.
			showSearchInput();
		} catch (Exception exception) {
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Each edit reruns the suggestion search with the trimmed text.
		adapter.search(s.toString().trim());
	}

	// Places the cards in a first row as wide as the container allows, the rest in a second row.
	public final void layoutCards() {
		if (rootView != null && suggestPanel != null && cardViews != null) {
			containerWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_container_width);
			cellWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_cell_width);
			cellHeight = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_item_height);
			// Example: a 300 px container and 60 px cells give maxCount 5; with 7 items, cards 0
			// to 4 sit at left 0 to 240 on row one, and cards 5 and 6 sit at left 0 and 60 with
			// top cellHeight.
			int maxCount = containerWidth / cellWidth;
			if (items != null) {
				int index = 0;
				while (index < maxCount && index < items.size()) {
					LinearLayout card = (LinearLayout) cardViews.get(index);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
					params.topMargin = 0;
					params.leftMargin = cellWidth * index;
					card.setLayoutParams(params);
					index++;
				}
				// All remaining cards share the second row, offset by (index - maxCount) *
				// cellWidth.
				index = maxCount;
				while (index < items.size()) {
					LinearLayout card = (LinearLayout) cardViews.get(index);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
					params.topMargin = cellHeight;
					params.leftMargin = (index - maxCount) * cellWidth;
					card.setLayoutParams(params);
					index++;
				}
			}
		}
	}

	/**
	 * Same flow as showWithQuery, but it paints the root background, prefers the tab's selected
	 * engine icon and has no exception guard.
	 */
	public final void showPanel(String query) {
		StatsReporter.resetSearchStats();
		ActivityBrowser.applyFullscreen(getWindow());
		lastQuery = query;
		suggestList.setAdapter(adapter);
		if (items != null) {
			// items is non-null only when loadTabs saw a non-null currentTab, so currentTab can be
			// dereferenced here.
			Bitmap selectedEngineIcon = currentTab.getSelectedEngineIcon();
			if (selectedEngineIcon != null) {
				pageIcon = selectedEngineIcon;
				faviconView.setImageDrawable(buildIcon(ActivityBrowser.isNightMode()));
			} else if (items.size() > 0) {
				pageIcon = ((UrlItem2) items.get(0)).getUrlImage();
				if (pageIcon == null) {
					// Falls back to a themed bitmap when the first engine has no image.
					pageIcon = ThemeResourceManager.getInstance().getBitmap(10012);
				}
				faviconView.setImageDrawable(buildIcon(ActivityBrowser.isNightMode()));
			}
		}
		rootView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(216));
		if (suggestList.getCount() > 0) {
			suggestList.setVisibility(View.VISIBLE);
			searchInput.setNextFocusDownId(suggestList.getId());
		}
		// Remove-then-add keeps the watcher from being registered twice; unlike showWithQuery it
		// is attached before setText, so the programmatic change also runs afterTextChanged and
		// onTextChanged.
		searchInput.removeTextChangedListener(this);
		searchInput.addTextChangedListener(this);
		if (query == null || query.length() <= 0) {
			searchInput.setText("");
			loadingDrawable.setLabelText(defaultHint);
			adapter.search("");
		} else {
			searchInput.setText(query);
			searchInput.selectAll();
			loadingDrawable.setLabelText(alternateHint);
			adapter.search(query.trim());
		}
		searchInput.requestFocus();
		super.show();
		// Only the first showPanel call lays out the cards.
		if (firstShow) {
			layoutCards();
			firstShow = false;
		}
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance();
			BrowserController.sendUiMessage(UiMessages.SEARCH_DIALOG_SHOWN);
		}
		showSearchInput();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Wires listeners, the adapter, the cards and the animations; the steps depend on views found
	 * earlier in the order.
	 */
	public final void setupViews() {
		// Must run first: it creates loadingDrawable, used just below, and assigns clearIcon and
		// hintView, laid out further down.
		onThemeChanged();
		defaultHint = ThemeResourceManager.getInstance().getString(669);
		alternateHint = ThemeResourceManager.getInstance().getString(670);
		PresetStore.getInstance().getKeywordPresets();
		loadingDrawable.setLabelText(defaultHint);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.setOnClickListener(new CloseClickListener2(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		SearchContextMenuListener contextMenuListener = new SearchContextMenuListener();
		searchInput.setOnCreateContextMenuListener(contextMenuListener);
		suggestList = (ListViewEx) rootView.findViewById(R.id.search_suggestion_list);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.setMargins(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.web_view_zoom_top_offset), 0, 0);
		suggestList.setLayoutParams(params);
		searchLabel.setNextFocusDownId(suggestList.getId());
		suggestList.setOnScrollListener(new ScrollHideKeyboardListener2(this));
		// The adapter is created once and kept on later calls.
		if (adapter == null) {
			adapter = new SearchAdapter();
		}

		// An initial empty search fills the list before any input.
		adapter.search("");
		suggestList.setAdapter(adapter);
		adapter.setListener(new SuggestionCallback(this));
		suggestList.setOnItemClickListener(new SearchItemClickListener(this));
		closeButton = rootView.findViewById(R.id.search_browser_close);
		faviconView = (ImageView) rootView.findViewById(R.id.search_engine_icon);
		closeButton.setOnClickListener(new SearchToggleClickListener(this));
		cardContainer = (RelativeLayout) rootView.findViewById(R.id.search_websiteicon_list);
		cardContainer.removeAllViews();
		cardContainer.setClickable(true);
		int padding = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_padding);
		cardContainer.setPadding(padding, padding, padding, padding);
		// loadTabs must come before buildCards, because it sets items and currentTab, which
		// buildCards reads.
		loadTabs();
		buildCards();
		LinearLayout.LayoutParams clearIconParams = new LinearLayout.LayoutParams(
				ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_params1_2),
				ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_params1));
		clearIconParams.leftMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_left_margin);
		clearIcon.setLayoutParams(clearIconParams);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				-1,
				ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_params2));
		int topMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_top_margin);
		hintParams.setMargins(
				ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_5),
				topMargin,
				0, 0);
		hintView.setLayoutParams(hintParams);
		hintView.setTextSize(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_6));
		hintView.setTextColor(ThemeResourceManager.getInstance().getColor(44));
		titleView = (TextView) rootView.findViewById(R.id.search_suggestion_header);
		titleView.setBackgroundColor(ThemeResourceManager.getInstance().getColor(216));
		// Scales from nothing to full size over 100 ms, pivoting at 10% of the panel's own width
		// and at its top edge; the hide animation reverses it.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.1f, 1, 0.0f);
		showAnimation.setDuration(100L);
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.1f, 1, 0.0f);
		hideAnimation.setDuration(100L);
		clearButton.setOnClickListener(new ClearTextClickListener2(this));
	}

	/**
	 * Saves a history keyword, builds the search URL, records stats and history, then hands the
	 * URL to the callback.
	 */
	public final void submitSearch(String query) {
		SearchManager.getInstance();
		// No keyword is saved in no-trace browsing or for an empty query.
		if (!AppConfig.getSettings().isNoTraceBrowsing() && !StringUtils.isEmpty(query)) {
			String keyString;
			if (query.startsWith("http://")) {
				keyString = query.substring(7);
			} else {
				keyString = query;
			}
			if (keyString.startsWith("https://")) {
				keyString = keyString.substring(8);
			}
			if (StringUtils.isNotEmpty(keyString)) {
				SearchManager.saveHistoryKeyword(keyString);
			}
		}

		String searchUrl = SearchManager.getInstance().getSearchUrl(query);
		// With a null currentTab, currentTabName keeps its value from the previous search.
		if (currentTab != null) {
			currentTabName = currentTab.getName();
			// The tab name is cut to its first 50 characters for stats.
			if (StringUtils.isNotEmpty(currentTabName) && currentTabName.length() > 50) {
				currentTabName = currentTabName.substring(0, 50);
			}
			StatsReporter.searchTab = currentTabName;
		}

		if (StringUtils.isNotEmpty(searchUrl)) {
			StatsReporter.searchEngine = LinkUtil.hostOf(searchUrl);
		}

		SearchHistory.getInstance();
		// Logs how the query was reached (sourceType), the picked position (selectedIndex), the
		// tab, the query and the URL.
		SearchHistory.addRecord(sourceType, 1, selectedIndex, currentTabName, query, searchUrl);
		callback.onSearch(searchUrl);
	}

	/**
	 * Rebuilds cardContainer with one card per engine in items. Each card holds an icon (id 100)
	 * and a label (id 101) and gets its id from its index. Focus links join the cards in a grid,
	 * and the card at the tab's selected index sets the favicon.
	 */
	public final void buildCards() {
		int cardCount;
		cardContainer.removeAllViews();
		cardViews = new ArrayList();
		// A local variable that hides the field of the same name; it is the tab's selected engine,
		// not a suggestion position.
		int selectedIndex = currentTab != null ? currentTab.getSelectIndex() : 0;
		cellWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_cell_width);

		if (items != null) {
			items.size();
			// Cards per row for focus chaining, taken from the same container width that
			// layoutCards uses.
			containerWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_container_width);
			// Cards per row, taken from the same width and cell size that layoutCards uses, so
			// focus rows match the visual rows.
			cardCount = containerWidth / cellWidth;
		} else {
			cardCount = 0;
		}

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				LinearLayout card = new LinearLayout(context);
				card.setId(i);
				card.setOrientation(1);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						cellWidth, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_item_height));
				// First placed in one long row; layoutCards later wraps them into two rows.
				layoutParams.leftMargin = cellWidth * i;
				cardContainer.addView(card, layoutParams);

				ImageView iconView = new ImageView(context);
				iconView.setId(100);
				int iconSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_icon_size);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
				iconParams.setMargins(0,
						ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_3),
						0,
						ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_4));
				iconParams.gravity = Gravity.CENTER;
				card.addView(iconView, iconParams);

				TextView labelView = new TextView(context);
				// Pressed labels turn white in night mode and gray otherwise; the default state
				// uses the theme color.
				int[][] states = new int[][]{ {android.R.attr.state_pressed}, {} };
				int[] colors = new int[]{
						ActivityBrowser.isNightMode() ? Color.WHITE : Color.GRAY,
						ThemeResourceManager.getInstance().getColor(44)
				};
				labelView.setTextColor(new ColorStateList(states, colors));
				labelView.setClickable(true);
				labelView.setFocusable(true);
				labelView.setEnabled(true);
				labelView.setTextSize(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_dimen_2));
				labelView.setSingleLine();
				labelView.setId(101);
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				labelParams.gravity = Gravity.CENTER;
				card.addView(labelView, labelParams);

				card.setClickable(true);
				card.setFocusable(true);
				cardViews.add(card);
			}

			// Fill the cards and chain their focus order.
			for (int i = 0; i < items.size(); i++) {
				UrlItem2 item = (UrlItem2) items.get(i);
				LinearLayout card = (LinearLayout) cardViews.get(i);
				Drawable iconDrawable = null;
				if (item.getUrlImage() != null) {
					iconDrawable = new BitmapDrawable(item.getUrlImage());
					if (ActivityBrowser.isNightMode()) {
						iconDrawable.setColorFilter(grayFilter);
					}
				}
				String title = item.getUrlTitle();
				card.findViewById(100).setBackgroundDrawable(iconDrawable);
				((TextView) card.findViewById(101)).setText(title);

				// Up from any card defaults to the input, and left and right link neighbours; the
				// last card's right points to itself.
				if (i == 0) {
					card.setNextFocusUpId(searchInput.getId());
				}

				if (i > 0) {
					card.setNextFocusLeftId(((LinearLayout) cardViews.get(i - 1)).getId());
					card.setNextFocusUpId(searchInput.getId());
				}

				if (i < items.size() - 1) {
					card.setNextFocusRightId(((LinearLayout) cardViews.get(i + 1)).getId());
					// Down first points to the card itself; the row-link step overwrites it for
					// cards that have a card below.
					card.setNextFocusDownId(card.getId());
				}

				if (i == items.size() - 1) {
					card.setNextFocusRightId(card.getId());
				}

				// Example: with 5 cards per row, card 6 links up to card 1 and card 1 links down
				// to card 6.
				if (i > cardCount - 1) {
					card.setNextFocusUpId(((LinearLayout) cardViews.get(i - cardCount)).getId());
					((LinearLayout) cardViews.get(i - cardCount)).setNextFocusDownId(card.getId());
				}

				// The card at the tab's selected index supplies pageIcon and the favicon.
				if (i == selectedIndex) {
					pageIcon = item.getUrlImage();
					Drawable icon = buildIcon(ActivityBrowser.isNightMode());
					faviconView.setImageDrawable(icon);
				}

				card.setOnKeyListener(new SuggestionKeyListener(this));
				card.setOnClickListener(new SuggestionItemClickListener(this));
				card.setOnTouchListener(new PressHighlightTouchListener());
			}
		}
	}

	/**
	 * The back key is handled on any action other than up and consumed on up; the search key is
	 * consumed without action; every other key goes to the default dispatch.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				// The first back press only collapses the panel; when the panel is already
				// collapsed, the dialog hides and a search-exit stat is reported.
				if (!showSearchInput()) {
					hide();
					StatsReporter.searchRequest = 2;
					StatsReporter.searchOut = 2;
					StatsReporter.searchPosition = -1;
					StatsReporter.searchGo = 0;
					StatsReporter.searchTab = null;
					StatsReporter.searchEngine = null;
					StatsReporter.reportSearch();
				}
			}
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * With animations off it dismisses at once. With animations on it runs only when pendingHide
	 * is set and no hide is running: it hides the input views, fades the close button, slides the
	 * tab bar up and dismisses after 250 ms.
	 */
	@Override
	public final void hide() {
		if (!animationEnabled || !hiding && pendingHide) {
			Runnable runnable = new SearchDismissRunnable(this);
			hiding = true;
			pendingHide = false;
			if (animationEnabled) {
				suggestList.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.INVISIBLE);
				searchInput.setVisibility(View.INVISIBLE);
				if (tabView != null && searchInput != null) {
					Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
					fadeAnimation.setDuration(250L);
					fadeAnimation.setFillAfter(true);
					fadeAnimation.setFillEnabled(true);
					fadeAnimation.setInterpolator(new AccelerateInterpolator(3.0f));
					closeButton.startAnimation(fadeAnimation);
					TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
							-ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_translate_animation));
					translateAnimation.setDuration(250L);
					translateAnimation.setFillAfter(true);
					translateAnimation.setFillEnabled(true);
					tabView.startAnimation(translateAnimation);
				}
				// The 250 ms delay matches the fade and slide durations, so the dismiss runs as
				// they finish.
				rootView.postDelayed(runnable, 250L);
				BrowserController.getInstance().cleanupTabs();
			} else {
				runnable.run();
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window content is the tab container, not rootView.
		setContentView(tabView);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// On SDK 8 and above, the second setSoftInputMode replaces the first with a hidden
		// keyboard, and a show listener is added; a failure to add it is ignored.
		if (SystemInfo.getSdkVersion() >= 8) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			try {
				setOnShowListener(new ShowAnimationListener2(this));
			} catch (Exception e) {
			}
		} else {
			// Below SDK 8 hide dismisses without animation.
			animationEnabled = false;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean visible = false;
		// Clearing the input resets the stats position and go values and restores the default
		// hint.
		if (searchInput.getText().length() == 0) {
			StatsReporter.searchGo = 6;
			StatsReporter.searchPosition = -1;
			searchInput.setTextColor(ThemeResourceManager.getInstance().getColor(46));
			loadingDrawable.setLabelText(defaultHint);
		} else {
			// Text that differs from the prefilled query counts as a new edit for stats; unchanged
			// prefilled text keeps the earlier values.
			if (searchInput.getText() == null || com.google.android.gcm.AppUtils.isEmpty(lastQuery) || !lastQuery.equals(searchInput.getText().toString())) {
				StatsReporter.searchGo = 6;
				StatsReporter.searchPosition = -1;
			}
			loadingDrawable.setLabelText(alternateHint);
		}

		// Any edit forgets the picked suggestion unless suppressNextReset ran just before; the
		// flag lasts for one change only.
		if (!suppressReset) {
			sourceType = 3;
			selectedIndex = 0;
		}
		suppressReset = false;
		setIconVisible(searchInput != null && searchInput.getText().toString().length() > 0 ? true : visible, clearButton);
	}
}
