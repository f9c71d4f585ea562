/*
 * Keeps a stack of Views and mirrors it into one lazily created FrameLayout. Each pushed view is
 * added on top of the layout. Trimming then removes older children, so at most the top view and
 * the one below it stay attached. A push or pop either animates, with PushAnimationListener or
 * PopAnimationListener finishing the work when the animation ends, or completes at once. The stack
 * changes before any animation starts, and key events go to the top view first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.Stack;
import com.uc.browser.ActionCallback2;

/**
 * 管理应用程序视图的导航堆栈。
 * <p/>
 * 所有视图都放在同一个 FrameLayout 中，栈顶视图显示在最上层。
 */
public final class ViewStackNavigator
{
    /// 视图栈
    Stack viewStack;
    /**
     * Must be non-null: it is called on every push without a null check.
     */
    NavigatorListener listener; // 视图开始转换回调
    private Context context;//包含了控件的上下文
    /**
     * Created on the first getContentLayout call and kept after that.
     */
    private FrameLayout contentLayout; // 包含所有view的控件

    public ViewStackNavigator(Context context, NavigatorListener transitionListener)
    {
        this.context = context;
        this.listener = transitionListener;
        viewStack = new Stack();
    }

    /**
     * 把一个view添加到当前视图之上，再移除多余的视图
     *
     * @param view            视图
     * @param animation       视图移入动画
     * @param trimEndViews    传给 trimViews 的标志
     * @param actionCallback2 在动画完成后应该执行的操作
     */
    private void showView(View view, Animation animation, boolean trimEndViews, ActionCallback2 actionCallback2)
    {
        // 视图为空且栈为空时不处理
        if (view == null && viewStack.size() <= 0)
        {
            // The method returns only when the view is null and the stack is also empty.
            return;
        }

        // NOTE: 规则: 视图总是被添加到左上角位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,//宽度
                FrameLayout.LayoutParams.FILL_PARENT,//高度
                Gravity.LEFT | Gravity.TOP);//对齐方式

        // A View can have only one parent, so it is detached first; displayView relies on this to
        // move a view that is already in the layout to the top.
        ViewUtil2.removeFromParent(view);

        // 把视图添加到FrameLayout，顶在当前显示视图的上面
        FrameLayout contentLayout = this.getContentLayout();
        // Added without an index, so the view goes above every existing child.
        contentLayout.addView(view, params);

        if (animation != null)
        {
            view.setAnimation(animation);
            // Trimming and the callback are deferred to PushAnimationListener, so the view
            // underneath stays visible during the animation.
            animation.setAnimationListener(new MainThreadAnimationListener(new PushAnimationListener(this, trimEndViews, actionCallback2)));
            view.startAnimation(animation);
        }
        else
        {
            // actionCallback2 is only used on the animated path; here the transition starts and
            // the layout is trimmed at once.
            listener.onTransitionStart();//视图开始转换回调
            this.trimViews(trimEndViews);
        }
    }

    /**
     * 移除内容布局中栈顶以下多余的视图
     *
     * @param flag 为true时只保留最上层视图，并把栈中前一个视图重新加到底层
     */
    void trimViews(boolean flag)
    {
        FrameLayout contentLayout = getContentLayout();
        int count = contentLayout.getChildCount();
        if (viewStack.size() == 1)
        {
            if (count > 1)
            {
                // With only the root on the stack, every child except the top one goes; for
                // example, 3 children lose indexes 0 and 1.
                getContentLayout().removeViews(0, count - 1);
            }
        }
        else if (flag)
        {
            showPreviousView();
        }
        else if (count > 2)
        {
            // For example, 4 children lose the bottom 2, which leaves the top view and the one
            // beneath it.
            getContentLayout().removeViews(0, count - 2);//只保留最上面的两个视图
        }
    }

    /**
     * 获取内容布局，首次调用时创建，若上下文是Activity则设为其内容视图
     *
     * @return the frame layout
     */
    final FrameLayout getContentLayout()
    {
        if (contentLayout == null)
        {

            contentLayout = new FrameLayout(context);
            // For an Activity, the layout becomes the whole content view on first use.
            if (context instanceof Activity)
            {
                ((Activity) context).setContentView(contentLayout);
            }
        }
        return contentLayout;
    }

    /**
     * 尝试从堆栈中去除最顶部的view
     *
     * @param animation view的移除动画
     */
    public final boolean popView(final Animation animation)
    {

        // 栈中至少要有两个view
        if (viewStack.size() < 2)
        {
            return false;
        }

        // 弹出最顶部的view作结束动画
        View view = (View) viewStack.peek();
        // The view passed is the top of the stack, so popView's checks pass and it always acts.
        this.popView(view, animation, (ActionCallback2) null);
        return true;
    }

    /**
     * 只保留最上层的view，并把堆栈中的前一个view加到底层
     */
    private void showPreviousView()
    {
        FrameLayout contentLayout = getContentLayout();

        //只保留最上面的view
        contentLayout.removeViews(0, contentLayout.getChildCount() - 1);

        // The caller must ensure at least two views are on the stack; the second from the end is
        // the view directly below the top.
        View previous = (View) (viewStack.get(viewStack.size() - 2));//获得上一个view,即堆栈的倒数第二个
        ViewUtil2.removeFromParent(previous);
        // Index 0 places it under the top view in drawing order.
        contentLayout.addView(previous, 0);//添加到布局的底层
    }

    /**
     * 显示给定视图，不用动画，也不入栈
     *
     * @param view the view
     */
    final void displayView(View view)
    {
        // The trim flag is true: when two or more views are on the stack, the layout ends with
        // this view on top and the previous stack view beneath it; with one, only this view
        // remains.
        this.showView(view, (Animation) null, true, (ActionCallback2) null);
    }

    /**
     * 栈顶视图
     *
     * @return 当前可用的view，如果没有就是null
     */
    public final View getTopView()
    {
        if (viewStack.size() > 0)
        {
            return (View) viewStack.peek();
        }
        else
        {
            return null;
        }
    }

    /**
     * 清空堆栈并设置根view
     *
     * @param rootView 根节点
     */
    public final void setRootView(View rootView)
    {
        viewStack.clear();
        // With the stack just cleared, the view is always pushed, and the listener's
        // onTransitionStart is called.
        this.pushView(rootView, (Animation) null, (ActionCallback2) null);
    }

    /**
     * 入栈
     *
     * @param view      the view
     * @param animation the animation
     */
    public final void pushView(View view, Animation animation)
    {
        this.pushView(view, animation, (ActionCallback2) null);
    }

    /**
     * 入栈
     *
     * @param view            the view
     * @param animation       the animation
     * @param endTransitionCb 动画完成后的回调
     */
    public final void pushView(View view, Animation animation, ActionCallback2 endTransitionCb)
    {
        // Pushing the view that is already on top does nothing; the same view lower down in the
        // stack can still be pushed again.
        if (viewStack.size() <= 0 || viewStack.peek() != view)
        {
            viewStack.push(view);
            this.showView(view, animation, false, endTransitionCb);
        }
    }

    /**
     * 出栈方法
     *
     * @param view            the view
     * @param animation       the animation
     * @param endTransitionCb 视图移除后的回调
     */
    public final void popView(View view, Animation animation, ActionCallback2 endTransitionCb)
    {
        // The root can never be popped: popping needs at least two views.
        if (view == null || viewStack.size() < 2)
        {
            return;
        }
        // Only the current top view can be popped; any other view is ignored.
        if (view != (View) viewStack.peek())
        {
            return;
        }
        // The stack is popped before any animation, so getTopView already reports the new top
        // while the old view animates out.
        viewStack.pop();
        if (animation != null)
        {
            view.setAnimation(animation);
            animation.setAnimationListener(new MainThreadAnimationListener(new PopAnimationListener(this, view, endTransitionCb)));
            view.startAnimation(animation);
        }
        else
        {
            // Without an animation, the new top is brought forward before the old view is removed,
            // so the layout is never empty.
            this.displayView((View) viewStack.peek());
            getContentLayout().removeView(view);
            if (endTransitionCb != null)
            {
                endTransitionCb.onAction();
            }
        }
    }

    /**
     * 只保留根视图和栈顶视图，再弹出栈顶视图
     *
     * @param animation 动画
     */
    public final void popAllButRoot(Animation animation)
    {
        if (viewStack.size() >= 2)
        {
            // For example, [R, A, B, C] becomes [R, C], R is placed under C, and then C is popped,
            // which leaves R.
            if (viewStack.size() > 2) //堆栈只保留根视图和栈顶视图
            {
                View root = (View) viewStack.firstElement();
                View top = (View) viewStack.peek();
                viewStack.clear();
                viewStack.push(root);
                viewStack.push(top);
                this.showPreviousView();
            }
            this.popView(animation); //弹出栈顶视图
        }
    }

    public final boolean dispatchKeyDown(int keyCode, KeyEvent event)
    {
        if (viewStack.size() <= 0)
        {
            return false;
        }
        boolean flag = false;
        View topView = (View) viewStack.peek();
        if (topView != null)
        {
            flag = topView.onKeyDown(keyCode, event);
        }
        // 4 is KeyEvent.KEYCODE_BACK: if the top view does not handle it, the stack pops without
        // animation.
        if (!flag && keyCode == 4)
        {
            flag = popView((Animation) null);
        }
        return flag;
    }

    public final void popView(View view)
    {
        this.popView(view, (Animation) null, (ActionCallback2) null);
    }

    public final void popView(View view, Animation animation)
    {
        this.popView(view, animation, (ActionCallback2) null);
    }

    public final boolean dispatchKeyUp(int keyCode, KeyEvent event)
    {
        if (viewStack.size() <= 0)
        {
            return false;
        }
        View topView = (View) viewStack.peek();
        // && binds tighter than ||, so the back key always reports handled when the stack is not
        // empty.
        return topView != null && topView.onKeyUp(keyCode, event) || keyCode == 4;
    }
}
