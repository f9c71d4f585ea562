/*
 * Holds one int value for an entry in a history group.
 */
package com.uc.browser;

final class HistoryItem
{
	private int value;
	
	public HistoryItem(int v)
	{
		value = v;
	}
	
	public final int getValue()
	{
		return value;
	}
	
}
