/*
 * Runnable that ClipboardPopup posts with a 3-second delay; running it calls the popup's dismiss.
 */
package com.uc.browser.bgprocess.smartclipboard;

final class DismissTask implements Runnable{
    private ClipboardPopup popup;
    DismissTask(ClipboardPopup popup){
       this.popup = popup;
    }
    @Override
    public final void run(){
        this.popup.dismiss();
    }
}
