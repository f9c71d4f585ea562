/*
 * Holds an ordered list of HistoryItem values that share one type, and serves as one view in
 * NavigationHistory. Values arrive as a list of Integers or as a default item of 1. Index lookups
 * return -1 or do nothing when the index is out of range.
 */
package com.uc.browser;

import java.util.ArrayList;
import java.util.Iterator;

public final class HistoryGroup
{
	ArrayList items = new ArrayList();
	private byte type;
	
	
	HistoryGroup(int type)
	{
		// The type is stored as a byte, so values outside -128..127 wrap, e.g. 200 becomes -56.
		this.type = (byte)type;
	}
	
	public final int getItemCount()
	{
		return items.size();
	}
	
	public final void addValues(ArrayList values)
	{
		Iterator iter = values.iterator();
		while (iter.hasNext())
		{
			int i = ((Integer)iter.next()).intValue();
			HistoryItem item = new HistoryItem(i);
			items.add(item);
		}
	}
	
	// Only validates the index (throws if out of range); always reports false
	public final boolean hasItemAt(int index)
	{
		items.get(index);
		return false;
	}
	
	public final int getType()
	{
		return type;
	}
	
	public final void removeItemAt(int index)
	{
		if (index >= 0 && index < items.size())
			items.remove(index);
	}
	
	/**
	 * Returns the position of the first item with this value, or -1 if none matches.
	 */
	public final int indexOfValue(int value)
	{
		int index = -1;
		for (int i = 0; i < items.size(); i++)
		{
			HistoryItem item = (HistoryItem)items.get(i);
			if (item.getValue() == value)
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	public final void addDefaultItem()
	{
		HistoryItem item = new HistoryItem(1);
		items.add(item);
	}
	
	public final int getValueAt(int index)
	{
		if (index >= 0 && index < items.size())
		{
			HistoryItem item = (HistoryItem)items.get(index);
			return item.getValue();
		}
		return -1;
	}
	
}
