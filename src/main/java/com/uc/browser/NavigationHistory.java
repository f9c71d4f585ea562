/*
 * Keeps a two-level navigation history: a list of typed groups (views), each holding int values,
 * with groupIndex and itemIndex marking the current position. goBack and goForward move within a
 * group, goBackView and goForwardView move between groups, and startNewEntry drops everything
 * after the position. update merges a fresh list of values of one type into the groups. Both
 * indexes start at -1, so calls do nothing until addStartPage creates a first group.
 */
package com.uc.browser;

import java.util.ArrayList;

public class NavigationHistory
{
	private ArrayList groups = new ArrayList();
	private int groupIndex = -1;
	private int itemIndex = -1;
	
	
	private synchronized void addGroup(HistoryGroup group)
	{
		groups.add(group);
	}
	
	/**
	 * Removes an item of the current group by position and pulls itemIndex back if it now points
	 * past the end. If the group becomes empty, it drops the group and steps groupIndex back.
	 */
	private synchronized void removeItem(int itemIndex)
	{
		if (!checkGroupIndex() && groupIndex >= 0 && !checkItemIndex() && this.itemIndex >= 0)
		{
			HistoryGroup group = getCurrentGroup();
			group.removeItemAt(itemIndex);
			if (this.itemIndex >= group.getItemCount())
				this.itemIndex = group.getItemCount() - 1;
			
			if (group.getItemCount() == 0)
			{
				groups.remove(group);
				--groupIndex;
				assert groupIndex >= 0;
			}
		}
	}
	
	private synchronized void selectGroup(int groupIndex)
	{
		this.groupIndex = groupIndex;
		itemIndex = 0;
	}
	
	private synchronized int getItemIndex()
	{
		return itemIndex;
	}
	
	// Removes the first run of type-0 groups, unless it is the last group
	private void removeEmptyGroup()
	{
		// Example with types [0,0,5] and groupIndex 2: the scan stops at index 2 with i=0, group 0
		// is removed leaving [0,5], and groupIndex becomes 1. Only synchronized methods call this.
		int i = -1;
		int j = 0;
		while(groups.size() > 1 && j < groups.size())
		{
			if (((HistoryGroup)groups.get(j)).getType() == 0)
				i = i < 0 ? j : i;
			else
			{
				if (j > i + 1)
					break;
				i = -1;
			}
			++j;
		}
		if (i >= 0 && i < groups.size() - 1)
		{
			groups.remove(i);
			if (groupIndex >= i)
				--groupIndex;
		}
	}
	
	// Resets an out-of-range group index; returns true if it had to be reset
	private boolean checkGroupIndex()
	{
		// An index of -1 passes unchanged, and callers test groupIndex >= 0 themselves. With no
		// groups, an index of 0 is reset and reported.
		boolean result = false;
		if (groupIndex < -1 || groupIndex >= groups.size())
		{
			groupIndex = 0;
			result = true;
		}
		return result;
	}
	
	// Resets an out-of-range item index; returns true if it had to be reset
	private boolean checkItemIndex()
	{
		// -1 also passes here. An index at or past the current group's size is reset to 0.
		boolean result = true;
		if (itemIndex < -1)
			itemIndex = 0;
		else
		{
			HistoryGroup group = getCurrentGroup();
			if (group == null || itemIndex < group.getItemCount())
				result = false;
			else
				itemIndex = 0;
		}
		return result;
	}
	
	public final synchronized void setItemIndex(int itemIndex)
	{
		if (!checkGroupIndex() && groupIndex >= 0 &&
			itemIndex >= 0 && itemIndex < getCurrentGroup().getItemCount())
		{
			this.itemIndex = itemIndex;
		}
	}
	
	public final synchronized boolean canGoBack()
	{
		return itemIndex > 0;
	}
	
	/**
	 * Drops items of this type that are missing from values, removing groups left empty while
	 * keeping groupIndex and prevGroupIndex on the same groups. i counts the kept items, and
	 * values from position i on are treated as new. Example: current type-2 group [3,4,9] with
	 * values [3,4,5] keeps 3 and 4, removes 9, appends [5] and returns false.
	 */
	public final synchronized boolean update(int groupType, ArrayList values, int startIndex)
	{
		if (!checkGroupIndex() && groupIndex >= 0)
		{
			checkItemIndex();
			int prevGroupIndex = -1;
			int i = 0;
			int groupIdx = 0;
			while(groups.size() > 0 && groupIdx < groups.size())
			{
				HistoryGroup group = (HistoryGroup)groups.get(groupIdx);
				if (group.getType() != groupType)
					groupIdx++;
				else
				{
					int itemIdx = 0;
					while(group.getItemCount() > 0 && itemIdx < group.getItemCount())
					{
						HistoryItem item = (HistoryItem)group.items.get(itemIdx);
						// Remembers the group holding startIndex so it can be reselected when the
						// type changes but no new values arrive.
						if (item.getValue() == startIndex)
							prevGroupIndex = groupIdx;
						
						if (values.indexOf(Integer.valueOf(item.getValue())) != -1)
						{
							i++;
							itemIdx++;
						}
						else
							group.items.remove(itemIdx);
						
						if (itemIdx >= group.getItemCount())
							break;
					}
					
					if (group.getItemCount() == 0)
					{
						groups.remove(groupIdx);
						if (groupIdx < prevGroupIndex)
							--prevGroupIndex;
						
						if (groupIdx < groupIndex)
							--groupIndex;
					}
					else
						groupIdx++;
					
					if (groupIdx >= groups.size())
						break;
				}
			}
			
			removeEmptyGroup();
			ArrayList list = new ArrayList();
			for (int k = i; k < values.size(); k++)
				list.add(values.get(k));
			
			// A different type counts as a view switch and returns true. New values form a group
			// appended at the end, groupIndex moves up one and itemIndex goes to 0.
			if (groupType != getCurrentViewType())
			{
				if (list.size() > 0)
				{
					HistoryGroup group = new HistoryGroup(groupType);
					group.addValues(list);
					addGroup(group);
					groupIndex++;
					itemIndex = 0;
				}
				else
					if (prevGroupIndex >= 0 && prevGroupIndex < groups.size())
						selectGroup(prevGroupIndex);
				
				return true;
			}
			else
			{
				if (list.size() > 0)
				{
					HistoryGroup group = getCurrentGroup();
					group.addValues(list);
				}
				return false;
			}
		}
		else
			return false;
	}
	
	public final synchronized boolean canGoForward()
	{
		boolean result = false;
		if (!checkGroupIndex() && groupIndex >= 0 &&
			!checkItemIndex() && groupIndex >= 0)
		{
			try
			{
				if (itemIndex >= 0 && itemIndex < 
					((HistoryGroup)groups.get(groupIndex)).getItemCount() - 1)
				{
					result = true;
				}
			}
			catch (Exception e) {}
		}
		return result;
	}
	
	public final synchronized boolean containsViewType(int type)
	{
		boolean result = false;
		if (!checkGroupIndex() && this.groupIndex >= 0)
		{
			try
			{
				// Looks only at the current group and the groups before it.
				for (int idx = this.groupIndex; idx >= 0; idx--)
				{
					if (((HistoryGroup)groups.get(idx)).getType() == type)
						return true;
				}
			}
			catch (Exception e) {}
		}
		return result;
	}
	
	public final synchronized void goBack()
	{
		if (canGoBack())
			itemIndex--;
	}
	
	public final synchronized void goForward()
	{
		if (canGoForward())
			itemIndex++;
	}
	
	public final synchronized boolean canGoBackView()
	{
		return groupIndex > 0;
	}
	
	public final synchronized boolean canGoForwardView()
	{
		return groupIndex >= 0 && groupIndex < groups.size() - 1;
	}
	
	public final synchronized void goBackView()
	{
		if (canGoBackView())
		{
			try
			{
				groupIndex--;
				// Lands on the last item of the previous group.
				itemIndex = ((HistoryGroup)groups.get(groupIndex)).getItemCount() - 1;
			}
			catch (Exception e) {}
		}
	}
	
	public final synchronized void goForwardView()
	{
		if (canGoForwardView())
		{
			groupIndex++;
			itemIndex = 0;
		}
	}
	
	public final synchronized int getCurrentViewType()
	{
		// Returns -1 without a valid group, and 0 if the lookup throws.
		if (!checkGroupIndex() && groupIndex >= 0)
		{
			int result = 0;
			try
			{
				result = ((HistoryGroup)groups.get(groupIndex)).getType();
			}
			catch (Exception e) {}
			return result;
		}
		else
			return -1;
	}
	
	public final synchronized int getCurrentViewIndex()
	{
		int v = -1;
		try
		{
			if (!checkGroupIndex() && groupIndex >= 0 &&
				!checkItemIndex() && itemIndex >= 0)
			{
				v = ((HistoryGroup)groups.get(groupIndex)).getValueAt(itemIndex);
			}
		}
		catch (Exception e)
		{
			v = 0;
		}
		return v;
	}
	
	public final synchronized boolean hasEntries()
	{
		boolean result = false;
		if (!checkGroupIndex() && groupIndex >= 0)
		{
			if (!checkItemIndex() && itemIndex >= 0)
			{
				try
				{
					HistoryGroup group = (HistoryGroup)groups.get(groupIndex);
					result = group.hasItemAt(itemIndex);
				}
				catch (Exception e) {}
			}
		}
		return result;
	}
	
	public final synchronized HistoryGroup getCurrentGroup()
	{
		HistoryGroup group = null;
		if (!checkGroupIndex() && groupIndex >= 0)
		{
			try
			{
				group = (HistoryGroup)groups.get(groupIndex);
			}
			catch (Exception e) {}
		}
		return group;
	}
	
	/**
	 * Removes groups after the current one, then items after the current item. removeItem cannot
	 * empty the group here, because canGoForward needs at least two items.
	 */
	public final synchronized void startNewEntry()
	{
		while(canGoForwardView())
		{
			groups.remove(groups.size() - 1);
		}
		
		while(canGoForward())
		{
			int itemIndex = getCurrentGroup().getItemCount() - 1;
			removeItem(itemIndex);
		}
	}
	
	public final synchronized void clear()
	{
		if (!checkGroupIndex() && groupIndex >= 0)
		{
			// Walks from the last group down to index 1, so group 0 always stays. Example: [A type
			// 0, B type 3 with 4 items, C] at B item 2 removes C, trims B to its item 2, and ends
			// at group 1, item 0. If the current type is 0, every group but A is removed and the
			// position becomes 0, 0.
			int idx = groups.size();
			int count = idx - 1;
			boolean keep;
			if (getCurrentViewType() == 0)
				keep = true;
			else
				keep = false;
			
			for (int i = 0; i < idx - 1; i++)
			{
				if (count == groupIndex && !keep)
				{
					// Keep the current group but only its current item
					HistoryGroup group = getCurrentGroup();
					int itemCount = group.getItemCount();
					int j = itemCount - 1;
					// Removing from the highest index down keeps the current item's index valid.
					for (int k = 0; k < itemCount; k++)
					{
						if (j != getItemIndex())
							group.removeItemAt(j);
						j--;
					}
				}
				else
					groups.remove(count);
				
				--count;
			}
			
			if (groupIndex == 0 || keep)
			{
				groupIndex = 0;
				itemIndex = 0;
			}
			else
			{
				groupIndex = 1;
				itemIndex = 0;
			}
		}
	}
	
	public final synchronized void destroy()
	{
		if (groups != null)
			groups.clear();
	}
	
	/**
	 * Appends a type-0 group holding the default value 1 and moves groupIndex up one.
	 * removeEmptyGroup may then drop an earlier run of type-0 groups.
	 */
	public final synchronized void addStartPage()
	{
		HistoryGroup group = new HistoryGroup(0);
		group.addDefaultItem();
		addGroup(group);
		groupIndex++;
		itemIndex = 0;
		removeEmptyGroup();
	}
	
}
