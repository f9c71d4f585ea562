package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes the content of one file field of a multipart form post. */
final class MultipartWriter {

	private MultipartWriter() {
	}

	/**
	 * Copies the file at path, or for photo://UC_Photo_N.jpeg the loader's picture N, to out. The
	 * copy stops when the loader is cancelled.
	 */
	static void writeFile(String path, OutputStream out, HttpClientFactory loader, WebPage page, int index, int count,
			boolean photo) throws IOException {
		if (photo) {
			int n = Integer.parseInt(path.substring(17, path.indexOf(".jpeg")));
			if (loader.cache != null && n < loader.cache.byteArrays.size() && loader.cache.byteArrays.elementAt(n) != null) {
				out.write((byte[]) loader.cache.byteArrays.elementAt(n));
			}
			return;
		}
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[4096];
			for (int n; loader.isActive() && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
