/*
 * One browser window's URL, title and whether it was the current window, as saved for crash
 * recovery.
 */
package unnamed;

public final class TabInfo {
    public String url;
    public String title;
    public boolean current;
    public TabInfo() {
    }
    
    public TabInfo(final String url, final String title, final boolean current) {
        super();
        this.url = url;
        this.title = title;
        this.current = current;
    }
    /**
     * The text starts with a separator, giving "NO = 0; title = ..." when appended after a window
     * number.
     */
    public final String toString() {
        return "; title = " + this.title + "; url = " + this.url + "; iscurrentWin = " + this.current;
    }
}
