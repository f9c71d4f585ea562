package com.uc.platform;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: cpu0, cpu1, and so on.
 */
final class CpuFileFilter implements FileFilter {
	private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

	@Override
	public boolean accept(File file) {
		return CORE.matcher(file.getName()).matches();
	}
}
