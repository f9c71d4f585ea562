/*
 * Renders one BookmarkItem as a grid cell that also acts as a drop target while other widgets are
 * dragged over it. The constructor builds a fixed RelativeLayout tree: an icon area with a pressed
 * overlay, a single-line title under it, a delete button at the icon's top-left corner and an
 * optional badge at its top-right. Icons come from resolveDrawable, which falls back step by step,
 * and folders combine up to four child icons into one grid drawable. Drag callbacks measure
 * overlap and forward select, insert, replace, remove and swap events to the HomeWidgetCallback.
 * setState switches the delete button, badge and visibility, and theme changes redraw the icon and
 * colors.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.homepage.HomeWidgetCallback;
import com.uc.platform.PlatformPrefs;
import com.uc.util.BitmapUtil;
import com.uc.view.drag.DragLayer;
import com.uc.view.drag.DragView;

import unnamed.BitmapGridDrawable;
import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.FacebookConfig;
import unnamed.ImageCache;
import unnamed.LetterAvatarDrawable;
import unnamed.LoadingAnimationDrawable;
import unnamed.NaviManager;
import unnamed.Picture2;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class HomeWidget extends DragLayer implements ThemeAware {

  private boolean highlighted = false;
  /**
   * Receives all drag-and-drop events; while it is null, the drag methods report nothing.
   */
  HomeWidgetCallback widgetCallBack;
  private RelativeLayout innerLayout = null;
  private RelativeLayout iconLayout = null;
  private RelativeLayout rootLayout = null;
  private ImageView iconView = null;
  private ImageView pressedView = null;
  private ImageView deleteView = null;
  private ImageView badgeView = null;
  private TextView titleView = null;
  /**
   * Last value passed to setState; setState reads it to detect that the widget is leaving state 2.
   */
  private int state = 0;
  /**
   * Only the value 1 is treated specially, in updateTitleColor.
   */
  private int showInWhere = 0;
  private BookmarkItem item;
  /**
   * Created lazily by updateIcon and released once a real icon replaces it.
   */
  private LoadingAnimationDrawable loadingAnimation;

  // Falls back from the item's own icon to a letter avatar and finally to the default icon.
  public static Drawable resolveDrawable(Context context, BookmarkItem item) {
    Drawable drawable = null;
    String iconPath = item.getIconPath();
    // A path of zero or one character counts as no icon.
    if ((iconPath == null) || (iconPath.length() <= 1)) {
      drawable = null;
    } else if (item.isDeletable() || item.isPrivateItem()) {
      String dataDir = com.google.android.gcm.AppUtils.packageName();
      android.content.res.Resources internalDataDir = com.google.android.gcm.AppUtils.resources();
      Picture2 icon = Picture2.fromResourceName(internalDataDir, iconPath, "raw", dataDir);
      if (icon != null) {
        Bitmap bitmap = icon.bitmap;
        drawable = new BitmapDrawable(bitmap);
      } else {
        drawable = null;
      }
    } else {
      ImageCache cache = ImageCache.getInstance();
      drawable = cache.get2(iconPath);
    }

    // Either lookup may fail; a letter avatar built from the title and URL comes next, and a theme
    // drawable is the last resort.
    if (drawable == null) {
      drawable = LetterAvatarDrawable.create(context, item.getTitle(), item.getUrl());
      if (drawable == null) {
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        drawable = themeResourceManager.getDrawable2(10216);
      }
    }

    return drawable;
  }

  public HomeWidget(Context context, BookmarkItem item) {
    super(context);

    ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
    themeResourceManager.addObserver(this);
    this.item = item;

    Resources resources = context.getResources();
    int iconSize = resources.getDimensionPixelSize(R.dimen.home_grid_iconsize);

    // Tree: rootLayout holds innerLayout (centered, padded on every side but the bottom),
    // titleView below it and deleteView; innerLayout holds iconLayout, with iconView filling it,
    // and pressedView of the same size.
    rootLayout = new RelativeLayout(context);
    innerLayout = new RelativeLayout(context);
    innerLayout.setId(R.id.home_grid_iconimgLayout);
    int pdd1 = resources.getDimensionPixelSize(R.dimen.home_grid_iconinset);
    innerLayout.setPadding(pdd1, pdd1, pdd1, 0);
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
        width, height);
    innerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    rootLayout.addView(innerLayout, innerParams);
    iconLayout = new RelativeLayout(context);
    iconLayout.setId(R.id.homegrid_iconview_layout);
    int width1 = resources.getDimensionPixelSize(R.dimen.home_grid_icon_width);
    int height1 = resources.getDimensionPixelSize(R.dimen.home_grid_icon_height);

    innerLayout.addView(iconLayout, new RelativeLayout.LayoutParams(
        width1, height1));
    // iconView gets no drawable in the constructor; it gets one once onThemeChanged runs, for
    // example through updateLayout.
    iconView = new ImageView(context);
    iconView.setBackgroundColor(Color.TRANSPARENT);
    iconView.setId(R.id.home_grid_icon);
    RelativeLayout.LayoutParams params2 =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    params2.addRule(RelativeLayout.CENTER_IN_PARENT);
    iconLayout.addView(iconView, params2);

    pressedView = new ImageView(context);
    pressedView.setId(R.id.home_grid_iconpressed);
    // Added after iconLayout, so when shown it is drawn over the icon; onTouchEvent toggles it.
    pressedView.setVisibility(View.INVISIBLE);
    innerLayout.addView(pressedView, new RelativeLayout.LayoutParams(
        width1, height1));

    titleView = new TextView(context);
    titleView.setId(R.id.home_grid_title);
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    float fontSize = resources.getDimensionPixelSize(R.dimen.home_grid_textfield_fontsize);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

    updateTitle();

    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // Relies on innerLayout carrying R.id.home_grid_iconimgLayout; the delete button and the badge
    // anchor to the same id.
    params.addRule(RelativeLayout.BELOW, R.id.home_grid_iconimgLayout);
    int dp = resources.getDimensionPixelSize(R.dimen.home_grid_textfield_paddingtop);
    params.topMargin = dp;

    rootLayout.addView(titleView, params);
    deleteView = new ImageView(context);
    deleteView.setId(R.id.home_grid_cancel);
    deleteView.setVisibility(View.INVISIBLE);
    deleteView.setOnClickListener(new HomeWidgetClickListener(this));
    width = resources.getDimensionPixelSize(R.dimen.home_grid_delete_width);
    height = resources.getDimensionPixelSize(R.dimen.home_grid_delete_height);
    params = new RelativeLayout.LayoutParams(width, height);
    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_grid_iconimgLayout);
    params.addRule(RelativeLayout.ALIGN_TOP, R.id.home_grid_iconimgLayout);
    rootLayout.addView(deleteView, params);

    // The badge is added only when every one of these flags and checks holds at construction time.
    if (FacebookConfig.enabled && !PlatformPrefs.isHomepageFbHotShown() &&
        this.item.isFacebook() &&
        FacebookConfig.debugMode && ActivityBrowser.resumed) {
      showBadge();
    }
    addView(rootLayout);
  }

  /**
   * Does nothing before showBadge or after hideBadge, because badgeView is null then.
   */
  final void setBadgeVisible(boolean visible) {
    if (badgeView != null) {
      if (!visible) {
        badgeView.setVisibility(View.GONE);
      } else {
        badgeView.setVisibility(View.VISIBLE);
      }
    }
  }

  // A folder shows a grid of up to four of its children's icons.
  private Drawable createIconDrawable() {
    Drawable drawable = null;

    if (item instanceof BookmarkFolder) {
      BookmarkFolder folder = (BookmarkFolder) item;
      Context context = getContext();
      int childrenCount = folder.getChildCount();
      // Capped at four slots: a folder of six children uses only its first four, while one with
      // two children gives a two-slot array.
      int N = (childrenCount > 4) ? 4 : childrenCount;
      int iconSize = getResources()
          .getDimensionPixelSize(R.dimen.home_grid_folder_childicon_size);
      Bitmap[] bitmaps = new Bitmap[N];
      for (int i = 0; i < N; i++) {
        BookmarkItem child = folder.getChild(i);
        Drawable childDrawable = resolveDrawable(context, child);

        Bitmap childIcon = null;
        // Only bitmap-backed results can be scaled; any other drawable leaves its slot null, and
        // BitmapGridDrawable receives the array with those null entries.
        if (childDrawable instanceof BitmapDrawable) {
          childIcon = ((BitmapDrawable) childDrawable).getBitmap();
        } else if (childDrawable instanceof LetterAvatarDrawable) {
          childIcon = ((LetterAvatarDrawable) childDrawable).getBitmap();
        }
        if (childIcon != null) {
          // Every child icon is scaled to the same square size from
          // R.dimen.home_grid_folder_childicon_size.
          Bitmap icon = BitmapUtil.scaleBitmap(childIcon, iconSize, iconSize);
          bitmaps[i] = icon;
        }
      }
      BitmapGridDrawable gridDrawable = new BitmapGridDrawable(bitmaps);
      drawable = gridDrawable;
    } else {
      Context context = getContext();
      BookmarkItem item = this.item;
      drawable = resolveDrawable(context, item);
    }

    return drawable;
  }

  @Override
  public final void onThemeChanged() {
    // Three cases: a folder gets the child grid and folder backgrounds, the item whose URL is
    // ext:addwidget gets a fixed drawable and no background, and any other item goes through
    // updateIcon, which may show a loading animation. The delete button and title color are
    // refreshed in all three.
    if (item instanceof BookmarkFolder) {
      iconView.setImageDrawable(createIconDrawable());
      iconLayout.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10243));
      pressedView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10244));
    } else {
      if ("ext:addwidget".equals(item.getUrl())) {
        iconLayout.setBackgroundDrawable(null);
        iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10237));
      } else {
        updateIcon();
        pressedView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10240));
      }
    }

    deleteView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10241));
    updateTitleColor();
  }

  @Override
  public final void onDragEnter(Object dragData) {
    if (widgetCallBack != null) {
      // dragData must be a HomeWidget; any other object makes these casts fail.
      HomeWidget widget = (HomeWidget) dragData;
      widgetCallBack.onWidgetReplaced(widget, this);
    }
  }

  @Override
  public final void onDragOver(DragView dragView, Object dragData) {
    HomeWidget widget = (HomeWidget) dragData;
    if (widgetCallBack != null) {
      // A dragged folder, or a read-only target, never triggers selection or insertion.
      if ((widget.item instanceof BookmarkFolder) || item.isReadOnly()) {
        return;
      }

      // Area of the intersection between the dragged view and this widget.
      int inter = 0;
      if ((dragView != null) && (this != null)) {
        int location[] = new int[2];
        dragView.getLocationOnScreen(location);
        int viewRect1[] = new int[4];
        viewRect1[0] = location[0];
        viewRect1[1] = location[1];
        viewRect1[2] = (location[0] + dragView.getWidth());
        viewRect1[3] = (location[1] + dragView.getHeight());
        getLocationOnScreen(location);
        int viewRect2[] = new int[4];
        viewRect2[0] = location[0];
        viewRect2[1] = location[1];
        viewRect2[2] = (location[0] + getWidth());
        viewRect2[3] = (location[1] + getHeight());
        // Example: two 100x100 views at screen x 0 and 40 with equal y give interX = min(100, 140)
        // - max(0, 40) = 60 and interY = 100, so inter is 6000.
        int interX = Math.min(viewRect1[2], viewRect2[2]) -
            Math.max(viewRect1[0], viewRect2[0]);
        int interY = Math.min(viewRect1[3], viewRect2[3]) -
            Math.max(viewRect1[1], viewRect2[1]);
        inter = interX * interY;
      }
      float percentVisible = ((float) inter) / (getWidth() * getHeight());
      // 6000 / (100 * 100) = 0.6 meets the threshold and selects this widget. The highlighted flag
      // makes onWidgetSelected fire only on the first crossing, and dropping below 0.6 afterwards
      // fires onWidgetInserted once and clears the flag.
      if (percentVisible >= 0.6F) {
        if (!highlighted) {
          highlighted = true;
          widgetCallBack.onWidgetSelected(this);
        }
      } else if (highlighted && percentVisible < 0.6F) {
        highlighted = false;
        widgetCallBack.onWidgetInserted((HomeWidget) dragData,
            this);
      }
    }
  }

  @Override
  public final void onDragExit() {
    // onDragExit and onDrop both clear the highlight, so the next drag starts unselected.
    if (widgetCallBack != null) {
      widgetCallBack.onWidgetRemoved(this);
      highlighted = false;
    }
  }

  @Override
  public final void onDrop(DragView dragView, Object dragData) {
    if (widgetCallBack != null) {
      widgetCallBack.onWidgetSwapped((HomeWidget) dragData, this);
      highlighted = false;
    }
  }

  public final boolean isFolder() {
    return item instanceof BookmarkFolder;
  }

  public final BookmarkItem getItem() {
    return item;
  }

  public void setItem(BookmarkItem item) {
    this.item = item;
  }

  public final void hideBadge() {
    // Dropping the reference turns later setBadgeVisible and hideBadge calls into no-ops; the view
    // stays in the layout, only hidden.
    if (badgeView != null) {
      badgeView.setVisibility(View.GONE);
      badgeView = null;
    }
  }

  public final void updateLayout() {
    Context context = getContext();
    int padding = 0;
    // Folders and ordinary items use different icon insets; the theme pass below then rebuilds the
    // icon inside the new padding.
    if (item instanceof BookmarkFolder) {
      padding = context.getResources().getDimensionPixelSize(
          R.dimen.home_folder_inset);
    } else {
      item.getUrl();
      padding = context.getResources().getDimensionPixelSize(
          R.dimen.home_normalicon_inset);
    }
    iconLayout.setPadding(padding, padding, padding, padding);
    onThemeChanged();
  }

  public void setWidgetCallBack(HomeWidgetCallback reactor) {
    widgetCallBack = reactor;
  }

  public void setShowInWhere(int where) {
    showInWhere = where;
  }

  public final void updateTitleColor() {
    // showInWhere 1 uses the same theme color index that FolderPanel gives its title; any other
    // value uses a second index.
    if (showInWhere == 1) {
      titleView.setTextColor(ThemeResourceManager.getInstance().getColor(97));
    } else {
      titleView.setTextColor(ThemeResourceManager.getInstance().getColor(90));
    }
  }

  // Shows a loading animation while the item's picture is being updated.
  public final void updateIcon() {
    // System items are never touched here, so their icon stays whatever was set before.
    if (!item.isSystemItem()) {
      // Folders always get their real icon; other items get it only when attribute 16 is absent,
      // and otherwise show the loading animation.
      if (item instanceof BookmarkFolder ||
          !item.hasAttribute(16)) {
        Drawable iconDrawable = createIconDrawable();
        // Alpha 102 of 255 draws the icon at 40% opacity while the night filter is on.
        if (ThemeResourceManager.isNightFilterOn()) {
          iconDrawable.setAlpha(102);
        } else {
          iconDrawable.setAlpha(255);
        }
        // The animation is stopped and unregistered only when it is the drawable currently shown,
        // then dropped so that the next loading phase creates a fresh one.
        if ((loadingAnimation != null) && (iconView.getDrawable() == loadingAnimation)) {
          LoadingAnimationDrawable anim = loadingAnimation;
          if (anim.isRunning()) {
            anim.stop();
          }
          ThemeResourceManager.getInstance().removeObserver(anim);
          loadingAnimation = null;
        }
        iconView.setImageDrawable(iconDrawable);
      } else {
        if (loadingAnimation == null) {
          loadingAnimation = new LoadingAnimationDrawable();
        }
        iconView.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
      }
    }
  }

  public final void markDisplayed() {
    // Only pinned, non-system items refresh their title and lose attribute 8.
    if (item.isPinned() && !item.isSystemItem()) {
      updateTitle();
      item.removeAttribute(8);
    }
  }

  public final void updateTitle() {
    if (NaviManager.isMostVisited(item)) {
      titleView.setText(ThemeResourceManager.getInstance().getString(429));
    } else {
      titleView.setText(item.getTitle());
    }
  }

  public void setState(int state) {
    // Items hidden from the menu keep their delete button and badge as they are; for the rest,
    // states 1 and 3 show delete and hide the badge, and every other state does the reverse.
    if (!item.isHiddenFromMenu()) {
      if ((state == 1) || (state == 3)) {
        deleteView.setVisibility(View.VISIBLE);
        setBadgeVisible(false);
      } else {
        deleteView.setVisibility(View.INVISIBLE);
        setBadgeVisible(true);
      }
    }

    // this.state still holds the previous state here because it is assigned last; leaving state 2
    // restores visibility and the item's stored title.
    if (state == 2) {
      setVisibility(View.GONE);
      titleView.setText("");
    } else if (this.state == 2) {
      setVisibility(View.VISIBLE);
      titleView.setText(item.getTitle());
    }

    // State 5 hides the pressed overlay and overrides the badge shown by the branch above.
    if (state == 5) {
      pressedView.setVisibility(View.INVISIBLE);
      setBadgeVisible(false);
    }
    this.state = state;
  }

  public final void showBadge() {
    badgeView = new ImageView(getContext());
    Resources resources = getContext().getResources();
    // Each call adds a new ImageView at the top-right of the icon area, padded on the right by the
    // edge padding.
    int offset = resources.getDimensionPixelSize(R.dimen.home_grid_edge_padding);
    badgeView.setPadding(0, 0, offset, 0);
    badgeView.setId(R.id.home_grid_cancel);
    badgeView.setImageResource(R.drawable.home_fbicon);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.home_grid_iconimgLayout);
    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.home_grid_iconimgLayout);
    rootLayout.addView(badgeView, layoutParams);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // The add-widget cell swaps its whole image on press; other cells show pressedView on
    // ACTION_DOWN and hide it on every other action, moves included. The event always continues to
    // DragLayer's handling.
    if ("ext:addwidget".equals(item.getUrl())) {
      if (iconView != null) {
        if (action == MotionEvent.ACTION_DOWN) {
          iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10238));
        } else {
          iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10237));
        }
      }
    } else if (pressedView != null) {
      if (action == MotionEvent.ACTION_DOWN) {
        pressedView.setVisibility(View.VISIBLE);
      } else {
        pressedView.setVisibility(View.INVISIBLE);
      }
    }

    return super.onTouchEvent(event);
  }
}
