package unnamed;

/**
 * Drops the page's layout once hiding completes, so the next show builds a new one.
 */
final class TabLayoutCallback implements ActionCallback2 {
    private LocalVideoPage page;

    TabLayoutCallback(LocalVideoPage localVideoPage) {
        this.page = localVideoPage;
    }

    @Override // unnamed.ActionCallback2
    public final void complete() {
        this.page.tabLayout = null;
    }
}
