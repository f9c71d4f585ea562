package unnamed;

public final class MainScreen extends SafeTask
{
  public static BrowserController screen = null;

  public MainScreen() {
    InstanceHolder.getInstance();
  }

  @Override
  public final void onExecute()
  {
    BrowserController host = screen;

    BrowserController.gpsCount = (int)com.google.android.gcm.a.d.getResources().getDimension(2131296391);
    
    if (com.google.android.gcm.a.d != null) {
      TabManager2.getInstance();
      int i = TabManager2.getDisplayMode();
      // All gaps scale from display mode i and are truncated to byte. For example, i=4 gives small
      // 1, medium 4, large 6 and tiny 0.
      BrowserRenderer.unitGapX = (byte)i;
      
      BrowserRenderer.unitGapY = (byte)i;
      
      BrowserRenderer.smallGapTop = (byte)(int)(i * 0.2D * 2.0D);
      
      BrowserRenderer.smallGapBottom = BrowserRenderer.smallGapTop;
      BrowserRenderer.smallGapInner = BrowserRenderer.smallGapTop;

      BrowserRenderer.mediumGap = (byte)(int)(i * 0.6D * 2.0D);
      BrowserRenderer.largeGap = (byte)(int)(i * 1.5D);
      BrowserRenderer.tinyGap = (byte)(int)(i * 0.2D);
    }

    // A dimension of exactly 480 raises both minimum gaps to 4.
    if (480 == BrowserController.gpsCount) {
      BrowserRenderer.minGapY = 4;
      BrowserRenderer.minGapX = 4;
    }

    // The home page snapshot is created only once and starts on "ext:waiting".
    if (BrowserController.homePage == null) {
      BrowserController.homePage = BrowserRenderer.getSnapshot();

      BrowserController.homePage.setFlag(9);
      BrowserController.homePage.vendorCode |= 1;
      BrowserController.homePage.setUrl("ext:waiting");
    }

    host.newWindow(null);
  }
}
