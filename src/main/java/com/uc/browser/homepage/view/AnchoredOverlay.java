/*
 * Shows a view above the current screen by wrapping it in an OverlayContainer and pushing that
 * container onto the navigator's view stack. The view is placed either by gravity inside the
 * container or next to an anchor view's window position. attachWithGravity and attachToAnchor set
 * the mode and alignment fields and then call attachView. Later the container's onLayout calls
 * layoutChild, which reads those same fields. consumeKeys is shared with the container's key
 * handling, and when the container is created it also decides whether clicks are forwarded to
 * clickListener.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.uc.platform.DeviceInfo;
import com.uc.browser.BrowserController;

import unnamed.AppContext;
import unnamed.ViewStackNavigator;
import unnamed.ViewUtil2;

/**
 * 悬浮于界面之上的overlay, 可按gravity摆放或向Anchor对齐.
 */
public final class AnchoredOverlay {

    /**
     * 垂直对齐枚举, 在Anchor之上或之下.
     */
    private static final int BELOW_ANCHOR = 0x3;
    private static final int TOP_ANCHOR = 0x2;

    /**
     * overlay的最顶层外围容器.
     */
    ViewGroup container;

    /**
     * overlay的Anchor.
     */
    View anchor;

    /**
     * overlay的界面.
     */
    View anchoredView;

    /**
     * overlay点击的事件监听
     */
    View.OnClickListener clickListener;

    /**
     * overlay相对Anchor的水平位置.
     */
    int horizontalAlign;

    /**
     * overlay相对Anchor的垂直位置.
     */
    int verticalAlign;

    /**
     * gravity摆放方式
     */
    int gravity;

    /**
     * 用于微调在水平方向上的偏移
     */
    int offset;

    /**
     * 是否消耗按键事件
     */
    boolean consumeKeys = false;

    /**
     * 采用Anchor摆放的方式
     */
    boolean anchored = false;

    /**
     * 窗口的背景Drawable, 可选
     */
    private Drawable background;

    /**
     * 窗口的上下文
     */
    private Context context;

    /**
     * Only stores the context; no view exists until the first attach, which uses this context to
     * build the container.
     */
    public AnchoredOverlay(Context context) {
        this.context = context;
    }

    /**
     * 将View放入Overlay容器以及StackView中.
     */
    private void attachView() {
        if (anchoredView == null) {
            return;
        }

        ViewStackNavigator viewNavigator = AppContext.getNavigator();
        // Without a navigator the attach is skipped without notice, while the mode fields already
        // set by the caller stay as they are.
        if (viewNavigator == null) {
            return;
        }

        // The container is built once and reused by later attaches. Its click behaviour is fixed
        // here from consumeKeys, so a later setConsumeKeys or setClickListener changes key
        // handling but not whether the forwarder is installed.
        if (container == null) {
            container = new OverlayContainer(this, context);
            if (consumeKeys) {
                container.setOnClickListener(null);
            } else {
                container.setOnClickListener(new OverlayClickForwarder(this));
            }
        }

        // The background is applied on every attach, so setBackground takes effect only on the
        // next attach.
        container.setBackgroundDrawable(background);

        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first; this also lets the same view be attached again in a new mode.
        ViewUtil2.removeFromParent(anchoredView);
        // Existing layout params are kept; without any, the view is sized to its content, which
        // layoutChild later reads back as its measured size.
        ViewGroup.LayoutParams layoutParams = anchoredView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(anchoredView, layoutParams);
        // The container, not the child, goes onto the stack, and detachView pops that same
        // container.
        viewNavigator.pushView(container, null);
    }

    /**
     * 计算出在anchored|gravity模式下, 组件相对于父Layout的布局.
     */
    void layoutChild() {
        // Runs from OverlayContainer.onLayout after onMeasure has measured anchoredView, so the
        // measured sizes read below are current.
        if (anchoredView == null) {
            return;
        }

        if (anchored) {
            if (anchor == null) {
                return;
            }

            int[] loc = new int[2];
            // loc receives the anchor's left and top in window coordinates; the anchor's measured
            // size is used, so an anchor that was never measured counts as 0 by 0.
            anchor.getLocationInWindow(loc);

            int anchorLeft = loc[0];
            int anchorTop = loc[1];
            int anchorWidth = anchor.getMeasuredWidth();
            int anchorHeight = anchor.getMeasuredHeight();

            int viewWidth = anchoredView.getMeasuredWidth();
            int viewHeight = anchoredView.getMeasuredHeight();

            // 计算水平偏移量: 0 在Anchor左侧, 1 在Anchor右侧, 5 左边对齐, 7 右边对齐

            int shiftLeft = 0;
            // Any other horizontalAlign value leaves shiftLeft at 0, the window's left edge.
            // attachToAnchor always sets 5.
            switch (horizontalAlign) {
                case 0: {
                    shiftLeft = anchorLeft - anchoredView.getMeasuredWidth();
                    break;
                }
                case 1: {
                    shiftLeft = anchorLeft + anchorWidth;
                    break;
                }
                case 7: {
                    shiftLeft = anchorLeft + anchorWidth - viewWidth;
                    break;
                }
                case 5: {
                    shiftLeft = anchorLeft;
                    break;
                }
            }
            // offset is added in every case. Example with code 5: an anchor at x 100, an offset of
            // 10 and a view 120 wide give left 110 and right 230.
            shiftLeft += offset;

            int widgetLeft = shiftLeft;
            int widgetRight = widgetLeft + viewWidth;

            // 计算竖直偏移量: 6 顶边对齐, 8 底边对齐

            int shiftTop = 0;
            // Codes 3 and 2 place the view below or above the anchor: with anchor top 300, anchor
            // height 40 and view height 60, code 3 gives 340 and code 2 gives 240. Unlisted codes
            // leave 0.
            switch (verticalAlign) {
                case BELOW_ANCHOR: {
                    shiftTop = anchorTop + anchorHeight;
                    break;
                }
                case TOP_ANCHOR: {
                    shiftTop = anchorTop - viewHeight;
                    break;
                }
                case 8: {
                    shiftTop = anchorTop + anchorHeight - viewHeight;
                    break;
                }
                case 6: {
                    shiftTop = anchorTop;
                    break;
                }
            }

            // Window coordinates are moved up by the device's window inset height to match the
            // container. Example: code 6 with anchor top 300 and an inset of 50 lays the view out
            // from 250 down to 310.
            int widgetTop = shiftTop + (0 - DeviceInfo.getInstance().getWindowInsetHeight());
            int widgetBottom = widgetTop + viewHeight;

            anchoredView.layout(widgetLeft, widgetTop, widgetRight, widgetBottom);
        } else {
            // Gravity mode places the view relative to the container's own measured size, so
            // nothing happens before the container exists.
            if (container == null) {
                return;
            }

            int parentWidth = container.getMeasuredWidth();
            int parentHeight = container.getMeasuredHeight();
            // Only CENTER_HORIZONTAL and RIGHT move the view; LEFT or no horizontal gravity keeps
            // it at 0. Example: a container 1080 wide with a centered view 400 wide gives left
            // 340.
            int hd = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vd = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            int groupWidth = anchoredView.getMeasuredWidth();
            int widgetLeft = 0;
            switch (hd) {
                case Gravity.CENTER_HORIZONTAL: {
                    widgetLeft = (parentWidth - groupWidth) / 2;
                    break;
                }
                case Gravity.RIGHT: {
                    widgetLeft = parentWidth - groupWidth;
                    break;
                }
            }

            int groupHeight = anchoredView.getMeasuredHeight();
            int widgetTop = 0;
            // Likewise only CENTER_VERTICAL and BOTTOM move the view down; TOP or no vertical
            // gravity keeps 0.
            switch (vd) {
                case Gravity.CENTER_VERTICAL: {
                    widgetTop = (parentHeight - groupHeight) / 2;
                    break;
                }
                case Gravity.BOTTOM: {
                    widgetTop = parentHeight - groupHeight;
                    break;
                }
            }
            // The browser's top offset is subtracted after gravity: a BOTTOM view 200 high in a
            // container 1800 high with a top offset of 100 gets top 1500.
            widgetTop += (0 - BrowserController.getInstance().getTopOffset());

            int widgetRight = widgetLeft + groupWidth;
            int widgetBottom = widgetTop + groupHeight;
            anchoredView.layout(widgetLeft, widgetTop, widgetRight, widgetBottom);
        }
    }

    /**
     * 从View堆栈中删除此窗口.
     */
    public final void detachView() {
        // Pops only when a container was ever created. The container is kept, so a later attach
        // reuses it.
        if (container != null) {
            ViewStackNavigator viewStack = AppContext.getNavigator();
            if (viewStack != null) {
                viewStack.popView(container, null);
            }
        }
    }

    /**
     * Only stored here; attachView applies it on the next attach.
     */
    public final void setBackground(Drawable bg) {
        background = bg;
    }

    /**
     * 设置Overlay被点击时的监听, 同时取消消耗按键事件.
     */
    public final void setClickListener(View.OnClickListener listener) {
        // The forwarder reads clickListener at click time, so a listener set after attaching is
        // used as long as the container was created with the forwarder.
        clickListener = listener;
        // Clearing consumeKeys lets OverlayContainer pass key events on again; before the first
        // attach it also makes attachView install the click forwarder.
        consumeKeys = false;
    }

    /**
     * 以gravity的方式, 将View放置于Container之上的某个位置 {@link Gravity}
     */
    public final void attachWithGravity(View view, int gravity) {
        // A null view is ignored and the current state is left untouched. offset is reset because
        // only anchored mode reads it.
        if (view != null) {
            anchored = false;
            this.gravity = gravity;
            offset = 0;
            anchoredView = view;
            attachView();
        }
    }

    /**
     * 将Overlay向一个Anchor对齐, view或Anchor为NULL时不做任何处理.
     */
    public final void attachToAnchor(View view, View anchor, int offset) {
        // Both views are required. Alignment is fixed to left edges and top edges matched, codes 5
        // and 6, with offset added to the left.
        if (view != null && anchor != null) {
            anchored = true;
            this.horizontalAlign = 5;
            this.verticalAlign = 6;
            this.offset = offset;
            anchoredView = view;
            this.anchor = anchor;
            attachView();
        }
    }

    /**
     * 设置此Overlay是否吃掉KEY事件.
     * 若在容器创建前设置, 同时也会阻止Overlay被点击时事件对外forward.
     */
    public final void setConsumeKeys(boolean consume) {
        // OverlayContainer reads this on every key down, so it takes effect at once for keys.
        consumeKeys = consume;
    }

}
