package com.uc.browser;

public final class StatusTextSetter {
    
    private BrowserController owner;
    
    StatusTextSetter(BrowserController owner) {
        this.owner = owner;
    }

    /**
     * Writes straight to a widget, so call it on the UI thread.
     */
    public final void setStatusText(CharSequence text) {
        owner.driftEditText.setText(text);
    }
}
