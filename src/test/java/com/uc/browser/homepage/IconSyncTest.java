package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static com.uc.start.Start.await;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uc.browser.BrowserController;
import com.uc.start.Start;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.LoadingAnimationDrawable;
import unnamed.LocalVideoRecord;
import unnamed.StatKeys;
import unnamed.UrlItem2;

/**
 * The navigation icon sync: a site added to the grid has no icon yet; its address goes to the
 * icon server the config names (navi_icon_addr), whose reply (resources, type 98) gives the
 * widget its icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconSyncTest {

	@Test
	public void addedSiteGetsItsIconFromTheIconServer() throws Exception {
		File pages = Files.createTempDirectory("icons").toFile();
		StandInServer server = new StandInServer(0, pages);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		out.write(new byte[] {98, 0, 0, (byte) 200});
		out.write(new byte[12]);
		out.writeInt(1);
		out.writeUTF("http://icons.example/");
		out.writeUTF("png");
		out.writeInt(png.size());
		out.write(png.toByteArray());
		Files.write(new File(pages, "icons").toPath(), reply.toByteArray());
		LocalVideoRecord params = new LocalVideoRecord(0, "", 1);
		LocalVideoRecord list = new LocalVideoRecord(1, "", 1);
		LocalVideoRecord entry = new LocalVideoRecord(0, "", 1);
		entry.setField(1, "", 12, "navi_icon_addr");
		entry.setField(2, "", 12, "127.0.0.1:" + server.getPort() + "/icons");
		list.mergeFrom(entry);
		params.addField(list);
		Start.send(server, "PUT", "/us/item/sl_uc_param", params.toBytes());
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		launch();
		await(IconSyncTest::iconServerSet);

		// what the add-widget panel posts
		UrlItem2 site = new UrlItem2();
		site.setUrlAddress("http://icons.example/home.html");
		site.setUrlTitle("Icons");
		site.initDefaults();
		BrowserController.postUiMessageSimple(StatKeys.MSG_ADD_WIDGET, site);
		run(0);
		ImageView icon = (ImageView) Start.find(widget("Icons"), "#home_grid_icon");
		// a loading animation until the sync ends, then the server's picture (a letter avatar without it)
		await(() -> !(icon.getDrawable() instanceof LoadingAnimationDrawable));
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
		server.stop();
	}

	/** The config has reached the icon sync (its address set from navi_icon_addr). */
	private static boolean iconServerSet() {
		return !"".equals(ReflectionHelpers.getStaticField(HomepageDataManager.class, "baseUrl"));
	}
}
