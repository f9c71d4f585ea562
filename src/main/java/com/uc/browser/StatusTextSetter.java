package com.uc.browser;

public final class StatusTextSetter {
    
    private BrowserController owner;
    
    StatusTextSetter(BrowserController owner) {
        this.owner = owner;
    }

    /**
     * Hands the edited text to the engine page of the current window; call it on the UI thread.
     */
    public final void setStatusText(CharSequence text) {
        WindowUCWeb window = owner.getCurrentWindow();
        if (window != null && window.jucView != null) {
            window.jucView.setInputBoxValue(text.toString());
        }
    }
}
