/*
 * Confirms removal. When the controller holds a pending-delete widget, that widget goes to
 * HomePageController.requestDelete. The dialog is dismissed afterwards, and it is the only action
 * when no widget is pending.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

/**
 * 首页，确定删除栏目监听器<br>
 * 
 * @see DialogInterface.OnClickListener
 */
final class HomeDialogOkListener implements DialogInterface.OnClickListener {

    private HomePageController homePC;

    HomeDialogOkListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        if (homePC.pendingDeleteWidget != null) {
            HomePageController.requestDelete(homePC, homePC.pendingDeleteWidget);
        }
        dialog.dismiss();
    }

}
