/*
 * Keeps one TextMeasurer per size from 1 to 100 and per kind column 0 to 3, created on first
 * request. Text width is the sum of the per-character widths from these measurers. clear swaps in
 * an empty table so measurers are created again.
 */
package com.uc.platform;

import unnamed.StringUtils;
import unnamed.TextMeasurer;

public final class TextWidthCache
{
    private static TextMeasurer[][] cache=null;
    static {
    	cache=new TextMeasurer[100][4];
    }

	/** Drops the measurers, so the next measure uses the current fonts. */
	public static final void clear()
	{
		cache = new TextMeasurer[100][4];
	}

	public static final int getDefaultValue()
	{
	    return TextMeasurer.normalTextSize;
	}

	public static final int measureText(int i_Kind, String i_Text)
	{
		int ret = 0;

		if (false == StringUtils.isEmpty(i_Text))
		{
			int lenth = i_Text.length();
			char c = 0;
			
			for (int i = 0; i < lenth; ++i)
			{
				c = i_Text.charAt(i);
				// Uses the kind-0 measurer with i_Kind passed as its size; example: three
				// characters of width 8 give 24.
				ret += getOrCreate(0, i_Kind).getCharWidth(c);
			}
		}
		return ret;
	}

	public static final TextMeasurer get(int size)
	{
		return getOrCreate(0, size);
	}
	
	public static final TextMeasurer get(int i_Kind, int i_Size)
	{
		return getOrCreate(i_Kind, i_Size);
	}

	public static final int getSize(int size)
	{
		return getOrCreate(0, size).getLineHeight();
	}

	private static TextMeasurer getOrCreate(int i_Kind, int size)
	{
	    // Example: size 150 is clamped to 100 and stored at row 99, and size 0 goes to row 0.
	    size = Math.min(100, size);
	    size = Math.max(1, size);
	    size-=1;
	    
		int position = 0;
		// Kind 0 and every kind other than 1 to 3 share column 0, and the first kind requested
		// there is the one created.
		switch (i_Kind) {
		case 1:
			position = 1;
			break;
		case 2:
			position = 2;
			break;
		case 3:
			position = 3;
			break;
		}

		if (cache[size][position]==null) {
			cache[size][position] = TextMeasurer.create(i_Kind,size + 1);
		}
		return cache[size][position];
	}

	/**
	 * Maps 0, 1 and 2 to the small, normal and large text sizes; any other value maps to normal.
	 */
	public static final int getKind(int i_Kind)
	{
		int kind = TextMeasurer.normalTextSize;
	
		if (i_Kind == 0)
		{
			kind = TextMeasurer.smallTextSize;
		}
		else if (i_Kind == 1)
		{
			kind = TextMeasurer.normalTextSize;
		}
		else if (i_Kind == 2)
		{
			kind = TextMeasurer.largeTextSize;
		}
		else
		{
			kind = TextMeasurer.normalTextSize;
		}
	
		return kind;
	}
}
