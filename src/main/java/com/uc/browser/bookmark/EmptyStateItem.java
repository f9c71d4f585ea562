/*
 * Draws an empty-list placeholder: an image centered horizontally, a title centered under it and,
 * when label is non-null, a smaller subtitle below that.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.uc.widget.BaseWidget;

final class EmptyStateItem extends BaseWidget {
	public EmptyStateItem(BookmarkTabContainer tabContainer, String title, String label, Bitmap image) {
		this.tabContainer = tabContainer;
		this.title = title;
		this.label = label;
		this.image = image;
	}
	
	@Override
	public final void draw2(Canvas canvas) {

		paint.setColor(tabContainer.emptyTitleColor);
		paint.setTextSize(tabContainer.folderIconSize);

		// The image-plus-title block is centered vertically: height 400, image 100 and text size
		// 20 give startY = 140.
		int startY = (int) ((height - image.getHeight() - paint.getTextSize()) / 2);

		canvas.drawBitmap(image, (width - image.getWidth()) / 2, startY, paint);

		// The title baseline sits one text size below the image's bottom edge.
		canvas.drawText(title, (width - paint.measureText(title)) / 2, startY + image.getHeight() + paint.getTextSize(), paint);
		
		if(label != null) {

			paint.setColor(tabContainer.emptySubtitleColor);
			// The label is 3 units smaller than bookmarkIconSize. Its baseline is two of its own
			// text sizes plus 10px below the image, since paint now holds the label size.
			paint.setTextSize(tabContainer.bookmarkIconSize - 3);
			canvas.drawText(label, (width - paint.measureText(label)) / 2, startY + image.getHeight() + paint.getTextSize() * 2 + 10, paint);
		}
	}

	private String title;
	
	private Bitmap image;
	
	private String label;
	
	private BookmarkTabContainer tabContainer;
}
