package unnamed;

/**
 * Tells which MIUI version the device runs, from the system property ro.miui.ui.version.name
 * ("V5", "V6", ...); other systems have no such property.
 */
final class RomUtils {
	private static String miuiVersion() {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			return (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
		} catch (Exception e) {
			return null;
		}
	}

	static boolean isMiuiV5() {
		return "V5".equals(miuiVersion());
	}

	static boolean isMiuiV6() {
		return "V6".equals(miuiVersion());
	}

	static boolean isMiuiV7() {
		return "V7".equals(miuiVersion());
	}
}
