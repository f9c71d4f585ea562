/*
 * Builds a tappable "add card" row shown with the home cards: a vertical LinearLayout holding a
 * top divider and a RelativeLayout, which holds a full-width clickable background and a centred
 * title with a leading icon. Whether the manager's card list is empty decides the title text, the
 * icon and whether an extra divider is attached below the row. updateText makes that choice and
 * then re-themes, and theme callbacks re-run applyTheme. Clicks dispatch event 1005. The
 * selection, collapse, expand and orientation hooks do nothing, and createView returns this
 * object, whose view is the container.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.browser.R;

final class AddCardItem extends Card implements ThemeAware, View.OnClickListener, Displayable {
  private LinearLayout container;
  private RelativeLayout root;
  private TextView titleView;
  private HomeCardManager manager;
  private View background;
  private View divider;
  private View addDivider;

  AddCardItem(HomeCardManager manager, Context context) {
    this.manager = manager;
    this.root = new RelativeLayout(context);
    // Registered for theme callbacks here, but the first applyTheme runs through updateText at the
    // end of the constructor, once every view exists.
    ThemeResourceManager.getInstance().addObserver(this);

    this.background = new View(context);
    // Width -1 is MATCH_PARENT and the height is 54.667 dp in pixels; the click listener sits on
    // this background, so the whole row is tappable.
    this.root.addView(this.background, new RelativeLayout.LayoutParams(-1, ViewUtil.dpToPixels(context, 54.667F)));
    this.background.setOnClickListener(this);

    this.titleView = new TextView(context);
    this.titleView.setCompoundDrawablePadding(ViewUtil.dpToPixels(context, 9.33F));
    // Unit 0 is pixels, so the dimension's pixel size is passed through unchanged.
    this.titleView.setTextSize(0, this.manager.context.getResources().getDimensionPixelSize(R.dimen.add_card_item_dimen));
    this.titleView.setTypeface(Typeface.DEFAULT);
    // 16 is Gravity.CENTER_VERTICAL, which lines the text up with its compound icon.
    this.titleView.setGravity(16);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 centres the wrap-content title inside the row.
    layoutParams.addRule(13);
    this.root.addView(this.titleView, layoutParams);

    this.container = new LinearLayout(manager.context);
    // The vertical order is the top divider, then the row, then addDivider when updateText
    // attaches it.
    this.container.setOrientation(1);
    int padding = manager.context.getResources().getDimensionPixelSize(R.dimen.add_card_item_dimen_2);
    this.container.setPadding(padding, 0, padding, 0);
    this.divider = new View(manager.context);
    this.container.addView(this.divider, new RelativeLayout.LayoutParams(-1, manager.context.getResources().getDimensionPixelSize(R.dimen.add_card_item_local_layout_params)));
    this.container.addView(this.root);

    // Created detached: updateText adds it only while the card list is empty.
    this.addDivider = new View(manager.context);
    updateText();
  }

  private void applyTheme() {
    ThemeResourceManager theme = ThemeResourceManager.getInstance();
    this.root.setBackgroundColor(ThemeResourceManager.getColor(409));
    this.titleView.setTextColor(ThemeResourceManager.getColor(410));

    this.background.setBackgroundDrawable(theme.loadDrawable(10400));

    Drawable icon;
    // A null card list takes the non-empty branch, as does a list with one or more cards.
    if ((this.manager.cards != null) && (this.manager.cards.isEmpty())) {
      this.addDivider.setBackgroundDrawable(theme.loadDrawable(10202));
      icon = theme.loadDrawable(10205);
    } else {
      icon = theme.loadDrawable(10204);
    }
    this.titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    this.divider.setBackgroundDrawable(theme.loadDrawable(10202));
  }

  @Override
  public final void onThemeChanged() {
    applyTheme();
  }

  @Override
  public final void onClick(View view) {
    dispatch(1005, null);
  }

  public final void updateText() {
    if (this.titleView != null) {
      // This uses the same test as applyTheme, so the text, the icon and the bottom divider always
      // agree.
      if ((this.manager.cards != null) && (this.manager.cards.isEmpty())) {
        this.titleView.setText(ThemeResourceManager.getInstance().getString(415));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
            this.manager.context.getResources().getDimensionPixelSize(R.dimen.add_card_item_local_layout_params));
        // Removing before adding keeps repeated calls from adding a view that already has a
        // parent, which addView rejects with an IllegalStateException.
        this.container.removeView(this.addDivider);
        this.container.addView(this.addDivider, layoutParams);
      } else {
        this.titleView.setText(ThemeResourceManager.getInstance().getString(414));
        this.container.removeView(this.addDivider);
      }
      applyTheme();
    }
  }

  @Override
  public final void setSelected(boolean selected) {
  }

  @Override
  public final Displayable createView() {
    return this;
  }

  @Override
  public final void onCollapse() {
  }

  @Override
  public final void onExpand() {
  }

  @Override
  public final int getHeight() {
    // The measured height stays 0 until layout has measured the container.
    return this.container == null ? 0 : this.container.getMeasuredHeight();
  }

  @Override
  public final void setPortrait() {
  }

  @Override
  public final void setLandscape() {
  }

  @Override
  public final View getView() {
    return this.container;
  }
}
