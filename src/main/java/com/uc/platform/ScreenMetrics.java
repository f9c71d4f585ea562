/*
 * Plain holder for screen pixel width, height and density.
 */
package com.uc.platform;

public final class ScreenMetrics 
{
	public int width = 0;
	public int height = 0;
	public float density = 0;
}
