/*
 * Broadcast receiver singleton that relays media eject and mount broadcasts to its registered
 * listeners, in registration order. Any other action is ignored.
 */
package com.uc.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Vector;

public class MediaEjectReceiver extends BroadcastReceiver
{
	private static MediaEjectReceiver instance = new MediaEjectReceiver();
	
	/**
	 * Holds MediaEjectListener objects, with no nulls and no duplicates.
	 */
	private Vector listeners = null;
		
	private MediaEjectReceiver()
	{
		listeners = new Vector();
	}
	
	public static MediaEjectReceiver getInstance()
	{
		return instance;
	}
	
	public final void addListener(MediaEjectListener i_Listener)
	{
		// null and already registered listeners are ignored.
		if (null != i_Listener 
				&& false == listeners.contains(i_Listener))
		{
			listeners.add(i_Listener);
		}
	}
	
	public final void removeListener(MediaEjectListener i_Listener)
	{
		if (null != i_Listener)
		{
			int index = listeners.indexOf(i_Listener);
			
			if (index >= 0)
			{
				listeners.remove(index);
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 响应媒体卸载广播
		if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
			// Iterates the live Vector, so a listener must not add or remove listeners from inside
			// onEject or onMount, or the fail-fast iterator throws.
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext())
			{
				MediaEjectListener el = (MediaEjectListener) iterator.next();					
				el.onEject();
			}
		}
		else if( intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext())
			{
				MediaEjectListener el = (MediaEjectListener) iterator.next();					
				el.onMount();
			}
		}
	}

}
