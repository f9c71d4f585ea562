/*
 * Add-widget panel with a title, an address input, an add button that starts disabled, a bookmark
 * tab list and a bottom bar holding one cancel item. onFinishInflate looks up and wires every
 * child, so the view fields stay null until inflation finishes. Picking a bookmark copies its url
 * into the input and records in selectedMode which tab index supplied it; onCharInserted sets the
 * mode back to 0. Cancelling, through the bar item 116 or the back key, goes to the
 * AddWidgetCallback's onCancel when one is set.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.BarLayout;
import com.uc.browser.BookmarkTabPanel;
import com.uc.browser.R;
import com.uc.browser.bookmark.BookmarkListener;
import com.uc.browser.bookmark.BookmarkTabContainer;
import com.uc.widget.SelectListener;
import com.uc.widget.TabItem;

import unnamed.NotificationHelper;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

public class AddWidgetLayout
        extends RelativeLayout
        implements BookmarkListener, SelectListener {
    private BarLayout barLayout;
    EditText searchInput;
    private TextView titleView;
    private View divider;
    Button addButton;
    private BookmarkTabContainer bookmarkTab;
    private BookmarkTabPanel panel;
    Context context;
    private TabItem tabItem;
    AddWidgetCallback listener;
    /**
     * 0 means the address was typed; 1, 2 and 3 mean it came from bookmark index 0, 1 or 2 in
     * onBookmarkOpened.
     */
    int selectedMode = 0;

    public AddWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Depends on barLayout, which onFinishInflate assigns, so calling this earlier fails.
     */
    public final int getBarHeight() {
        return barLayout.getHeight();
    }

    /**
     * Only 116 is handled, the id of the single bar item built in onFinishInflate; every other
     * index is ignored, as is 116 when no callback is set.
     */
    @Override
    public final void onSelect(int tabIndex) {
        switch (tabIndex) {
            case 116:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public final void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The callback is told first, even when the url is null. The mode is assigned after setText,
     * so it stands even if the text change itself resets the mode to 0. An index above 2 leaves
     * the earlier mode in place.
     */
    @Override
    public final void onBookmarkOpened(UrlItem2 item, int index) {
        if (listener != null) {
            listener.onWidgetSelected(item);
        }
        String url = item.getUrlAddress();
        if (url != null) {
            searchInput.setText(StringUtils.orEmpty(url));
            if (index == 0) {
                selectedMode = 1;
            } else if (index == 1) {
                selectedMode = 2;
            } else if (index == 2) {
                selectedMode = 3;
            }
        }
    }

    /**
     * Required by BookmarkListener; moving and checking bookmarks change nothing here.
     */
    @Override
    public final void onBookmarkMoved(UrlItem2 item, int from, int to) {
    }

    @Override
    public final void onBookmarkChecked(UrlItem2 item, boolean login) {
    }
    public final int getSelectedMode() {
        return selectedMode;
    }

    /** A typed character makes the address a typed one again (mode 0). */
    static void onCharInserted(AddWidgetLayout layout) {
        layout.selectedMode = 0;
    }
    /**
     * Touching the bookmark list hides the soft keyboard opened for the address input.
     */
    @Override
    public final void onBookmarkTouched() {
        hideKeyboard(searchInput);
    }

    /**
     * Every findViewById result is used without a null check, so the inflated layout must contain
     * all of these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        titleView = (TextView) findViewById(R.id.add_widget_title);
        titleView.setText(themeResourceManager.getString(1));
        titleView.setOnClickListener(new EmptyClickListener());
        searchInput = (EditText) findViewById(R.id.add_widget_search_input);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchInput.setHint(themeResourceManager.getString(9));
        searchInput.addTextChangedListener(new AddWidgetTextWatcher(this));
        searchInput.setOnEditorActionListener(
                new AddWidgetEditorActionListener(this));
        divider = findViewById(R.id.divider);
        divider.setBackgroundDrawable(NotificationHelper.getDrawable(context, 10126));
        addButton = (Button) findViewById(R.id.add_widget_search_button);
        addButton.setText(themeResourceManager.getString(532));
        addButton.setEnabled(false);
        addButton.setTextColor(ThemeResourceManager.getColor(206));
        addButton.setBackgroundDrawable(themeResourceManager.getDrawable2(10375));
        addButton.setOnClickListener(new AddWidgetClickListener(this));
        bookmarkTab = ((BookmarkTabContainer) findViewById(R.id.add_widget_bookmark_tab));
        bookmarkTab.setHistoryNeetStar(false);
        bookmarkTab.setListPadding(0, 0, 0, themeResourceManager.getDimensionPixelSize2(R.dimen.add_widget_layout_dimen));
        bookmarkTab.setBookmarkListener(this);
        bookmarkTab.setTabTextColor(ThemeResourceManager.getColor(204),
                ThemeResourceManager.getColor(204));
        bookmarkTab.invalidate();
        bookmarkTab.initDimens();
        bookmarkTab.setSelectedIndex(0);
        barLayout = ((BarLayout) findViewById(R.id.add_widget_bar_layout));
        // Clearing first leaves the bar holding only the cancel item added below.
        barLayout.bar.clearItems();
        ThemeResourceManager barResources = ThemeResourceManager.getInstance();
        int normalizedPadding = barResources.getDimensionPixelSize2(R.dimen.add_widget_layout_normalized_padding);

        int padding = barResources.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);


        int tabTextSize =  barResources.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_size);

        int tabHeight =  barResources.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_margin_top);

        barLayout.bar.setSpacing(normalizedPadding, padding);
        context.getResources();
        // Id 116 is the value onSelect checks, and string 116 supplies the label.
        tabItem = new TabItem(116, 0, 0);

        tabItem.clearIcon();
        tabItem.setTextSize(tabTextSize);
        tabItem.setText(ThemeResourceManager.getInstance().getString(116));
        tabItem.setOffsetY(tabHeight);
        tabItem.setEnabled(true);
        barLayout.addItem(tabItem);
        barLayout.bar.refreshItems();
        barLayout.bar.requestRedraw();
        // This layout is the bar's listener, so a tap on item 116 reaches onSelect.
        barLayout.setOnBarItemClickListener(this);
        barLayout.onThemeChanged();
        setBackgroundColor(ThemeResourceManager.getColor(89));

        // The bookmark tab receives exactly one tab, labelled with string 215 and backed by this
        // panel.
        panel = new BookmarkTabPanel(bookmarkTab);
        String tabLabel = themeResourceManager.getString(215);
        bookmarkTab.addTab(new com.uc.browser.TabItem(0, tabLabel, panel, bookmarkTab));
    }

    /**
     * Key code 4 is the Android back key; it is consumed only when a callback exists, otherwise
     * default key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if ((keyCode == 4) && (listener != null)) {
            flag = true;
            listener.onCancel();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    public void setAddWidgetLayoutListener(AddWidgetCallback l){
        listener = l;
    }
}
