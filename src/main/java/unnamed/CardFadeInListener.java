package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * After a fade-out ends, advances every pager of the owner and fades the given views back in.
 */
final class CardFadeInListener implements Animation.AnimationListener {
  private HomeCardPresenter owner;
  private ArrayList views;
  private boolean animate;

  CardFadeInListener(HomeCardPresenter presenter, ArrayList paramArrayList) {
    this.owner = presenter;
    this.animate = true;
    this.views = paramArrayList;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation) {
    Iterator localIterator1 = this.owner.cardItems.iterator();
    while (localIterator1.hasNext()) {
      CardPagerBase pager = (CardPagerBase) localIterator1.next();
      if (this.animate) pager.nextPage();

      // Goes from fully transparent to opaque over 300 ms.
      AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      localAlphaAnimation.setDuration(300L);
      Iterator localIterator2 = this.views.iterator();
      while (localIterator2.hasNext()) {
        View localView = (View) localIterator2.next();
        // Only views with visibility 0 (View.VISIBLE) are animated; hidden or gone views stay as
        // they are.
        if (localView.getVisibility() == 0) {
          localView.startAnimation(localAlphaAnimation);
        }
      }
    }
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation) {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation) {
  }
}
