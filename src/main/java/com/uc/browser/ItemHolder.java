/*
 * Plain data record for one item: kind, flag bits, position, title, three state icons and its
 * view; isHidden tests the mask 2 through hasFlag, and clearHidden clears only that mask.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ItemHolder
{
	public byte kind;
	public byte flags;

	public int position;
	public String title;

	public Drawable normalIcon;
	public Drawable pressedIcon;
	public Drawable disabledIcon;

	public View itemView;

	public final boolean isHidden()
	{
		return com.google.android.gcm.AppUtils.hasFlag(flags, 2);
	}

	public final void clearHidden()
	{
		flags &= ~2;
	}
}
