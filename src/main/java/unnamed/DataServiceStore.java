package unnamed;

import com.uc.platform.DeviceInfo;

public final class DataServiceStore {
	private final String userType;
	private XorCipher cipher;
	private FileStore2 store;

	private SessionInfo sessionInfo = null;

	/**
	 * Passes a null secret to createCipher; save and load skip encoding only when the returned
	 * cipher is null.
	 */
	public static final DataServiceStore createPlain() {
		return new DataServiceStore(null);
	}

	public static final DataServiceStore create() {
		return new DataServiceStore("M8");
	}

	private DataServiceStore(String secret) {
		userType = "user";
		this.cipher = null;
		this.store = null;

		this.sessionInfo = new SessionInfo();
		this.sessionInfo.markActive();
		// The session name is the data directory followed by "/user".
		this.sessionInfo.setName(com.google.android.gcm.AppUtils.concat(new String[]{DeviceInfo.getInstance().getDataDir(), "/", userType}));
		this.store = com.google.android.gcm.AppUtils.createFileStore(sessionInfo);

		cipher = BrowserCore.createCipher(secret, BrowserCore.defaultKey);
	}

	private boolean saveBytes(String catName, String fileName, byte[] bytes) {
		boolean result = false;

		try {
			if (cipher != null) {
				bytes = cipher.encode(bytes);
			}

			result = store.saveFile(catName, fileName, bytes);
		} catch (Throwable e) {
			// Failures are recorded in lastError and the method returns false.
			Globals.settings.lastError = "dataservice save:" + e.getMessage();
		}

		return result;
	}

	public final boolean contains(String catName, String fileName) {
		return store.fileExists(catName, fileName);
	}

	public final boolean save(String catName, String fileName, BaseStruct struct) {
		return saveBytes(catName, fileName, struct.toBytes());
	}

	public final boolean load(String catName, String fileName, BaseStruct struct) {
		byte[] bytes = store.readFile(catName, fileName);

		// false when nothing is stored or the stored bytes fail to decode; otherwise
		// struct.isPresent() decides.
		if (cipher != null && bytes != null) {
            bytes = cipher.decode(bytes);
        }

		boolean result;
		if (bytes == null) {
			result = false;
		} else {
			struct.parseFrom(bytes);
			result = struct.isPresent();
		}

		return result;
	}
}
