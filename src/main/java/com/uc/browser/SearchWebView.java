/*
 * Builds a search overlay from an inflated layout and switches the area under the input bar among
 * three panels: a grid of most-visited widgets, a suggestion list fed by SearchAdapter, and an
 * engine picker rebuilt row by row from SearchManager categories. updateResults chooses between
 * the widget grid and the suggestion list for a query, showEnginePanel and hideEnginePanel swap
 * the picker in and out, and show and hide drive the whole overlay. onSearchSubmit sends text to
 * the UrlBarListener either as a direct address or as an engine search, and records statistics.
 * searchType, hasClickedItem and currentSuggestion are shared state: other handlers set them and
 * the submit and finishSearch paths read them. setURLBarListener must be called before any submit,
 * empty submit or close, because those paths call searchListener without a null check.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetView;
import com.uc.framework.ui.widget.ListViewEx;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.BrowsingHistoryManager;
import unnamed.NaviManager;
import unnamed.PresetStore;
import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.SwitchDrawable;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.LinkUtil;
import unnamed.UrlItem2;

/**
 * Search overlay: an input bar over one of three panels: the most-visited widget grid, the
 * suggestion list, or the search engine picker (enginePanel). Registers itself for theme changes
 * when constructed.
 */
public class SearchWebView extends FrameLayout implements ThemeAware {

    EditText searchInput;
    private TextView topBar;
    private TextView widgetTitle;
    private TextView stateButton;
    RelativeLayout widgetContainer;
    WidgetView widgetView;
    ImageView clearButton;
    private RelativeLayout emptyPanel;
    private ImageView emptyIcon;
    private TextView emptyLabel;
    ListViewEx suggestionList;
    ScrollView enginePanel;
    private LinearLayout engineContainer;
    View backButton;
    ImageView searchIconView;
    private View rootView;

    /**
     * Last text passed to setInputText. It is stored only; the shown code does not read it back.
     */
    String inputText = null;
    String previousText = "";
    String hintText;
    String hintTextAlt;
    String hintTextLong;

    Activity activity;

    Drawable iconDrawable;

    /**
     * Compared with SearchMode.MODE_KEYWORD in updateResults and with SearchMode.MODE_PAGE in
     * updateResults and show. It decides whether the widget grid can appear and whether the
     * hotword default item is added.
     */
    int containerType = SearchMode.MODE_KEYWORD;

    private Context context;

    /**
     * Receives onSubmit, onUrlChange and onClose. It is set only through setURLBarListener.
     */
    UrlBarListener searchListener;

    InputMethodManager inputMethodManager;

    /**
     * Holds the engine categories from SearchManager.getCategories(), one row per entry in
     * showEnginePanel.
     */
    ArrayList engineCategories;

    /**
     * Category that SearchManager reports as current when the engine panel opens. Its name, cut to
     * 50 characters, becomes StatsReporter.searchTab on an engine search.
     */
    SearchCategory currentGroup;

    /**
     * Checked in onSearchSubmit: suggestion-type statistics are logged only when this item's
     * address equals the submitted query exactly.
     */
    UrlItem2 currentSuggestion;

    private Animation showAnimation;
    Animation hideAnimation;

    /**
     * startMargin is both the width of the category label column and the left offset of the first
     * engine cell, so cells start where the label ends. panelWidth divided by itemWidth gives the
     * cell count of the first row.
     */
    private int startMargin;
    private int panelWidth;
    private int itemWidth;
    private int itemHeight;

    SearchAdapter suggestionAdapter = null;

    SwitchDrawable searchIcon;

    private String titleText;

    /**
     * Applied to engine icons in night mode and to the search icon when applyColorFilter is asked
     * for gray.
     */
    private ColorFilter grayFilter = new LightingColorFilter(-7829368, 0);

    /**
     * True only after a list item is picked. finishSearch reads it to choose which events to
     * log, and resetState and openWidget clear it.
     */
    boolean hasClickedItem = false;

    /**
     * Cleared by the constructor and by setInputText, and set only by markInputSet.
     */
    boolean inputSet = false;
    /**
     * Code for how the current search was started. openWidget sets 11. onSearchSubmit always
     * treats 8 and 11 as direct addresses and 101 as an engine search. finishSearch maps it to
     * stat events.
     */
    int searchType;
    /**
     * Read only in show and only when searchPage is true: if set, the engine panel opens instead
     * of the suggestion list.
     */
    private boolean showSearchEngine;
    /**
     * Besides choosing the show path, it stops hideEnginePanel from refocusing the input and
     * reopening the keyboard.
     */
    boolean searchPage;

    /**
     * Set by updateResults to record whether the most-visited folder had children on the last
     * keyword pass. logWidgetShown logs "f_03" only while it is true.
     */
    private boolean hasWidgets = false;

    /**
     * Hotword values are passed to setDefaultItem only in page mode with an empty query.
     */
    private String hotwordQuery = "";
    private String hotwordTag = "";
    private String hotwordSource = "";

    /**
     * Passed as the first argument of SearchHistory.addRecord. It is private and no shown method
     * changes it, so every record uses 3.
     */
    private int sourceType = 3;

    public SearchWebView(Context context, int containerType) {
        super(context);
        this.containerType = containerType;
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // Registers for theme changes. Theme values are also applied once directly, through the
        // onThemeChanged call later in this constructor.
        ThemeResourceManager.getInstance().addObserver(this);
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.search_web_view, null);

        this.hintText = ThemeResourceManager.getInstance().getString(4);
        this.hintTextAlt = ThemeResourceManager.getInstance().getString(5);
        this.hintTextLong = ThemeResourceManager.getInstance().getString(640);

        this.inputSet = false;

        PresetStore.getInstance().getUrlPresets();

        suggestionList = (ListViewEx) rootView.findViewById(R.id.suggests_listview);

        // The suggestion list and the widget container share this one params object, so both sit
        // below the top-offset margin. Any later change to listParams moves both.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.setMargins(0, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.web_view_zoom_top_offset), 0, 0);

        suggestionList.setLayoutParams(listParams);

        suggestionList.setDividerHeight(1);

        widgetContainer = (RelativeLayout) rootView.findViewById(R.id.widget_container);
        widgetContainer.setLayoutParams(listParams);

        widgetTitle = (TextView) rootView.findViewById(R.id.widget_title);
        widgetView = (WidgetView) rootView.findViewById(R.id.widgets);

        emptyPanel = (RelativeLayout) rootView.findViewById(R.id.empty_panel);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
        emptyLabel = (TextView) rootView.findViewById(R.id.empty_label);

        if (searchIcon == null) {
            searchIcon = new SwitchDrawable();
        }

        searchIcon.setShowBackground(true);
        // titleText is still null at this point. setTitleText later pushes the real text into
        // searchIcon.
        searchIcon.setValueText(titleText);
        searchIcon.setMode(1);

        ImageView switchImage = (ImageView) rootView.findViewById(R.id.switchImage);
        switchImage.setImageDrawable(searchIcon);

        stateButton = (TextView) rootView.findViewById(R.id.state_btn);
        stateButton.setBackgroundDrawable(null);

        searchInput = (EditText) rootView.findViewById(R.id.searchinput);
        searchInput.setBackgroundDrawable(null);
        searchInput.setPadding(0, searchInput.getPaddingTop(), 0, searchInput.getPaddingBottom());
        // With select-all on focus, the first keystroke after focusing replaces the old query
        // instead of appending to it.
        searchInput.setSelectAllOnFocus(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_GO);

        topBar = (TextView) rootView.findViewById(R.id.topBar);

        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);

        boolean hasText = false;
        if ((searchInput != null) && (searchInput.getText().toString().length() > 0)) {
            hasText = true;
        }

        // setViewVisible uses INVISIBLE, not GONE, so a hidden clear button still keeps its space
        // in the bar.
        setViewVisible(hasText, clearButton);

        enginePanel = (ScrollView) rootView.findViewById(R.id.history_panel);
        engineContainer = (LinearLayout) rootView.findViewById(R.id.history_container);

        backButton = rootView.findViewById(R.id.back_btn);

        searchIconView = (ImageView) rootView.findViewById(R.id.search_icon);

        // Must come after searchIconView is looked up, because refreshIcon sets the drawable on
        // it.
        refreshIcon();

        // Both animations scale around a pivot at 10% of the width and the top edge, over 100 ms.
        // The show animation grows the panel from nothing, and the hide animation shrinks it back.
        this.showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0.0F);
        this.showAnimation.setDuration(100L);

        this.hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.1F, Animation.RELATIVE_TO_SELF, 0.0F);
        this.hideAnimation.setDuration(100L);

        this.startMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_start_margin);
        this.panelWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_panel_width);
        this.itemWidth = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_item_width);
        this.itemHeight = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_item_height);

        // Runs only after every view that onThemeChanged styles has been found. Called any
        // earlier, it would dereference null fields.
        onThemeChanged();

        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new EnterKeyListener(this));
        searchInput.setOnCreateContextMenuListener(new ContextMenuListener());

        suggestionList.setOnScrollListener(new ScrollHideKeyboardListener(this));

        topBar = (TextView) rootView.findViewById(R.id.topBar);
        topBar.setBackgroundColor(ThemeResourceManager.getInstance().getColor(359));

        suggestionAdapter = new SearchAdapter();
        suggestionAdapter.reloading = false;
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new SuggestItemClickListener(this));
        suggestionAdapter.setListener(new SuggestionCallback(this));

        widgetContainer.setClickable(true);
        widgetContainer.setOnClickListener(new HideKeyboardClickListener(this));
        widgetView.setOnTouchListener(new HideKeyboardOnTouchListener(this));

        backButton.setOnClickListener(new ToggleClickListener(this));

        stateButton.setOnTouchListener(new FocusTouchListener(this));
        ((UCEditText) searchInput).setTextFromListener(new ResetCallback());

        clearButton.setOnClickListener(new ClearTextClickListener(this));

        // The inflated tree is attached only after all wiring is done.
        addView(this.rootView);
    }

    /**
     * Static wrapper around applyColorFilter for code that holds a SearchWebView reference.
     */
    static Drawable getIconDrawable(SearchWebView view, boolean gray) {
        return view.applyColorFilter(gray);
    }

    /**
     * Returns the shared iconDrawable instance itself, not a copy. A gray filter set here
     * therefore shows in every view that displays that drawable.
     */
    private Drawable applyColorFilter(boolean gray) {
        if (this.iconDrawable == null)
            return null;

        Drawable icon = this.iconDrawable;
        if (gray) {
            icon.setColorFilter(this.grayFilter);
        }
        return icon;
    }

    /**
     * Places the cursor after the last character: for the text "abc" the selection becomes 3. It
     * does nothing for a null EditText or null text.
     */
    static void moveCursorToEnd(EditText text) {
        if (text != null) {
            String content;
            if (text.getText() != null) {
                content = text.getText().toString();
            } else {
                content = null;
            }
            if (content != null) {
                text.setSelection(content.length());
            }
        }
    }

    /**
     * A widget without a bookmark item is ignored. Otherwise searchType 11 makes onSearchSubmit
     * route the URL straight to onSubmit. Clearing hasClickedItem makes a later finishSearch take
     * its "f_05" branch.
     */
    static void openWidget(SearchWebView view, HomeWidget widget) {
        BookmarkItem item = widget.getItem();
        if (item != null) {
            view.searchType = 11;
            view.hasClickedItem = false;
            view.onSearchSubmit(item.getUrl());
            StatLogger.recordStat("f_04");
        }
    }

    /**
     * Places one clickable cell per engine with absolute margins in at most two rows. The first
     * panelWidth/itemWidth engines (integer division) form row one, and every later engine goes
     * into row two, continuing to the right. Example: with panelWidth 300 and itemWidth 70, four
     * cells fit in row one, and engine 5 (k=5) lands in row two at startMargin + 70. Null or empty
     * engines add nothing.
     */
    private void addEngineItems(ArrayList engines, RelativeLayout categoryLayout, int categoryIndex) {
        // number of items in the first row
        int firstRowCount = 0;
        if (engines != null) {
            firstRowCount = panelWidth / itemWidth;
        }

        ArrayList cells = new ArrayList();

        if (engines != null) {
            int k = 0;
            while (k < engines.size()) {
                LinearLayout innerLayout = new LinearLayout(context);
                // Each cell's id is its index within the category. The icon and label inside it
                // always get ids 100 and 101.
                innerLayout.setId(k);
                innerLayout.setOrientation(LinearLayout.VERTICAL);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                if (k < firstRowCount) {
                    layoutParams.topMargin = 0;
                    layoutParams.leftMargin = startMargin + itemWidth * k;
                } else {
                    layoutParams.topMargin = this.itemHeight;
                    layoutParams.leftMargin = startMargin + (k - firstRowCount) * itemWidth;
                }

                categoryLayout.addView(innerLayout, layoutParams);

                ImageView iconImage = new ImageView(context);
                iconImage.setId(100);

                int iconSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_icon_size);
                LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(iconSize, iconSize);
                iconLayout.setMargins(0,
                        ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen_2),
                        0,
                        ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen_3));
                iconLayout.gravity = Gravity.CENTER;
                innerLayout.addView(iconImage, iconLayout);

                TextView label = new TextView(context);
                // The pressed color depends on night mode; every other state uses theme color 363.
                int[][] textColor2D = new int[][]{{android.R.attr.state_pressed}, new int[0]};
                int[] textColors = new int[]{AppConfig.getSettings().isNightMode() ? -1 : -7829368,
                        ThemeResourceManager.getInstance().getColor(363)};

                ColorStateList colorStats = new ColorStateList(textColor2D, textColors);
                label.setTextColor(colorStats);
                label.setClickable(true);
                label.setFocusable(true);
                label.setEnabled(true);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen_4));
                label.setSingleLine();
                label.setId(101);

                LinearLayout.LayoutParams labelLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelLayout.gravity = Gravity.CENTER;
                innerLayout.addView(label, labelLayout);
                innerLayout.setClickable(true);
                innerLayout.setFocusable(true);

                // Every click listener in this category gets the same cells list, so it can reach
                // all cells, including cells added after its own.
                cells.add(innerLayout);

                UrlItem2 urlItem = (UrlItem2) engines.get(k);

                Drawable image = null;
                // Engines without an image get no icon background. In night mode the bitmap gets
                // grayFilter.
                if (urlItem.getUrlImage() != null) {
                    image = new BitmapDrawable(urlItem.getUrlImage());
                    if (AppConfig.getSettings().isNightMode()) {
                        image.setColorFilter(grayFilter);
                    }
                }

                String title = urlItem.getUrlTitle();

                iconImage.setBackgroundDrawable(image);
                label.setText(title);

                innerLayout.setOnClickListener(new ResultItemClickListener(this, cells, categoryIndex, engines));
                innerLayout.setOnTouchListener(new PressHighlightListener());

                k++;
            }
        }
    }

    /**
     * Null views are never inside. The x range includes the width but the y range excludes the
     * height: for a 100x50 view, (100, 0) is inside and (0, 50) is not.
     */
    static boolean isInsideView(float x, float y, View view) {
        return view != null && 0.0F <= x && x <= view.getWidth() && 0.0F <= y && y < view.getHeight();
    }

    /**
     * With keyword mode, AppUtils.isEmpty true for the query and the widget panel enabled, shows the
     * most-visited widgets. Otherwise it runs the suggestion search for the query.
     */
    final void updateResults(String query) {
        BookmarkItem bookmarkItem;
        HomeWidget home;

        if ((containerType == SearchMode.MODE_KEYWORD) && (com.google.android.gcm.AppUtils.isEmpty(query))
                && (AppConfig.getInstance().isWidgetPanelEnabled())) {
            // The children of the most-visited folder; an empty list switches to the empty panel
            // below.
            ArrayList mostVisited = NaviManager.getInstance().findMostVisited().getChildren();
            if (mostVisited.size() > 0) {
                widgetView.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.GONE);

                widgetView.removeAllWidgets();
                int k = 0;
                while (k < mostVisited.size()) {
                    bookmarkItem = (BookmarkItem) mostVisited.get(k);

                    // Folders count only if they have at least one child; plain bookmarks always
                    // count.
                    boolean nonEmpty = (!(bookmarkItem instanceof BookmarkFolder)) || (((BookmarkFolder) bookmarkItem).getChildCount() > 0);
                    if ((nonEmpty) && ((AppConfig.getInstance().isWidgetPanelEnabled()) || (!NaviManager.isMostVisited(bookmarkItem)))) {
                        home = new HomeWidget(context, bookmarkItem);
                        home.updateTitleColor();
                        home.setOnClickListener(new HomeWidgetClickListener(this));

                        if (AppConfig.getSettings().isNightMode()) {
                            home.updateLayout();
                        }

                        widgetView.addWidget(home);
                    }
                    k++;
                }
                // hasWidgets reflects whether the folder had children, even if the filter above
                // skipped all of them.
                widgetView.showWidgetHints();
                hasWidgets = true;
            } else {
                widgetView.setVisibility(View.GONE);
                emptyPanel.setVisibility(View.VISIBLE);
                hasWidgets = false;
            }

            // Logging only on the switch from GONE means repeated calls while the grid is already
            // showing don't log "f_03" again.
            if (widgetContainer.getVisibility() == View.GONE) {
                widgetContainer.setVisibility(View.VISIBLE);
                logWidgetShown();
            }
            suggestionList.setVisibility(View.GONE);
        } else {
            widgetContainer.setVisibility(View.GONE);

            // Any other case, such as a non-keyword mode, a non-empty query or a disabled widget
            // panel, goes to the suggestion list. The adapter's mode must be set before search so
            // the results match the container type.
            suggestionAdapter.reloading = false;
            suggestionAdapter.setMode(containerType);

            if (containerType == SearchMode.MODE_PAGE) {
                if (com.google.android.gcm.AppUtils.isEmpty(query)) {
                    // In page mode an empty query still fills the list, with the hotword set
                    // through setHotwordParam.
                    suggestionAdapter.setDefaultItem(hotwordQuery, hotwordTag, hotwordSource);
                }
            }
            suggestionAdapter.search(query);

            // With no results and the widget panel enabled, the list is hidden. In that case,
            // after the line above, neither the grid nor the list shows.
            if ((suggestionList.getCount() <= 0) && (AppConfig.getInstance().isWidgetPanelEnabled())) {
                suggestionList.setVisibility(View.GONE);
            } else if (suggestionList.getVisibility() == View.GONE) {
                suggestionList.setVisibility(View.VISIBLE);
            }
        }
    }

    static void setViewVisible(boolean show, ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Always logs "f04". When a list item was picked, searchType chooses adGoCount and a second
     * event. For example, type 3 gives adGoCount 4 and "f06_1". Types without a case, 11 among
     * them, only set adOperation to 2.
     */
    final void finishSearch() {
        StatLogger.recordStat("f04");
        if (hasClickedItem) {
            StatLogger.recordStat("f_06");
            int type = searchType;
            StatsReporter.adOperation = 2;
            switch (type) {
                case 1:
                    StatsReporter.adGoCount = 3;
                    StatLogger.recordStat("f14_1");
                    break;
                case 2:
                    StatsReporter.adGoCount = 6;
                    StatLogger.recordStat("f17_1");
                    break;
                case 3:
                    StatsReporter.adGoCount = 4;
                    StatLogger.recordStat("f06_1");
                    break;
                case 4:
                    StatsReporter.adGoCount = 2;
                    StatLogger.recordStat("f07_1");
                    break;
                case 5:
                    StatsReporter.adGoCount = 9;
                    StatLogger.recordStat("f12_1");
                    break;
                case 7:
                    StatsReporter.adGoCount = 8;
                    StatLogger.recordStat("f05_1");
                    break;
                case 8:
                    StatsReporter.adGoCount = 5;
                    StatLogger.recordStat("f15_1");
                    break;
                case 12:
                    StatsReporter.adGoCount = 7;
                    StatLogger.recordStat("f11_1");
                    break;
                case 101:
                    StatsReporter.adGoCount = 10;
                    StatLogger.recordStat("f16_1");
                    break;
                default:
                    break;
            }
        } else {
            StatLogger.recordStat("f_05");
        }
    }

    /**
     * Called only at the points where the widget container becomes visible.
     */
    private void logWidgetShown() {
        if (hasWidgets) {
            StatLogger.recordStat("f_03");
        }
    }

    /**
     * Falls back to a theme drawable when SearchManager has no current icon, then grays it in
     * night mode.
     */
    private void refreshIcon() {
        iconDrawable = SearchManager.getInstance().getCurrentIcon();
        if (iconDrawable == null) {
            iconDrawable = ThemeResourceManager.getInstance().getDrawable2(10012);
        }

        searchIconView.setImageDrawable(applyColorFilter(AppConfig.getSettings().isNightMode()));
    }

    /**
     * Hides the other panels and the keyboard before showing the picker, then rebuilds its rows
     * from SearchManager. If reading the categories throws, the method returns before
     * removeAllViews, so the rows from the previous opening stay.
     */
    final void showEnginePanel() {
        widgetContainer.setVisibility(View.GONE);
        suggestionList.setVisibility(View.GONE);
        this.inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        this.enginePanel.setVisibility(View.VISIBLE);

        this.enginePanel.bringToFront();
        this.enginePanel.startAnimation(this.showAnimation);

        try {
            this.engineCategories = SearchManager.getInstance().getCategories();
            this.currentGroup = SearchManager.getInstance().getCurrentCategory();
        } catch (Exception e) {
            StatLogger.recordStat("f09_1");
            return;
        }
        this.engineContainer.removeAllViews();
        if (this.engineCategories != null) {
            int groupCount = this.engineCategories.size();
            int k = 0;
            while (k < groupCount) {
                // Each category becomes one RelativeLayout row: a label in the left column and
                // engine cells placed by addEngineItems.
                RelativeLayout itemLayout = new RelativeLayout(this.context);
                // The category label takes the left column, startMargin wide. addEngineItems
                // starts its cells at startMargin, so they don't overlap it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.startMargin, this.itemHeight);

                int dimenMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen_margin);
                layoutParams.leftMargin = dimenMargin;

                SearchCategory category = (SearchCategory) this.engineCategories.get(k);

                TextView categoryLabel = new TextView(this.context);
                categoryLabel.setTextColor(ThemeResourceManager.getInstance().getColor(363));
                float dimenSize = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen_size);
                categoryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSize);
                categoryLabel.setText(category.getName());
                categoryLabel.setGravity(Gravity.CENTER_VERTICAL);

                itemLayout.addView(categoryLabel, layoutParams);

                if (category != null) {
                    addEngineItems(category.getEngines(), itemLayout, k);
                }

                this.engineContainer.addView(itemLayout);
                // Dividers go only between rows: three categories yield row, divider, row,
                // divider, row.
                if (k < groupCount - 1) {
                    ImageView divider = new ImageView(this.context);
                    divider.setBackgroundColor(ThemeResourceManager.getInstance().getColor(364));
                    LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_divider_layout));
                    int dividerMargin = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_k2);
                    dividerLayout.setMargins(dividerMargin, 0, dividerMargin, 0);
                    this.engineContainer.addView(divider, dividerLayout);
                }
                k++;
            }
        }
        StatLogger.recordStat("f09_1");
    }

    /**
     * Puts the shared StatsReporter fields back to their start values before closing, so the next
     * search starts its counts from scratch. This needs searchListener to be set.
     */
    final void resetState() {
        this.hasClickedItem = false;
        StatsReporter.searchPosition = 1;
        StatsReporter.searchFrame = -1;
        StatsReporter.adGoCount = 0;
        StatsReporter.adOperation = 0;
        this.searchListener.onClose();
        StatLogger.recordStat("f03");
    }

    /**
     * Always returns true.
     */
    static boolean markInputSet(SearchWebView view) {
        view.inputSet = true;
        return true;
    }

    /**
     * First rebuilds the panel under the picker from the current input text, then hides the picker
     * if it is not already GONE, so INVISIBLE also counts as shown. The keyboard comes back only
     * when an activity is known, the activity does not request landscape and this is not the
     * search page. Returns whether the picker was hidden.
     */
    static boolean hideEnginePanel(SearchWebView view) {
        boolean hidden = false;
        view.updateResults(view.searchInput.getText().toString());
        if (view.enginePanel.getVisibility() != View.GONE) {
            view.enginePanel.setVisibility(View.GONE);
            if (view.activity != null && view.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !view.searchPage) {
                view.searchInput.requestFocus();
                view.inputMethodManager.showSoftInput(view.searchInput, 0);
            }
            view.enginePanel.startAnimation(view.hideAnimation);
            hidden = true;
        }
        return hidden;
    }

    /**
     * Re-reads every theme color, string and drawable for the fixed views. Engine cells pick up
     * the new theme only when showEnginePanel rebuilds them.
     */
    @Override
    public final void onThemeChanged() {
        this.suggestionList.setDivider(new ColorDrawable(ThemeResourceManager.getInstance().getColor(217)));
        this.widgetContainer.setBackgroundColor(ThemeResourceManager.getInstance().getColor(359));
        this.widgetTitle.setTextColor(ThemeResourceManager.getInstance().getColor(361));
        this.widgetTitle.setBackgroundColor(ThemeResourceManager.getInstance().getColor(360));
        this.widgetTitle.setText(ThemeResourceManager.getInstance().getString(429));

        this.emptyIcon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10007));
        this.emptyLabel.setTextColor(ThemeResourceManager.getInstance().getColor(362));
        this.emptyLabel.setText(ThemeResourceManager.getInstance().getString(15));

        this.searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_web_view_dimen));
        this.searchInput.setTextColor(ThemeResourceManager.getInstance().getColor(46));
        this.searchInput.setHighlightColor(ThemeResourceManager.getInstance().getColor(0));
        this.topBar.setBackgroundColor(ThemeResourceManager.getInstance().getColor(359));
        this.clearButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10420));

        this.engineContainer.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10006));
    }

    /**
     * Message 1 opens the keyboard only while the input has focus and the engine picker is not
     * visible. Message 2 closes it while the input has focus. Other values do nothing.
     */
    public final void updateKeyboard(int msg) {
        if (msg == 1) {
            if ((this.searchInput != null) && (this.searchInput.hasFocus())
                    && (this.enginePanel.getVisibility() != View.VISIBLE)) {
                this.inputMethodManager.showSoftInput(this.searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (msg == 2) {
            if ((this.searchInput != null) && (this.searchInput.hasFocus())) {
                this.inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * When AppUtils.isNotEmpty rejects the input the overlay closes through resetState. Otherwise the trimmed
     * query is recorded first, so both branches below see it already in the input history.
     */
    protected final void onSearchSubmit(String text) {
        if (com.google.android.gcm.AppUtils.isNotEmpty(text)) {
            String query = text.trim();
            BrowsingHistoryManager.getInstance().recordInput(query);

            // Direct-address route, unless searchType is 101. Example: "t:abc" with searchType 0
            // goes to onSubmit, while the same text with searchType 101 becomes an engine search.
            if ((this.searchType != 101) && ((this.searchType == 8) || (this.searchType == 11)
                    || (com.google.android.gcm.AppUtils.isAppStoreUrl(query)) || (com.google.android.gcm.AppUtils.isLocalDocumentUrl(query))
                    || (query.startsWith("t:")) || (query.startsWith("ext:"))
                    || (query.startsWith("http://command/command=")) || (com.google.android.gcm.AppUtils.looksLikeWebAddress(query))))
            {
                this.searchListener.onSubmit(query);

                // The match is against the trimmed query. Suggestion types outside 1 to 5 log
                // nothing here.
                if (this.currentSuggestion != null) {
                    String urlAddr = this.currentSuggestion.getUrlAddress();
                    if ((urlAddr != null) && (urlAddr.equals(query))) {
                        switch (this.currentSuggestion.getType()) {
                            case 1:
                                StatLogger.record(1, StatLogger.SUGGEST_TYPE_ONE);
                                break;
                            case 3:
                            case 2:
                                StatLogger.record(1, StatLogger.SUGGEST_TYPE_TWO_THREE);
                                break;
                            case 4:
                            case 5:
                                StatLogger.record(1, StatLogger.SUGGEST_TYPE_FOUR_FIVE);
                                break;
                        }
                    }
                }
                StatLogger.record(1, StatLogger.URL_SUBMIT);
            } else {
                // Engine-search route: the listener gets the raw query, and the search URL is
                // built separately for the history record.
                this.searchListener.onUrlChange(query);

                String curTitle = null;
                if (this.currentGroup != null) {
                    curTitle = this.currentGroup.getName();
                    // Long category names are cut to 50 characters: a 60-character name keeps its
                    // first 50. With no currentGroup, curTitle stays null and searchTab is left
                    // unchanged.
                    if ((com.google.android.gcm.AppUtils.isNotEmpty(curTitle)) && (curTitle.length() > 50)) {
                        curTitle = curTitle.substring(0, 50);
                    }
                    StatsReporter.searchTab = curTitle;
                }

                String searchUrl = SearchManager.getInstance().getSearchUrl(query);
                if (com.google.android.gcm.AppUtils.isNotEmpty(searchUrl)) {
                    StatsReporter.searchEngine = LinkUtil.hostOf(searchUrl);
                }

                SearchHistory.getInstance();
                // Stored with the possibly null category title, the query and the engine URL.
                SearchHistory.addRecord(sourceType, 1, 0, curTitle, query,
                        searchUrl);
            }

        } else {
            resetState();
        }
    }

    /**
     * Focuses the input and refreshes the engine icon first, then picks the panel. Page mode loads
     * empty-query results (the hotword default) and opens the keyboard after 300 ms through
     * ShowInputRunnable. The search page opens either the picker or the list. Any other mode shows
     * the widget grid or the list and requests the keyboard at once.
     */
    public final void show() {
        this.topBar.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.VISIBLE);
        this.searchInput.requestFocus();

        refreshIcon();

        boolean hasText = false;
        if (com.google.android.gcm.AppUtils.isNotEmpty(this.searchInput.getText().toString())) {
            hasText = true;
        }

        setViewVisible(hasText, clearButton);

        if (this.containerType == SearchMode.MODE_PAGE) {
            updateResults("");
            postDelayed(new ShowInputRunnable(this), 300L);
        } else if (this.searchPage) {
            if (this.showSearchEngine) {
                showEnginePanel();
            } else {
                suggestionList.setVisibility(View.VISIBLE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (AppConfig.getInstance().isWidgetPanelEnabled()) {
                this.widgetContainer.setVisibility(View.VISIBLE);
                logWidgetShown();
            } else {
                suggestionList.setVisibility(View.VISIBLE);
            }
            this.inputMethodManager.showSoftInput(this.searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the same views as hideImmediately; the two differ only in how searchIcon's animation
     * is started.
     */
    public final void hide() {
        this.topBar.setVisibility(View.GONE);
        this.widgetContainer.setVisibility(View.GONE);
        this.suggestionList.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.GONE);
        this.clearButton.setVisibility(View.GONE);
        this.searchIcon.startTimedAnimation(311L);
    }

    public final void hideImmediately() {
        this.topBar.setVisibility(View.GONE);
        this.widgetContainer.setVisibility(View.GONE);
        this.suggestionList.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.GONE);
        this.clearButton.setVisibility(View.GONE);
        this.searchIcon.startAnimationWithOffset(311L, 0L);
    }

    public final boolean isSearchPage() {
        return this.searchPage;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public void setDismissLis(DialogInterface.OnDismissListener dismissListener) {
    }

    public void setHotwordParam(String query, String queryTag, String queryFrom) {
        this.hotwordQuery = query;
        this.hotwordTag = queryTag;
        this.hotwordSource = queryFrom;
    }

    /**
     * Replaces the text and selects all of it, so typing replaces it. It also clears inputSet.
     */
    public void setInputText(String text) {
        this.inputText = text;
        this.inputSet = false;
        this.searchInput.setText(text);
        this.searchInput.selectAll();
    }

    public void setIsSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setIsShowSearchEngine(boolean showSearchEngine) {
        this.showSearchEngine = showSearchEngine;
    }

    public void setStateLis(View.OnClickListener listener) {
        this.stateButton.setOnClickListener(listener);
    }

    /**
     * Stored for later, and pushed to searchIcon at once when the icon exists.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;

        if (this.searchIcon != null) {
            this.searchIcon.setValueText(titleText);
        }
    }

    /**
     * Also installs the state button's click handler, so the button works only after a listener is
     * set.
     */
    public void setURLBarListener(UrlBarListener listener) {
        this.searchListener = listener;
        setStateLis(new SearchButtonClickListener(this));
        setDismissLis(new EmptyDismissListener());
    }
}
