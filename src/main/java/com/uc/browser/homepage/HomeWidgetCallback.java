package com.uc.browser.homepage;

import com.uc.browser.homepage.view.HomeWidget;

/**
 * 区块改变时的回调
 */
public interface HomeWidgetCallback {

    /**
     * 区块选中
     */
    public void onWidgetSelected(HomeWidget startWidget);

    /**
     * 区块替换
     * @param dropWidget
     * @param startWidget
     */
    public void onWidgetReplaced(HomeWidget dropWidget, HomeWidget startWidget);

    /**
     * 区块交换
     * @param startWidget
     * @param currWidget
     */
    public void onWidgetSwapped(HomeWidget startWidget, HomeWidget currWidget);

    /**
     * 添加区块
     * @param currWidget
     */
    public void onWidgetClick(HomeWidget currWidget);

    /**
     * 移除区块
     * @param currWidget
     */
    public void onWidgetRemoved(HomeWidget currWidget);

    /**
     * 插入区块
     * @param dropWidget
     * @param startWidget
     */
    public void onWidgetInserted(HomeWidget dropWidget, HomeWidget startWidget);

}
