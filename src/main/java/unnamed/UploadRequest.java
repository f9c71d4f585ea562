package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends the packet built by PacketBuilder and reads the reply into the builder's config.
 */
public final class UploadRequest extends HttpRequestHandler {
	private PacketBuilder data;
	private DataCallback callback;

	public UploadRequest(PacketBuilder data, DataCallback callback) {
		this.data = data;
		setToken(data.getToken());
		this.callback = callback;
	}

	@Override
	public final void onError(int status) {
		callback.onData(status, null, null);
	}

	@Override
	public final boolean handleResponse(HttpResult result) {
		InputStream ins = null;
		ByteArrayInputStream servicePack = null;

		try {
			if (result.execute() == 200) {
				ins = new CountingStream(result.openInputStream());
				// The first 16 bytes of the response body are skipped before the pack is read.
				ins.skip(16);

				byte[] packBytes = com.google.android.gcm.AppUtils.readFully(ins);
				// an offset of 10 means the pack starts 8 bytes in
				int headerLen = StringUtils.findOffset(packBytes);
				int start = headerLen == 10 ? 8 : 0;
				// Example: a 100-byte pack with headerLen 10 yields bytes 8 to 97 (90 bytes); with
				// headerLen 4 it yields bytes 0 to 95.
				int len = packBytes.length - headerLen;
				servicePack = new ByteArrayInputStream(packBytes, start, len);
				data.getConfig().readFrom(servicePack);
			}

			// the callback also runs for responses other than 200
			callback.onData(200, result.getUrl(), data.getConfig());
		} catch (Exception ex) {
		} finally {
			// Either stream may still be null here if the status was not 200 or reading failed
			// early.
			com.google.android.gcm.AppUtils.closeQuietly(servicePack);
			com.google.android.gcm.AppUtils.closeQuietly(ins);
		}

		// Returns true even when reading threw; in that case the callback is skipped.
		return true;
	}

	@Override
	public final void prepareRequest(HttpResult result) throws IOException {

		result.setHeader("User-Agent", UserAgent.getUserAgent());
		result.setHeader("Accept", "*/*");
		result.setHeader("X-Version", "2.0");
		result.setHeader("Connection", "close");
		result.removeHeader("POST");

		result.openOutputStream().write(data.build());
	}
}
