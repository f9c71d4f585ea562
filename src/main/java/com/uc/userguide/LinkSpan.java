/*
 * A clickable text span that reports its fixed link type to a SpanClickListener and draws in the
 * privacy link colour.
 */
package com.uc.userguide;

import com.uc.browser.R;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    
    public LinkSpan(Context context, int linktype, 
            SpanClickListener listener) {
        this.context = context;
        this.linkType = linktype;
        this.callback = listener;
    }

    /**
     * Kept only to resolve the link colour resource at draw time.
     */
    private Context context;
    private int linkType;
    private SpanClickListener callback;
    
    @Override
    public final void onClick(View widget) {
        // With no listener the click does nothing.
        if (callback != null) {
            callback.onLinkClick(linkType);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The super call applies ClickableSpan's default link styling, such as the underline; only
        // the colour is then replaced.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.privacy_link_text));
    }
}
