/*
 * A SafeTask that prepares the browser's first screen. It derives WebPage spacing constants from
 * the display mode and a dimension resource, creates a placeholder home page once, opens a tab
 * through the shared BrowserController and then sets up the plugin manager. screen must be
 * assigned before onExecute runs, because addTab is called on it.
 */
package unnamed;

import com.uc.browser.R;

public final class MainScreen extends SafeTask
{
  public static BrowserController screen = null;

  public MainScreen() {
    // Called only for its side effect; the returned value is discarded.
    InstanceHolder.getInstance();
  }

  @Override
  public final void onExecute()
  {
    BrowserController host = screen;

    if (com.google.android.gcm.AppUtils.appContext != null) {
      BrowserController.screenDimension = (int)com.google.android.gcm.AppUtils.appContext.getResources().getDimension(R.dimen.main_screen_gps_count);
      TabManager2.getInstance();
      int i = TabManager2.getDisplayMode();
      WebPage.RULE_MARGIN_LEFT_FIT = (byte)i;
      
      WebPage.RULE_MARGIN_RIGHT_FIT = (byte)i;
      
      // Values are truncated to whole pixels: with mode 5, input padding is 2, text padding 6,
      // line spacing 7 and left margin 1.
      WebPage.INPUT_PADDING = (byte)(int)(i * 0.2D * 2.0D);
      
      WebPage.BUTTON_PADDING_V = WebPage.INPUT_PADDING;
      WebPage.RULE_MARGIN_RIGHT = WebPage.INPUT_PADDING;

      WebPage.TEXT_PADDING = (byte)(int)(i * 0.6D * 2.0D);
      WebPage.lineSpacing = (byte)(int)(i * 1.5D);
      WebPage.RULE_MARGIN_LEFT = (byte)(int)(i * 0.2D);
    }

    // Runs even without an app context, using whatever screenDimension already holds.
    if (480 == BrowserController.screenDimension) {
      WebPage.minGapY = 4;
      WebPage.itemGap = 4;
    }

    // The "ext:waiting" placeholder is created only once and reused on later runs.
    if (BrowserController.homePage == null) {
      BrowserController.homePage = WebPage.createEmpty();

      BrowserController.homePage.setFlag(9);
      BrowserController.homePage.stateB |= 1;
      BrowserController.homePage.setUrl("ext:waiting");
    }

    host.addTab(null);
    // Flash plugins the pages embed post to the main thread and keep their settings with the activity.
    com.uc.plugin.PluginManager.initHandler();
    com.uc.plugin.PluginManager.setActivity(com.uc.browser.ActivityBrowser.getInstance());
  }
}
