/*
 * Holds the row view cached in a recycled list item's tag.
 */
package com.uc.feedback.view;

/**
* 帮助类
* 
*/

final class ItemViewHolder2 {
	public FeedbackItemView itemView;

	ItemViewHolder2() {
		super();
	}

}
