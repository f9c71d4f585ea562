/*
 * Tries a word selection at a point through reflected native methods on the target. It then posts
 * the outcome to the view, and ZoomResultTask passes it to the copy menu. Any failure, including a
 * null result, opens the menu with true.
 */
package com.uc.browser;

final class ZoomInvokeTask
implements Runnable
{
	private WebViewZoom zoom;

	private Object target;

	private int xPos;

	private int yPos;

	private int delta;

	final CopyMenuController callback;

	ZoomInvokeTask(WebViewZoom zoom, Object target, int xPos, int yPos, int delta, CopyMenuController callback) {
		this.zoom = zoom;
		this.target = target;
		this.xPos = xPos;
		this.yPos = yPos;
		this.delta = delta;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			zoom.nativeClearTextSelectionMethod.invoke(target, xPos);
			boolean z = !(Boolean) zoom.nativeSelectWordAtMethod.invoke(target, xPos, yPos, this.delta);
			zoom.post(new ZoomResultTask(this, z));
			// Selection is cleared before and after the attempt so none is left on the target.
			zoom.nativeClearTextSelectionMethod.invoke(target, xPos);
		} catch (Exception e) {
			callback.showCopyMenu(true);
		}
	}
}
