package unnamed;

import com.uc.platform.StorageInfo;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Photo upload, in a process of its own (PhotoUploadTest's steps): a photo whose bytes fill the
 * first segment but for the part's header goes in two segments, and arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadSegmentTest {
	static final PhotoUploadTest steps = new PhotoUploadTest(); // its hosts file, before the first name look-up

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPhotoThatFillsTheFirstSegmentButForThePartsHeaderArrivesWhole() throws Exception {
		steps.folder = folder;
		StandInServer server = steps.openForm();
		File photos = new File(StorageInfo.getInstance().getDefaultDirPath());
		photos.mkdirs();
		Files.write(new File(photos, "tail.jpg").toPath(), new byte[1048500]); // with the part's header it passes a segment (1 MiB): its last 86 bytes go in a second
		steps.pick(0, "tail.jpg");
		steps.tap(steps.item(PhotoUploadTest.page().rootPage, 13, new int[1])); // Send
		Start.await(() -> Start.get("http://127.0.0.1:" + server.getPort() + "/upload/files").equals("tail.jpg image/jpeg 1048500\n"));
		server.stop();
	}
}
