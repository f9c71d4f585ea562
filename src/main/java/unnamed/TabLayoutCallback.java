/*
 * Callback given when the tab layout is popped; it clears the page's reference so that the next
 * show builds a new layout.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class TabLayoutCallback implements ActionCallback2 {
    private LocalVideoPage page;

    TabLayoutCallback(LocalVideoPage page) {
        this.page = page;
    }

    @Override
    public final void onAction() {
        this.page.tabLayout = null;
    }
}
