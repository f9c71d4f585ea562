/*
 * Shows an opened bookmark folder: a title that can switch to an inline name editor, a clear
 * button, a divider and an embedded WidgetView that holds the folder's widgets. Child views are
 * looked up in onFinishInflate, so the layout must provide those ids, and every widget method here
 * delegates to the WidgetView found there. Editing ends in finishEditing, which onKeyDown and
 * dispatchTouchEvent call; it reports the new name to the FolderNameCallback and posts a deferred
 * update on the main-thread handler. Measuring caps the panel's height, with a limit that depends
 * on orientation.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser.R;
import com.uc.platform.DeviceInfo;

import unnamed.BookmarkFolder;
import unnamed.NaviManager;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class FolderPanel extends LinearLayout implements ThemeAware {

  /**
   * Bound to the main looper, so runnables posted by scheduleUpdate run on the UI thread after the
   * current event has been handled.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private Context context;
  TextView titleView;
  EditText nameEditor;
  private ImageView dividerView;
  ImageView clearButton;
  private WidgetView widgetView;
  private FolderNameCallback listener;
  /**
   * Upper bound in pixels for the measured height; it is recomputed on each configuration change
   * because it depends on orientation.
   */
  private int maxHeight;
  /**
   * Stays null until setFolderItem receives a folder with a non-empty title.
   */
  BookmarkFolder folderItem = null;

  public FolderPanel(Context context) {
    super(context);
    this.init(context);
  }

  public FolderPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
    // Only registers for theme callbacks; the first theme pass waits for onFinishInflate because
    // onThemeChanged dereferences the child views found there.
    themeResourceManager.addObserver(this);
    updateMaxHeight();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateMaxHeight();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // If the normal pass overshoots maxHeight, the children are measured again with an exact
    // height. Example: with maxHeight 600, a first pass of 700 leads to a second pass at exactly
    // 600 and a final size of the spec's width by 600, so the width reported is the one offered by
    // the parent, not the measured one.
    if (getMeasuredHeight() > maxHeight) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      super.onMeasure(widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
      setMeasuredDimension(width, maxHeight);
    }
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);

    // Only on API levels above 7: a running animation is cancelled as soon as the window stops
    // being visible.
    if (Build.VERSION.SDK_INT > 7) {
      Animation anim = getAnimation();
      if (anim != null && anim.hasStarted() && !anim.hasEnded() &&
          visibility != View.VISIBLE) {
        anim.cancel();
      }
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    titleView = ((TextView) this.findViewById(R.id.home_folder_title));
    titleView.setOnClickListener(new FolderEditClickListener(this));

    nameEditor = ((EditText) this.findViewById(R.id.home_folder_editor));
    nameEditor.setOnEditorActionListener(new FolderEditorActionListener(this));
    nameEditor.addTextChangedListener(new FolderTextWatcher(this));

    dividerView = ((ImageView) this.findViewById(R.id.home_folder_divider));

    clearButton = ((ImageView) this.findViewById(R.id.home_folder_clearbtn));
    // The clear button starts hidden; finishEditing hides it again after an edit.
    clearButton.setVisibility(View.INVISIBLE);
    clearButton.setOnClickListener(new FolderClearClickListener(this));

    widgetView = ((WidgetView) this.findViewById(R.id.home_folder_widgetview));
    widgetView.enterFolderMode();
    widgetView.setWidgetHMinSpace(2);

    onThemeChanged();
  }

  // The panel may take at most a fraction of the screen, less in landscape.
  private void updateMaxHeight() {
    int availableHeight = DeviceInfo.getInstance().getScreenMetrics().height;
    int orientation = this.context.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // Example: a screen height of 1000 gives 600 in portrait; in landscape a height of 800 gives
      // round(360.0) = 360.
      maxHeight = Math.round(availableHeight * 0.6F);
    } else {
      maxHeight = Math.round(availableHeight * 0.45F);
    }
  }

  public final HomeWidget getFocusWidget() {
    return widgetView.getFirstWidget();
  }

  public final void resetWidgets() {
    widgetView.resetWidgetsState();
  }

  public final HomeWidget getLastWidget() {
    return widgetView.getFocusWidget();
  }

  public void setFocusWidget(HomeWidget homeWidget) {
    widgetView.setFocusWidget(homeWidget);
  }

  public void setNextFocus() {
    widgetView.setNextFocus(true);
  }

  public final void clearWidgets() {
    widgetView.clearFocusWidget();
  }

  public final void removeWidget(HomeWidget homeWidget) {
    widgetView.removeWidget(homeWidget);
  }

  public final void addWidget(HomeWidget homeWidget) {
    widgetView.addWidget(homeWidget);
  }

  public final void swapWidgets(HomeWidget fromWidget,
                            HomeWidget toWidget) {
    widgetView.swapWidgets(fromWidget, toWidget);
  }

  public final void invalidateWidgets() {
    widgetView.setWidgetsStateNormal();
  }

  public final void relayoutWidgets() {
    widgetView.removeAllWidgets();
  }

  public final BookmarkFolder getFolderItem() {
    return folderItem;
  }

  void scheduleUpdate(boolean relayout) {
    handler.post(new FolderInputMethodRunnable(this, relayout));
  }

  public final void scrollBy(int dx) {
    this.widgetView.smoothScrollBy(0, dx);
  }

  public final boolean isEditing() {
    // Editing means the editor is visible; before inflation the editor is null and this returns
    // false.
    return nameEditor != null &&
        nameEditor.getVisibility() == View.VISIBLE;
  }

  public final void finishEditing() {
    String title = this.nameEditor.getText().toString();
    // An empty name leaves the old title text in place, yet the listener below still receives the
    // empty string.
    if (!TextUtils.isEmpty(title)) {
      this.titleView.setText(title);
    }
    this.titleView.setVisibility(View.VISIBLE);
    this.nameEditor.setVisibility(View.INVISIBLE);
    this.clearButton.setVisibility(View.INVISIBLE);
    if (this.listener != null) {
      this.listener.onFolderRenamed(this, title);
    }
    // Posted rather than run inline, so it executes after the current event is finished.
    scheduleUpdate(false);
  }

  // While editing, a touch outside the title area ends the edit and is consumed.
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean handled = false;
    // Every event of a gesture outside the title is swallowed, so the children never see it, but
    // only ACTION_UP ends the edit.
    if (isEditing() && !ViewUtil2.isEventInView(this.titleView, this, event)) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        finishEditing();
      }
      handled = true;
    } else {
      handled = super.dispatchTouchEvent(event);
    }
    return handled;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // Back while editing is consumed (returns true) and only ends the edit; any other key goes to
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && isEditing()) {
      finishEditing();
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  public final boolean containsWidget(HomeWidget widget) {
    return widgetView.isCoveredWidget(widget);
  }

  @Override
  public final void onThemeChanged() {
    ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();

    this.setBackgroundDrawable(
        themeResourceManager.getDrawable2(10220));
    this.titleView.setTextColor(
        ThemeResourceManager.getColor(97));
    this.nameEditor.setTextColor(
        ThemeResourceManager.getColor(91));
    this.nameEditor.setHintTextColor(
        ThemeResourceManager.getColor(92));
    this.nameEditor.setBackgroundDrawable(
        themeResourceManager.getDrawable2(10222));
    this.dividerView.setBackgroundColor(
        ThemeResourceManager.getColor(96));
    this.clearButton.setImageDrawable(
        themeResourceManager.getDrawable2(10405));
  }

  public void setFolderName(String folderName) {
    this.titleView.setText(folderName);
  }

  public void setFolderItem(BookmarkFolder folderItem) {
    // A null folder, or one with an empty title, is ignored and leaves the previous folderItem and
    // texts unchanged.
    if (folderItem != null) {
      String title = folderItem.getTitle();
      if (!TextUtils.isEmpty(title)) {
        this.folderItem = folderItem;
        // The most-visited folder shows a fixed theme string as its title, while the editor below
        // still gets the stored title as its text and hint.
        if (NaviManager.isMostVisited(this.folderItem)) {
          this.titleView.setText(ThemeResourceManager.getInstance().getString(429));
        } else {
          this.titleView.setText(title);
        }
        this.nameEditor.setHint(title);
        this.nameEditor.setText(title);
      }
    }
  }

  public void setFolderPanelListener(FolderNameCallback listener) {
    this.listener = listener;
  }
}
