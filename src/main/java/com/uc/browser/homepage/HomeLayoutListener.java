package com.uc.browser.homepage;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.ScrollTriggerView;

import unnamed.BannerMessage;

/**
 * 首页布局事件监听。<br>
 */
public interface HomeLayoutListener {

    /**
     * 编辑模式改变时调用
     * @param isEdit
     */
    public abstract void onExpandChanged(boolean expanded);

    /**
     * 首页数据刷新。
     */
    public abstract void onDataRefreshed();

    /**
     * 首页布局重置。
     */
    public abstract void onLayoutReset();

    /**
     * 首页页卡改变
     * @param banner
     */
    public abstract void onPageChanged(BannerMessage banner);

    /**
     * 删除首页页卡 
     * @param msg
     */
    public abstract void onPageRemoved(BannerMessage msg);

    /**
     * 长按首页某一项
     * @param widget 选中的控件
     */
    public abstract void onWidgetLongPressed(HomeWidget widget);

    /**
     * 改变首页某一项的焦点状态
     * @param widget 需要更新的控件。
     * @param hasFocus 是否拥有焦点。
     */
    public abstract void onWidgetFocusChanged(HomeWidget widget,boolean hasFocus);
    
    /**
     * 开始拖放某一项。
     * @param widget
     */
    public abstract void onWidgetDragStart(HomeWidget widget);

    /**
     * 拖放完成
     * @param widget
     */
    public abstract void onWidgetDragEnd(HomeWidget widget);

    /**
     * 滑动偏移
     * @param x
     * @param y
     */
    public abstract void onScrollOffset(byte x, byte y);

    /**
     * 添加导航触发器
     * @param trigger 导航监听触发器
     */
    public abstract void onScrollTriggerAttached(ScrollTriggerView trigger);


}
