/*
 * Links a ViewStackNavigator push to its enter animation. It reports the transition start to the
 * navigator's listener, and at the end it trims the layout with the stored flag, runs the optional
 * callback and posts a delayed refresh.
 */
package unnamed;

import android.view.animation.Animation;
import com.uc.browser.ActionCallback2;

/**
 * 入栈动画监听，动画结束后移除多余的视图
 */
final class PushAnimationListener implements Animation.AnimationListener
{
    private ViewStackNavigator owner; // 视图导航堆栈管理对象
    private boolean trimOnEnd;// 传给 trimViews 的标志
    private ActionCallback2 endTransitionCb; // 在动画完成后将执行行动

    PushAnimationListener(ViewStackNavigator o, boolean trimEndViews, ActionCallback2 endTransitionCb)
    {
        this.owner = o;
        this.trimOnEnd = trimEndViews;
        this.endTransitionCb = endTransitionCb;
    }

    // 移除多余的view
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The trimming is deferred to here, so the views underneath stay visible while the new
        // view animates in.
        this.owner.trimViews(this.trimOnEnd);
        if (this.endTransitionCb != null)//显示完毕回调执行
        {
            this.endTransitionCb.onAction();
        }
        AppContext.dispatcher.post(StatKeys.refreshDelayed, 500); //延迟500毫秒发送事件
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The navigator's listener must be set, because it is called with no null check.
        this.owner.listener.onTransitionStart();
    }
}
