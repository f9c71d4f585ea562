package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.start.Start;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Night mode from the menu: the night skin is fetched from the skin host (the stand-in) and
 * switched to; a failed fetch says so and leaves the day skin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightSkinTest {

	@Test
	public void menuFetchesNightSkinAndSwitches() throws Exception {
		File pages = Files.createTempDirectory("skin").toFile();
		StandInServer server = new StandInServer(0, pages);
		try {
			Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
			Start.launchClear();
			CommandDispatcher.post(StatKeys.OPEN_NIGHT_MODE); // the menu's night mode item
			Start.await(() -> ShadowToast.showedToast(ThemeResourceManager.getInstance().getString(511)));
			assertFalse(AppConfig.getSettings().isNightMode());

			// a skin file on the host: the bundled skin's data, ending with the file's length
			byte[] skin = Files.readAllBytes(Paths.get("src/main/assets/theme/UCSkin.uct"));
			new File(pages, "skin_gj/skin").mkdirs();
			Files.write(new File(pages, "skin_gj/skin/resource").toPath(), ByteBuffer.allocate(skin.length + 8).put(skin).putLong(skin.length + 8).array());
			CommandDispatcher.post(StatKeys.OPEN_NIGHT_MODE);
			Start.await(() -> AppConfig.getSettings().isNightMode());
			assertTrue(new File(ThemeResourceManager.getNightThemePath()).exists());
			assertEquals(NightSkinManager.getSkinDownloadUrl(), AppConfig.getInstance().getNightSkinUrl());

			// off and on again from the menu, the installed skin's main bar background (slot 421) holding
			// bytes that are no image: the skin's fallback (slot 169) takes its place
			Start.menuItem(510);
			int at = ReflectionHelpers.<int[]>getStaticField(ThemeResourceManager.class, "headerInts")[1] + 4;
			for (int i = 0; i < 421; i++) at += 5 + ByteBuffer.wrap(skin).getInt(at + 1);
			skin[at] = 4; // a raw image slot
			Files.write(Paths.get(ThemeResourceManager.getNightThemePath()), ByteBuffer.allocate(skin.length + 8).put(skin).putLong(skin.length + 8).array());
			Start.menuItem(510);
			assertTrue(AppConfig.getSettings().isNightMode());
		} finally {
			server.stop();
		}
	}
}
