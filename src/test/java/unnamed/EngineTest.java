package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.DriftEditTextForRelativeLayout;
import com.uc.browser.WebViewJUC;
import com.uc.plugin.PluginManager;
import com.uc.start.Start;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The page engine from the start: WML and XHTML pages of the stand-in server open in the engine
 * view (WebViewJUC), are drawn, and answer taps, keys and long presses as a user gives them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	private static final String WML = "<?xml version=\"1.0\"?><wml><card id=\"c1\" title=\"WML card\"><p>Hello from WML"
			+ " <a href=\"q.xhtml\">to XHTML</a><br/>Name <input name=\"n\" value=\"\"/><br/><select name=\"s\">"
			+ "<option value=\"x\">Ex</option><option value=\"y\">Why</option></select><br/><anchor>Send<go href=\"form.wml\""
			+ " method=\"post\"><postfield name=\"n\" value=\"$(n)\"/><postfield name=\"s\" value=\"$(s)\"/></go></anchor>"
			+ "<br/><a href=\"ext:fl:0:1:%sq.xhtml\">near</a></p></card></wml>";
	private static final String XHTML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\">"
			+ "<head><title>XHTML page</title><link rel=\"stylesheet\" type=\"text/css\" href=\"s.css\"/></head><body><p>Hello from XHTML <a href=\"p.wml\">to WML</a></p>"
			+ "<form action=\"form.xhtml\" method=\"get\"><p><input type=\"text\" name=\"q\" value=\"\"/> <select name=\"c\">"
			+ "<option value=\"one\">One</option><option value=\"two\">Two</option></select> <input type=\"submit\""
			+ " value=\"Go\"/></p></form><p><img src=\"dot.png\" alt=\"dot\"/></p>"
			+ "<form action=\"form.xhtml\"><p><input type=\"checkbox\" name=\"k\" checked=\"checked\"/> <input type=\"radio\""
			+ " name=\"r\" checked=\"checked\"/></p></form></body></html>";
	private static final String WRAPPED = "Alpha bravo charlie delta echo foxtrot golf hotel india juliet kilo lima mike november oscar papa quebec";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private ActivityController<ActivityBrowser> app;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void wmlPageIsDrawnItsLinkFollowedAndHistoryWalked() throws Exception {
		open("p.wml");
		WebPage page = page();
		assertEquals(address("p.wml"), page.url);
		// the first line's text is drawn in the engine view, below the page's clip corner and the address bar
		Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view().draw(new Canvas(shot));
		int dark = 0;
		for (int x = 0; x < 150; x++) {
			for (int y = page.clipY + view().getTopOffset(); y < page.clipY + view().getTopOffset() + 40; y++) {
				dark += shot.getPixel(x, y) >>> 24 == 0xff && (shot.getPixel(x, y) & 0xff) < 100 ? 1 : 0;
			}
		}
		assertTrue(dark > 100);
		assertTrue(view().getTopOffset() >= app.get().findViewById(com.uc.browser.R.id.WEBSCH_CONTAINER).getBottom()); // not under the address bar

		int traffic = BrowserController.trafficBytes;
		tapText("to XHTML");
		Start.await(() -> loaded("q.xhtml"));
		Start.await(() -> BrowserController.trafficBytes > traffic); // the page stream counts as traffic
		com.uc.browser.BrowserController hub = com.uc.browser.BrowserController.getInstance();
		assertEquals(address("q.xhtml"), hub.getCurrentUrl()); // the window reports the page's address and title
		assertEquals("XHTML page", hub.getCurrentWindow().getWindowTitle());
		Start.await(() -> pixels(0xff00ff00) > 0);
		assertTrue(pixels(0xff00ff00) >= 64); // the image, fetched after the page, drawn at its size
		assertTrue(pixels(0xff00aa00) > 0); // the text in the linked style sheet's colour
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(address("p.wml"), page().url);
		com.uc.browser.BrowserController.sendUiMessage(StatKeys.MENU_FORWARD);
		Start.await(() -> Start.engineShows(address("q.xhtml")));
	}

	@Test
	public void queryOnlyLinkOpensTheSamePageWithItsQuery() throws Exception {
		open("p.wml");
		write("d/list.wml", "<?xml version=\"1.0\"?><wml><card id=\"c1\"><p>Page one <a href=\"?page=2\">next</a></p></card></wml>");
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address("d/list.wml"))).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.await(() -> loaded("d/list.wml"));
		tapText("next");
		Start.await(() -> address("d/list.wml?page=2").equals(com.uc.browser.BrowserController.getInstance().getCurrentUrl()));
	}

	@Test
	public void xhtmlFormIsFilledChosenAndSent() throws Exception {
		open("q.xhtml");
		Start.await(() -> pixels(0xff00ff00) > 0); // the page is laid out again once its image is in
		int[] check = corner(4), radio = corner(5); // a checked checkbox: a rounded square with its mark; a checked radio: its dot
		assertTrue(pixels(0xff9cc2ff, check[0] + 1, check[1] + 1, 3) > 0); // the square's corner is filled
		assertTrue(pixels(0xff222222, check[0], check[1], 22) > 0 && pixels(0xff1b4c9c, radio[0], radio[1], 22) > 0);
		int[] field = tapItem(7); // the text field: an edit box is laid over it, where the field is drawn
		DriftEditTextForRelativeLayout box = (DriftEditTextForRelativeLayout) Start.find(app.get().getWindow().getDecorView(),
				DriftEditTextForRelativeLayout.class);
		assertTrue(box.getTop() < field[1] && field[1] < box.getBottom());
		box.append("hello");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		tapItem(9); // the select: its options in a dialog
		Start.click(Start.find(Start.top(), "Two"));
		tapItem(13); // Go
		Start.await(() -> forms().length() > 0);
		assertEquals("GET /form.xhtml q=hello&c=two", forms());
	}

	@Test
	public void wmlGoPostsItsPostfieldsWithVariables() throws Exception {
		open("p.wml");
		tapItem(7);
		DriftEditTextForRelativeLayout box = (DriftEditTextForRelativeLayout) Start.find(app.get().getWindow().getDecorView(),
				DriftEditTextForRelativeLayout.class);
		box.append("bob");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		tapItem(9);
		Start.click(Start.find(Start.top(), "Why"));
		tapItem(13); // Send, a low half's tap (near the select above it)
		Start.await(() -> forms().length() > 0);
		assertEquals("POST /form.wml n=bob&s=y", forms());
	}

	@Test
	public void aTextareaOpensAnEditBoxWithItsTextInside() throws Exception {
		write("t.xhtml", "<?xml version=\"1.0\"?><html><body><form action=\"form.xhtml\"><p><textarea name=\"m\">first words</textarea></p></form></body></html>");
		open("t.xhtml");
		tapItem(7);
		DriftEditTextForRelativeLayout box = (DriftEditTextForRelativeLayout) Start.find(app.get().getWindow().getDecorView(),
				DriftEditTextForRelativeLayout.class);
		assertEquals(WebPage.TEXT_PADDING, box.getTotalPaddingLeft()); // the text sits inside the box, where the page drew it
	}

	@Test
	public void feedbackScreenshotOfAPageKeepsItsColours() throws Exception {
		Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		grey.eraseColor(0xff0a0a0a);
		grey.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(new File(folder.getRoot(), "g.png")));
		write("g.xhtml", "<?xml version=\"1.0\"?><html><body><p><img src=\"g.png\"/></p></body></html>");
		open("g.xhtml");
		Start.await(() -> pixels(0xff0a0a0a) > 0);
		com.uc.browser.BrowserController.sendUiMessage(StatKeys.OPEN_FEEDBACK); // the menu's feedback item takes a screenshot
		Start.settle();
		Bitmap shot = ScreenshotHelper.screenshot;
		int[] all = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(all, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		assertTrue(java.util.Arrays.stream(all).anyMatch(c -> c == 0xff0a0a0a)); // the picture's own colour, not a 16-bit one
	}

	@Test
	public void aStyleSheetOpeningWithCharsetStillStylesThePage() throws Exception {
		write("c.xhtml", XHTML.replace("s.css", "c.css"));
		write("c.css", "@charset \"utf-8\";\np { color: #00aa00 }");
		open("c.xhtml");
		Start.await(() -> pixels(0xff00aa00) > 0); // the text in the colour of the rule after the @charset
	}

	@Test
	public void aCharacterReferenceAboveU_FFFFShowsThatCharacter() throws Exception {
		write("e.xhtml", "<?xml version=\"1.0\"?><html><body><p>Smile &#128512; now</p></body></html>");
		open("e.xhtml");
		String[] text = new String[1];
		at(page().rootPage, data -> data[0] == 0 && (text[0] = new String(LayoutNode.getTextChars(data, page(), page().getPageId()))).startsWith("Smile"));
		assertEquals("Smile \uD83D\uDE00 now", text[0]);
	}

	@Test
	public void longPressShowsTheEngineMenuWhoseSelectTextCopies() throws Exception {
		write("w.xhtml", XHTML.replace("</a></p>", "</a></p><p>" + WRAPPED + "</p>")); // a paragraph that wraps below the first
		open("w.xhtml");
		int[] at = at(page().rootPage, data -> data[0] == 0);
		at[1] -= 12; // the text's upper half: no field within a finger's reach, which would take the focus
		String selected = select(at);
		assertTrue(selected, selected.length() > 3 && "Hello from XHTML".contains(selected));
		assertEquals(selected, copy());
		// held on the wrapped paragraph's second line (its runs: one a line, each with the text's end at bytes 10-11)
		byte[] first = line(0), second = line(1), third = line(2);
		selected = select(at(page().rootPage, data -> data == second));
		int from = WRAPPED.indexOf(selected), end = WebPage.readShort(second, 10);
		assertTrue(selected, selected.length() > 3 && from >= WebPage.readShort(first, 10) && from + selected.length() <= end);
		// the end handle, where the view draws it (under the selected line): held still, the end stays; dragged half a line down, it
		// goes onto the next line
		Rect handle = ReflectionHelpers.<Drawable>getField(view(), "rightHandleDrawable").getBounds();
		int x = handle.centerX(), y = view().getTopOffset() + handle.centerY(), down = at(page().rootPage, data -> data == third)[1] - at(page().rootPage, data -> data == second)[1];
		assertTrue(handle.toString(), y - handle.height() / 2 >= at(page().rootPage, data -> data == second)[1]);
		for (int move : new int[] { 0, down / 2 }) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_MOVE, x, y + move);
			touch(MotionEvent.ACTION_UP, x, y + move);
			Start.settle();
			assertTrue(view().getSelectedText(), move > 0 || selected.equals(view().getSelectedText()));
		}
		selected = view().getSelectedText();
		assertTrue(selected, WRAPPED.indexOf(selected) == from && from + selected.length() > end && from + selected.length() <= WebPage.readShort(third, 10));
		assertEquals(selected, copy());
		tapText("to WML"); // the selection is over: the page's links answer again
		Start.await(() -> Start.engineShows(address("p.wml")));
	}

	@Test
	public void longPressOnALinkOpensItInANewWindow() throws Exception {
		open("p.wml");
		int[] at = at(page().rootPage, data -> data[0] == 0 && "to XHTML".equals(new String(LayoutNode.getTextChars(data, page(), page().getPageId()))));
		hold(at[0], at[1]);
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(0x6f))); // open in a new window
		Start.await(() -> Start.engineShows(address("q.xhtml")));
		assertEquals(2, com.uc.browser.BrowserController.getInstance().getWindowList().getCount());
		assertEquals(address("q.xhtml"), com.uc.browser.BrowserController.getInstance().getCurrentUrl());
	}

	@Test
	public void locationLinkPutsCellAndFixIntoCellInfo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperator("46001");
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4321, 8765);
		shadowOf(phone).setCellLocation(cell);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		open("p.wml");
		tapText("near"); // an ext:fl: link asks for the location, then opens its page
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(1.5);
		fix.setLongitude(2.25);
		shadowOf(locations).simulateLocation(fix);
		Start.await(() -> Start.engineShows(address("q.xhtml")));
		assertEquals("460,01,4321,8765", CellInfo.mcc + "," + CellInfo.mnc + "," + CellInfo.areaCode + "," + CellInfo.cellId);
		assertEquals("540000,810000", CellInfo.latitude + "," + CellInfo.longitude);
	}

	@Test
	public void flashPluginIsFetchedCheckedAndUnpacked() throws Exception {
		write("f.xhtml", "<?xml version=\"1.0\"?><html><body><p>Movie</p><embed type=\"application/x-shockwave-flash\""
				+ " src=\"movie.swf\"/></body></html>");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("flash.apk"));
			z.write(new byte[] {1, 2, 3});
		}
		// the plugin package: type 1, its length, version 1, 9 bytes, the plugin's app version, 16 bytes, the zip
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		int length = 4 + 1 + 9 + 1 + 16 + zip.size();
		pkg.write(new byte[] {1, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length, 1});
		pkg.write(new byte[26]);
		pkg.write(zip.toByteArray());
		open("f.xhtml");
		Files.write(new File(folder.getRoot(), "flash.upp").toPath(), pkg.toByteArray());
		write("upgrade/index.xhtml", address("flash.upp")); // the plugin server's answer

		int[] plugin = at(page().rootPage, data -> data[0] == 28);
		tap(plugin[0], plugin[1] - 100); // the plugin's start button (its box's middle: the low part lies under the bar), then the confirm dialog's OK
		Start.click(Start.find(Start.top(), "OK"));
		File unpacked = new File(PluginManager.PLUGINS_DIR + "flash/flash.apk");
		Start.await(unpacked::exists);
		assertEquals("GET /upgrade/index.xhtml plugin=flash&version=0", forms());
	}

	// ---- the start, as a user reaches the page ----

	private void open(String name) throws Exception {
		server = new StandInServer(0, folder.getRoot());
		write("p.wml", String.format(WML, address("")));
		write("q.xhtml", XHTML);
		write("form.wml", String.format(WML, address("")));
		write("form.xhtml", XHTML);
		write("s.css", "p { color: #00aa00 }");
		Bitmap dot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		dot.eraseColor(0xff00ff00);
		dot.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(new File(folder.getRoot(), "dot.png")));
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		app = Start.launchHome();
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address(name))).addCategory(Intent.CATEGORY_BROWSABLE)
				.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.await(() -> loaded(name));
		Start.run(1000); // the page's layout and first draw
	}

	/** The engine shows the page of that name, its stream (the page stream's thread) read to the end. */
	private boolean loaded(String name) {
		return Start.engineShows(address(name)) && page().rootPage != null;
	}

	private void write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** How many pixels of the engine view have the colour. */
	private int pixels(int colour) {
		Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view().draw(new Canvas(shot));
		int[] all = new int[320 * 470];
		shot.getPixels(all, 0, 320, 0, 0, 320, 470);
		return (int) java.util.Arrays.stream(all).filter(c -> c == colour).count();
	}

	/** How many pixels of the square (top left corner and side given) have the colour. */
	private int pixels(int colour, int left, int top, int side) {
		Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view().draw(new Canvas(shot));
		int n = 0;
		for (int x = left; x < left + side; x++) {
			for (int y = top; y < top + side; y++) {
				n += shot.getPixel(x, y) == colour ? 1 : 0;
			}
		}
		return n;
	}

	/** The top left corner of the first page item of the tag (4 checkbox, 5 radio), where the view draws it. */
	private int[] corner(int tag) {
		int[] at = at(page().rootPage, data -> data[0] == tag);
		return new int[] { at[0] - WebPage.CHECKBOX_WIDTH / 2, at[1] - WebPage.CHECKBOX_HEIGHT * 3 / 4 };
	}

	private String address(String name) {
		return "http://127.0.0.1:" + server.getPort() + "/" + name;
	}

	private String forms() {
		try {
			return new String(new URL(address("pages/forms")).openStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static WebPage page() {
		return Start.enginePage();
	}

	private WebViewJUC view() {
		return (WebViewJUC) Start.find(app.get().getWindow().getDecorView(), WebViewJUC.class);
	}

	/** Taps the first page item of the tag (7 text field, 9 select, 13 button); returns the point tapped. */
	private int[] tapItem(int tag) {
		int[] at = at(page().rootPage, data -> data[0] == tag);
		tap(at[0], at[1]);
		return at;
	}

	private void tapText(String text) {
		int[] at = at(page().rootPage, data -> data[0] == 0 && text.equals(new String(LayoutNode.getTextChars(data, page(), page().getPageId()))));
		tap(at[0], at[1]);
	}

	/** Where the view shows the first item that matches (its middle, low half): page - scroll + clip, under the top offset. */
	private int[] at(LayoutNode node, java.util.function.Predicate<byte[]> which) {
		for (int i = 0; i < node.childCount; i++) {
			if (node.children[i] instanceof LayoutNode) {
				int[] at = at((LayoutNode) node.children[i], which);
				if (at != null) {
					return at;
				}
			} else {
				byte[] item = (byte[]) node.children[i];
				byte[][] runs = item[0] == 0 ? LayoutNode.getSubItems(page(), item, page().getPageId()) : null;
				for (byte[] data : runs == null ? new byte[][] { item } : runs) { // a text that wraps: its lines, each a box
					if (which.test(data) || which.test(item)) {
						int[] at = new int[2];
						page().accumulate(node, data, at);
						at[0] += LayoutNode.getBoxWidth(data) / 2 + page().clipX - page().scrollX;
						at[1] += LayoutNode.getBoxHeight(data) * 3 / 4 + page().clipY - page().scrollY + view().getTopOffset();
						return at;
					}
				}
			}
		}
		return null;
	}

	/** Line n (from 0) of the paragraph that wraps: its run record, with its own box and the text's end at bytes 10-11. */
	private byte[] line(int n) {
		byte[][] item = new byte[1][];
		at(page().rootPage, data -> data[0] == 0 && WRAPPED.equals(new String(LayoutNode.getTextChars(data, page(), page().getPageId()))) && (item[0] = data) != null);
		return LayoutNode.getSubItems(page(), item[0], page().getPageId())[n];
	}

	/** Holds the point, picks the menu's select text and returns what the view selected. */
	private String select(int[] at) {
		hold(at[0], at[1]);
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(0x221)));
		Start.settle();
		return view().getSelectedText();
	}

	/** Taps the selection's popup where the view draws it, on screen (its first item copies); returns the clipboard's text. */
	private String copy() {
		int x = ReflectionHelpers.getField(view(), "popupX"), y = ReflectionHelpers.getField(view(), "popupY");
		tap(Math.max(x, 0) + 10, view().getTopOffset() + y + ReflectionHelpers.<TabBar>getField(view(), "popupWidget").getHeight() / 2);
		ClipboardManager clipboard = (ClipboardManager) app.get().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** A held press: the menu's popup comes when the view's long-press timer (CallbackTimer, its own thread) fires. */
	private void hold(int x, int y) {
		int windows = Start.windows().size();
		touch(MotionEvent.ACTION_DOWN, x, y);
		Start.await(() -> Start.windows().size() > windows);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		Start.run(1000);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		app.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void key(int code) {
		View decor = app.get().getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Start.run(1000);
	}
}
