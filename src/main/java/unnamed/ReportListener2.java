/*
 * Callbacks that carry a size, a URL, a key and value, or a message.
 */
package unnamed;

public interface ReportListener2 {
	
	public void onSize(int width, int height);
	
	public void onUrl(String url);
	
	public void onPair(String key, String value);
	
	public void onMessage(String message);
}
