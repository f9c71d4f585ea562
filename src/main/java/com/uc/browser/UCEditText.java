package com.uc.browser;

import android.content.Context;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.AnchorProvider;
import unnamed.ThemeResourceManager;

/**
 * The themed text field. Its length is capped by maxLength (0 for no cap), pasted text goes
 * through pasteText and is reported to the listener set by setTextFromListener, and the
 * app's context menu is anchored at the cursor.
 */
public class UCEditText extends EditText implements AnchorProvider {
	public int maxLength = 0;
	private ActionCallback2 pasteListener;

	public UCEditText(Context context) {
		super(context);
		this.setFilters(new InputFilter[] { new MaxLengthFilter() });
		initView();
	}

	public UCEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFilters(new InputFilter[] { new MaxLengthFilter() });
		initView();
	}

	/**
	 * Theme colours; Enter hides the keyboard; an emptied field takes its colours again.
	 */
	protected void initView() {
		this.updateTextColor(0, 0);
		this.setOnEditorActionListener(new EnterKeyListener2(this));
		this.addTextChangedListener(new EmptyTextWatcher(this));
	}

	/**
	 * Applies the theme's text and highlight colours and keeps the selection from start to end.
	 */
	public void updateTextColor(int start, int end) {
		this.setTextColor(ThemeResourceManager.getColor(86));
		this.setHighlightColor(ThemeResourceManager.getColor(0));
		if (start >= 0 && end >= start && end <= this.length()) {
			this.setSelection(start, end);
		}
	}

	/**
	 * A long press opens the app's copy / paste menu (ActivityWithUCMenu), anchored at the cursor.
	 */
	@Override
	public boolean performLongClick() {
		ActivityBrowser.getInstance().openContextMenu(this);
		return true;
	}

	public void setTextFromListener(ActionCallback2 listener) {
		this.pasteListener = listener;
	}

	/**
	 * Puts text in place of the selection, cut to what maxLength leaves room for, and tells the
	 * paste listener.
	 */
	public void pasteText(String text) {
		int start = Math.max(0, Math.min(this.getSelectionStart(), this.getSelectionEnd()));
		int end = Math.max(0, Math.max(this.getSelectionStart(), this.getSelectionEnd()));
		this.getText().replace(start, end, text);
		if (this.pasteListener != null) {
			this.pasteListener.onAction();
		}
	}

	/**
	 * The point under the cursor, on screen.
	 */
	@Override
	public Point getAnchorPoint() {
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		Layout layout = this.getLayout();
		int offset = this.getSelectionStart();
		if (layout == null || offset < 0) {
			return new Point(location[0], location[1] + this.getHeight());
		}

		int x = location[0] + this.getTotalPaddingLeft() - this.getScrollX() + (int) layout.getPrimaryHorizontal(offset);
		int y = location[1] + this.getTotalPaddingTop() - this.getScrollY() + layout.getLineBottom(layout.getLineForOffset(offset));
		return new Point(x, y);
	}

	/**
	 * Drops what would take the text past maxLength.
	 */
	private final class MaxLengthFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int max = UCEditText.this.maxLength;
			if (max <= 0) {
				return null;
			}

			int room = max - (dest.length() - (dend - dstart));
			if (room >= end - start) {
				return null;
			}

			return room <= 0 ? "" : source.subSequence(start, start + room);
		}
	}
}
