/*
 * Backs out of a pending widget removal. When the controller holds a pending-delete widget, that
 * widget is focused again in the widget center and the controller is passed to clearPendingDelete.
 * The dialog is dismissed in every case.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

/**
 * 栏目删除前的取消删除，监听器<br>
 * 
 * @see DialogInterface.OnClickListener
 * 
 */
final class HomeDialogFocusListener implements DialogInterface.OnClickListener {

    private HomePageController home;

    HomeDialogFocusListener(HomePageController home) {
        this.home = home;
    }

    /**
     * 取消删除栏目，将此栏目选中
     */
    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        if (this.home.pendingDeleteWidget != null) {
            home.widgetCenter.setFocusWidget(home.pendingDeleteWidget);
            HomePageController.clearPendingDelete(home);
        }
        dialog.dismiss();
    }

}
