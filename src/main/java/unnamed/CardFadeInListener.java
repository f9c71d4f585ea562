/*
 * When the watched animation ends, advances every pager in the presenter's cardItems to its next
 * page and fades the visible views in over 300 ms. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;

final class CardFadeInListener implements Animation.AnimationListener {
  private HomeCardPresenter owner;
  private ArrayList views;
  private boolean animate;

  CardFadeInListener(HomeCardPresenter presenter, ArrayList views) {
    this.owner = presenter;
    // animate is set to true here and assigned nowhere else in this class.
    this.animate = true;
    this.views = views;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    Iterator pagerIterator = this.owner.cardItems.iterator();
    while (pagerIterator.hasNext()) {
      CardPagerBase pager = (CardPagerBase) pagerIterator.next();
      if (this.animate) pager.nextPage();

      // The fade is created inside the pager loop, so each visible view's animation restarts once
      // per pager.
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      fadeIn.setDuration(300L);
      Iterator viewIterator = this.views.iterator();
      while (viewIterator.hasNext()) {
        View view = (View) viewIterator.next();
        // 0 is View.VISIBLE; invisible and gone views are skipped.
        if (view.getVisibility() == 0) {
          view.startAnimation(fadeIn);
        }
      }
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
