/*
 * Abstract base for a homepage card that shows one SettingsReader record and forwards taps on it.
 * Subclasses build the view in createView and redraw it in refresh. bindData, showImage, hideImage
 * and cancelImage each pass the record's "img" value to ImageCache2.downloadImage, with codes 1, 2
 * or 3. A click reads the target from the record under getUrlKey and hands it to a
 * CardClickListener. That listener is reached through a weak reference, so it can disappear
 * between clicks.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.ImageCache2;
import unnamed.SettingsReader;

public abstract class BaseCard implements View.OnClickListener, View.OnLongClickListener {
	private Context context;
	/**
	 * Weak, so the card does not keep its listener reachable; every use must check get() for null.
	 */
	protected WeakReference listenerRef;
	public SettingsReader data;
	private int index;
	private int sizeCode;
	
	public BaseCard(Context context) {
		this.context = context;
	}
	
	protected final Context getContext() {
		return this.context;
	}
	
	public abstract View createView();
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setListener(CardClickListener listener) {
		this.listenerRef = new WeakReference(listener);
	}
	
	/**
	 * Before the record is replaced, the old record's image gets the same code-3 call as
	 * hideImage; on the first bind no call is made.
	 */
	public void bindData(SettingsReader data) {
		if (this.data != null) {
			ImageCache2.getInstance();
			ImageCache2.downloadImage(3, this.data.getString("img"));
		}
		this.data = data;
	}
	
	public abstract void refresh();
	
	public final int getIndex() {
		return this.index;
	}
	
	public final void setSizeCode(int sizeCode) {
		this.sizeCode = sizeCode;
	}
	
	public final int getSizeCode() {
		return this.sizeCode;
	}
	
	/**
	 * Subclasses may override this to read the click target from another key; onClick and
	 * onLongClick both use it.
	 */
	protected String getUrlKey() {
		return "url";
	}
	
	public void showImage() {
		if (this.data != null) {
			ImageCache2.getInstance();
			ImageCache2.downloadImage(1, this.data.getString("img"));
		}
	}
	
	public void hideImage() {
		if (this.data != null) {
			ImageCache2.getInstance();
			ImageCache2.downloadImage(3, data.getString("img"));
		}
	}
	
	public final void cancelImage() {
		if (this.data != null) {
			ImageCache2.getInstance();
			ImageCache2.downloadImage(2, data.getString("img"));
		}
	}
	
	@Override
	public void onClick(View card) {
		// Acts only when the listener is still alive and a record is bound; a record with no value
		// under the url key is ignored.
		if ( (listenerRef != null) 
				&& (listenerRef.get() != null) 
				&& (this.data != null) ) {
			String url = data.getString(getUrlKey(), null);
			if (url != null) {
				url = this.data.getString(getUrlKey(), "");
				((CardClickListener) this.listenerRef.get()).onCardClicked(url, this);
			}
		}
		
	}
	
	/**
	 * Returns true, consuming the long press, only when a live listener, a bound record and a url
	 * value are all present; the listener itself is not called.
	 */
	@Override
	public boolean onLongClick(View card) {
		boolean retVal = false;
		if (this.listenerRef != null) {
			CardClickListener listener = (CardClickListener) this.listenerRef.get();
			if ((listener != null) && (this.data != null)) {
				String url = data.getString(getUrlKey(), null);
				if (url != null) {
					url = this.data.getString(getUrlKey(), "");
					retVal = true;
				}
			}
		}
		return retVal;
	}
}
