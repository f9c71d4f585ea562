/*
 * A floating edit box that starts hidden and is placed over a given rectangle by show. show also
 * sets text, size, line mode, password masking and length limit, selects all text and toggles the
 * soft keyboard. Editing ends through dismiss or reset, which hide the box and pass the current
 * text to the StatusTextSetter given to setTarget; onKeyDown calls dismiss for keys that finish
 * editing. While the whole text is selected and focused, a theme highlight color replaces the
 * saved text color. Focus loss or any other selection restores that color.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import unnamed.RoundRectDrawable;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;
import unnamed.WebPage;

public class DriftEditTextForRelativeLayout extends UCEditText implements TextWatcher {

	/**
	 * Line mode from the last show, used by onKeyDown to decide whether Enter and the up/down keys
	 * end editing.
	 */
	private boolean singleLine2;
	private StatusTextSetter target;
	private InputMethodManager inputMethodManager;
	/**
	 * Text color passed to show; restored when the whole-text highlight ends or focus is lost.
	 */
	private int textColor;

	public DriftEditTextForRelativeLayout(Context context) {
		super(context);
		this.inputMethodManager = (InputMethodManager) this.getContext().getSystemService("input_method");
		this.setVisibility(View.GONE);
	}

    @Override // com.uc.browser.UCEditText
    protected final void initView() {
        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        this.setHighlightColor(ThemeResourceManager.getColor(0));
        this.setBackgroundDrawable(themeManager.getDrawable2(10408));
        this.setPadding(WebPage.TEXT_PADDING, this.getPaddingTop(), WebPage.TEXT_PADDING, this.getPaddingBottom());
        this.setOnLongClickListener(ActivityBrowser.getInstance());
    }

    /** Single-line boxes end input with the IME's Done key; multi-line ones keep Enter for new lines. */
    private void setUCSingleLine(boolean single) {
        setImeOptions(single ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE
                : android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    public final void show(int x, int y, int w, int h, boolean isSingleLine, float textSize, String text, int padding, int maxLines, boolean isPassword, int maxLength, int textColor) {
        this.setText(text);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)this.getLayoutParams();
        // Insets the box by one pixel on each side: x = 10 and w = 100 give a left margin of 11
        // and a width of 98.
        p.setMargins(x + 1, y, 0, 0);
        p.height = h;
        p.width = w - 2;
        this.setTextSize(0, textSize);
        // A maxLength of zero or less leaves the filters and maxLength from an earlier show in
        // place.
        if(maxLength > 0) {
            this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            this.maxLength = maxLength;
        }
        this.setSingleLine(isSingleLine);
        this.singleLine2 = isSingleLine;
        this.setVisibility(View.VISIBLE);
        int inputType = InputType.TYPE_CLASS_TEXT;
        if(isSingleLine) {
            this.setHorizontallyScrolling(true);
            this.setUCSingleLine(true);
        }
        else {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            this.setUCSingleLine(false);
        }

        this.setPadding(WebPage.TEXT_PADDING, padding, WebPage.TEXT_PADDING, padding);
        this.setMaxLines(maxLines);
        if(isPassword) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
            this.setTransformationMethod(new PasswordTransformationMethod());
        }
        else {
            this.setTransformationMethod(null);
        }

        this.setInputType(inputType);
        if(isSingleLine) {
            // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT. This setImeOptions call replaces the
            // one made in setUCSingleLine.
            this.setGravity(19);
            this.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        else {
            // 51 is Gravity.TOP | Gravity.LEFT, so multi-line text starts at the top-left corner.
            this.setGravity(51);
            this.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_ACTION_DONE);
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.bringToFront();
        // Toggles the soft keyboard after the box has taken focus, so it opens if it was hidden.
        this.inputMethodManager.toggleSoftInput(0, 2);
    	ThemeResourceManager manager = ThemeResourceManager.getInstance();
    	// The rounded, theme-colored background replaces the one set in initView.
    	this.setBackgroundDrawable(new RoundRectDrawable(0.0f, ThemeResourceManager.getColor(218), ThemeResourceManager.getColor(227), ThemeResourceManager.getColor(228), manager.getDimension2(R.dimen.drift_edit_text_for_relative_layout_dimen), 0.0f));
    	this.setTextColor(textColor);
    	this.textColor = textColor;
        this.setSelectAllOnFocus(true);
        this.setHighlightColor(ThemeResourceManager.getColor(229));
        // Selecting everything makes onSelectionChanged switch to the highlight text color while
        // the box is focused.
        this.setSelection(0, this.getText().length());
    }

    public final void dismiss(boolean canset) {
        // With canset false the box is only hidden: the keyboard stays up and the target does not
        // get the text.
        this.setVisibility(View.GONE);
        if(true == canset) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            if(this.target != null) {
                this.target.setStatusText(this.getText());
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public final void reset() {
        // Hides the box and hands the text to the target like dismiss(true), but leaves the soft
        // keyboard alone.
        this.setVisibility(View.GONE);
        if(this.target != null) {
            this.target.setStatusText(this.getText());
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.widget.TextView
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    	super.onFocusChanged(focused, direction, previouslyFocusedRect);
    	if(!focused) {
    		this.setTextColor(this.textColor);
    	}

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown always runs first. Back, Search, Menu, DPAD center, Call and volume keys
        // end editing, and Enter ends it only in single-line mode. DPAD up/down end it in
        // single-line mode; in multi-line mode they end it only when the TextView did not handle
        // the key. Any other key returns without dismissing.
        boolean result = super.onKeyDown(keyCode, event);
        int keyCode2 = event.getKeyCode();
        if ((keyCode2 != KeyEvent.KEYCODE_BACK) &&
        	(keyCode2 != KeyEvent.KEYCODE_SEARCH) &&
        	(keyCode2 != KeyEvent.KEYCODE_MENU) &&
        	(keyCode2 != KeyEvent.KEYCODE_DPAD_CENTER) &&
        	(keyCode2 != KeyEvent.KEYCODE_CALL) &&
        	(keyCode2 != KeyEvent.KEYCODE_VOLUME_UP) &&
        	(keyCode2 != KeyEvent.KEYCODE_VOLUME_DOWN)) {
        	if(keyCode2 == KeyEvent.KEYCODE_ENTER) {
        		if(!this.singleLine2) {
        			return result;
        		}
        	}
        	else if(((keyCode2 != KeyEvent.KEYCODE_DPAD_UP) && (keyCode2 != KeyEvent.KEYCODE_DPAD_DOWN)) || !this.singleLine2 && result) {
        		return result;
        	}
        }

    	this.dismiss(true);
        return result;
    }
    
    @Override  /* android.widget.TextView */
    protected void onSelectionChanged(int selStart, int selEnd) {
        // True when the whole non-empty text is selected in either direction. For "abc", both
        // (0,3) and (3,0) count, while (0,0) on empty text does not.
        if(selStart == 0 && selEnd == this.getEditableText().length() && selEnd != 0 || selStart != 0 && selStart == this.getEditableText().length() && selEnd == 0) {
            if(this.isFocused()) {
            	this.setTextColor(ThemeResourceManager.getInstance().getColor(230));
            }
        }
        else {
            this.setTextColor(this.textColor);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // As a TextWatcher callback, posts each change to the controller only while the box is
        // visible. So the setText inside show posts nothing when the box was hidden beforehand.
        if(BrowserController.getInstance() != null && this.getVisibility() == View.VISIBLE) {
        	BrowserController.getInstance().postUiMessageSimple(StatKeys.EDIT_TEXT_CHANGED, this.getText());
        }
    }

    public void setTarget(StatusTextSetter textsetter) {
        this.target = textsetter;
    }

}
