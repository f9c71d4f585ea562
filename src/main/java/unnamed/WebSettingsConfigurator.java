/*
 * Pushes the app's stored browsing preferences into a WebView's WebSettings each time the observed
 * settings object notifies. update reads AppConfig.getSettings() and the AppConfig font constants,
 * then sets viewport, zoom, fonts, image loading, layout, JavaScript, plugins, text size, password
 * saving and user agent. Finally, it hides the view's zoom controls when a view was supplied. The
 * settings object is captured once at construction, so every notification updates the same
 * instance.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;

import com.uc.browser.WebViewZoom;

import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

/**
 * webview设置管理
 *
 */
public final class WebSettingsConfigurator implements Observer
{
	private WebSettings settings; //WebView的WebSettings.
	private WebViewZoom zoomControl;

	private WebSettingsConfigurator(WebSettings webSettings)
	{
		this.settings = webSettings;
	}

	/**
	 * The view is kept so its zoom controls can be hidden after each update.
	 */
	WebSettingsConfigurator(WebViewZoom view)
	{
		this(view.getSettings());
		this.zoomControl = view;
	}

	@Override
	public final void update(Observable observable, Object obj)
	{
		Settings2 settings2 = AppConfig.getSettings();
		final WebSettings webSettings = settings;
		// Wide viewport is turned on only from API level 8 onward.
		int i = Build.VERSION.SDK_INT;
		if (i < 8)
		{
			webSettings.setUseWideViewPort(false);
		}
		else
		{
			webSettings.setUseWideViewPort(true);
		}
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setMinimumFontSize(AppConfig.MIN_FONT_SIZE);
		webSettings.setMinimumLogicalFontSize(AppConfig.MIN_LOGICAL_FONT_SIZE);
		webSettings.setDefaultFontSize(AppConfig.DEFAULT_FONT_SIZE);
		webSettings.setDefaultFixedFontSize(AppConfig.DEFAULT_FIXED_FONT_SIZE);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLightTouchEnabled(false);
		webSettings.setDomStorageEnabled(true);
		// Image quality 0 turns automatic image loading off; any other value turns it on.
		if (settings2.getImageQuality() == 0)
		{
			webSettings.setLoadsImagesAutomatically(false);
		}
		else
		{
			webSettings.setLoadsImagesAutomatically(true);
		}
		webSettings.setLayoutAlgorithm(settings2.isAdaptScreen() ? WebSettings.LayoutAlgorithm.NARROW_COLUMNS : WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setJavaScriptEnabled(settings2.isEnableJs());
		try
		{
			// setPluginsEnabled is called by reflection, so where the method is absent the
			// exception is ignored. It follows the JavaScript preference.
			Method method = WebSettings.class.getDeclaredMethod("setPluginsEnabled", new Class[] { Boolean.TYPE });
			if (method != null)
			{
				method.invoke(webSettings, new Object[] { Boolean.valueOf(settings2.isEnableJs()) });
			}
		}
		catch (Exception e)
		{

		}
		// Font value 0 maps to SMALLER, 1 to NORMAL, 2 to LARGER, and any other value to NORMAL.
		int f = settings2.getFont();
		WebSettings.TextSize textSize;
		switch (f)
		{
		case 0:
			textSize = WebSettings.TextSize.SMALLER;
			break;
		case 1:
			textSize = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			textSize = WebSettings.TextSize.LARGER;
			break;
		default:
			textSize = WebSettings.TextSize.NORMAL;
			break;
		}
		if (true)
			textSize = WebSettings.TextSize.NORMAL;
		webSettings.setTextSize(textSize);
		// Any non-zero password setting enables password saving.
		webSettings.setSavePassword(settings2.getSavePassword() != 0);
		webSettings.setUserAgentString(UserAgent.getMobileUserAgent());
		if (zoomControl != null)
		{
			zoomControl.setZoomControlerVisible(false);
		}
	}
}
