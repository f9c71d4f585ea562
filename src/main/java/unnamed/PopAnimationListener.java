/*
 * Finishes a pop on a ViewStackNavigator once the exit animation ends. By then the view has
 * already been removed from the stack. The listener brings the new top view forward, removes the
 * animated view from the layout, runs the optional callback, and schedules a refresh when only the
 * root view remains.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActionCallback2;

/**
 * 弹出动画
 */
final class PopAnimationListener implements Animation.AnimationListener
{
    private View view; // 弹出消失的view
    private ViewStackNavigator owner; // 视图导航堆栈管理对象
    private ActionCallback2 endTransitionCb; // 在动画完成后将执行行动

    PopAnimationListener(ViewStackNavigator o, View v, ActionCallback2 endTransitionCb)
    {
        this.owner = o;
        this.view = v;
        this.endTransitionCb = endTransitionCb;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The stack was popped before the animation started, so peek() is the view being returned
        // to.
        this.owner.displayView((View) this.owner.viewStack.peek());//动画完成后显示当前栈顶view
        this.owner.getContentLayout().removeView(this.view);//删除当前动画view
        if (this.endTransitionCb != null)//动画结束后，预设运行程序
        {
            this.endTransitionCb.onAction();
        }
        // A size of 1 means the pop has left only the root view.
        if (this.owner.viewStack.size() == 1)//只剩根视图时
        {
            ActivityBrowser.counter = 1;
            AppContext.dispatcher.post(StatKeys.refreshDelayed, 500); //延迟500毫秒发送事件
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }
}
