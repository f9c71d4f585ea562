/*
 * Static helpers for Android file-system work: reading and writing whole files or first lines,
 * creating, renaming, copying, moving and deleting files and directory trees, hashing a file to
 * MD5 hex, and choosing storage paths. Most mutating methods report results as the byte codes
 * below rather than throwing; a few return booleans, and readText and writeText pass IOException
 * on. The recursive copy and move methods descend through listFiles and route each single-file
 * copy through copyFile. saveBytes writes through a temp-file and .bak rename sequence, and
 * readBytesWithBackup prefers the .bak; both record flags and error text in the shared Globals
 * runtime and settings objects.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.uc.browser.mediaplayer.PlayerStats;
import com.uc.platform.StorageInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

public final class FileUtils {
	static {
		String[] illegalFilenameCharacters = { "/", "\\", "?", "*", ":", "<",
				">", "|", "\"" };
	}

	/**
	 * Result codes for the byte-valued methods. ERROR_NONE (0) is success and every other code is
	 * a distinct non-zero value, so callers test against ERROR_NONE.
	 */
	private static final byte ERROR_NONE = 0;// 成功
	private static final byte ERROR_DIR_EXISTS = 2;// 文件夹存在
	private static final byte ERROR_IO = 5;// i/o错误
	private static final byte ERROR_FILE_EXISTS = 4;// 文件存在
	private static final byte ERROR_DELETE_FAILED = 6;// 删除失败
	private static final byte ERROR_ACCESS_FAILED = 7;// 读写失败
	private static final byte ERROR_INVALID_PATH = 8;// 非法路径
	private static final byte ERROR_FILE_NOT_EXISTS = 1;// 文件不存在
	private static final byte ERROR_MKDIR_ENTRY = 3;// mkdir出错

	/**
	 * 读文件的第一行
	 */
	public static String readFirstLine(File file) {
		String rp = null;
		BufferedReader bufferedReader = null;
		// Any exception, including a missing file, yields null. An empty file also yields null,
		// because readLine returns null at end of stream.
		try {
			FileReader fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			rp = bufferedReader.readLine();
		} catch (Exception e) {
			rp = null;
		} finally {
			FileUtils.closeQuietly(bufferedReader);
		}
		return rp;
	}

	/**
	 * 创建文件
	 */
	public static File getFile(String fileName) {
		return createFile(fileName, false);
	}

	/**
	 * With isAppend false, an existing file is deleted first, so the returned file is new and
	 * empty; with true, an existing file is kept as it is. Missing parent directories are created.
	 * Exceptions during creation are swallowed, so the returned File may not exist on disk.
	 */
	public static File createFile(String fileName, boolean isAppend) {
		File file = new File(fileName);
		if (!isAppend) {
			if (file.exists()) {
				file.delete();
			}
		}
		if (!file.exists()) {
			try {
				File temp = file.getParentFile();
				if (temp != null) {
					if (!temp.exists()) {
						temp.mkdirs();
					}
				}
				file.createNewFile();
			} catch (Exception ex) {
				// do nothing
			}
		}
		return file;
	}

	/**
	 * Renames within the file's own parent directory. A null or missing file gives
	 * ERROR_FILE_NOT_EXISTS. ERROR_DIR_EXISTS means the new name is taken by either a file or a
	 * directory. A failed renameTo gives ERROR_IO. On success, the renamed file's modification
	 * time is set to now.
	 */
	public static byte renameFile(File file, String newName) {
		byte rt = ERROR_IO;
		if (file != null && file.exists()) {
			String parent = file.getParent();
			File newfile = new File(parent + "/" + newName);
			if (newfile.exists()) {
				rt = ERROR_DIR_EXISTS;
			} else {
				if (file.renameTo(newfile)) {
					newfile.setLastModified(System.currentTimeMillis());
					rt = ERROR_NONE;
				} else {
					rt = ERROR_IO;
				}
			}
		} else {
			rt = ERROR_FILE_NOT_EXISTS;
		}
		return rt;
	}

	/**
	 * 删除指定文件
	 */
	public static boolean deleteFile(String filePath) {
		// Returns false for an empty path, a missing file or a delete that fails.
		boolean bResult = false;
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				bResult = f.delete();
			}
		}
		return bResult;
	}

	/**
	 * 批量复制文件的文件夹
	 */
	public static byte copyFileTo(File srcFile, String newDirName) {
		// Copies srcFile into newDirName and recurses for directories. For example, copying
		// directory /a/b into /x creates /x/b, ignoring the mkdir result, and then copies each
		// child into /x/b. The first child that fails returns ERROR_IO at once and leaves a
		// partial copy behind.
		byte rt = ERROR_IO;
		if (srcFile != null && (srcFile.exists())) {
			if (srcFile.isDirectory()) {
				File newfCopy = new File(newDirName + "/" + srcFile.getName());
				if (!newfCopy.exists()) {
					newfCopy.mkdir();
				}
				String fileName = newDirName + "/" + srcFile.getName();
				File[] srcChildeFiles = srcFile.listFiles();
				if (srcChildeFiles != null) {
					for (File childeFile : srcChildeFiles) {
						if (FileUtils.copyFileTo(childeFile, fileName) != ERROR_NONE) return ERROR_IO;
					}
				}
				rt = ERROR_NONE;
			} else {
				File newfCopy = new File(newDirName + "/" + srcFile.getName());
				if (newfCopy.exists()) {
					// The existing destination is removed, recursively if it is a directory.
					// copyFile opens its target in append mode, so old bytes would otherwise stay
					// ahead of the copied data.
					FileUtils.deleteRecursive(newfCopy);
				}
				try {
					FileUtils.copyFile(srcFile, newfCopy);
					rt = ERROR_NONE;
				} catch (IOException e) {
					rt = ERROR_IO;
				}
			}
		} else {
			rt = ERROR_FILE_NOT_EXISTS;
		}
		return rt;
	}

	/**
	 * Copies srcFile into newDirName and leaves the source in place. Needs a writable source, else
	 * ERROR_ACCESS_FAILED. A clash with an existing file also returns ERROR_DIR_EXISTS. A child
	 * that is not copied stops the copy with ERROR_ACCESS_FAILED.
	 */
	public static byte moveFileTo(File srcFile, String newDirName) {
		byte rt = ERROR_NONE;
		if (srcFile == null || (!srcFile.exists())) {
			rt = ERROR_FILE_NOT_EXISTS;
		} else {

			if (srcFile.canWrite()) {
				String newfileName = newDirName + "/" + srcFile.getName();
				// When the target path equals the source's absolute path, for example /s/a moved
				// into /s, ERROR_NONE is returned and nothing happens.
				if (srcFile.getAbsolutePath().equals(newfileName)) {
					return rt;
				}
				if (srcFile.isDirectory()) {
					File dirFile = new File(newDirName + "/" + srcFile.getName());
					if (dirFile.exists()) {
						rt = ERROR_DIR_EXISTS;
					} else {
						rt = ERROR_NONE;
						dirFile.mkdir();
						File fileList[] = srcFile.listFiles();
						if (fileList != null) {
							for (File file : fileList) {
								if (moveFileTo(file, newfileName) != ERROR_NONE) return ERROR_ACCESS_FAILED;
							}
						}
					}
				} else {
					File fileCopy = new File(newDirName + "/" + srcFile.getName());
					if (fileCopy.exists()) {
						rt = ERROR_DIR_EXISTS;
					} else {
						try {
							FileUtils.copyFile(srcFile, fileCopy);
							rt = ERROR_NONE;
						} catch (IOException e) {
							rt = ERROR_IO;
						}
					}
				}
			} else {
				rt = ERROR_ACCESS_FAILED;
			}
		}
		return rt;
	}

	/**
	 * Streams src into dst in 8 KB chunks. dst is opened in append mode, so an existing dst keeps
	 * its old content in front; callers delete or check the destination first. If dst cannot be
	 * opened, the open input is closed before the exception is rethrown.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		FileInputStream in = new FileInputStream(src);
		BufferedInputStream inBuff = new BufferedInputStream(in);

		FileOutputStream out;
		try {
			out = new FileOutputStream(dst, true);
		} catch (IOException e) {
			closeQuietly(inBuff);
			throw e;
		}
		BufferedOutputStream outBuff = new BufferedOutputStream(out);

		byte[] buff = new byte[8192];

		int len = 0;
		try {
			while ((len = inBuff.read(buff)) != -1) {
				outBuff.write(buff, 0, len);
			}
		} finally {
			// Flush has its own try, so the streams are still closed when flushing throws and the
			// flush exception then propagates.
			try {
				outBuff.flush();
			} finally {
				closeQuietly(inBuff);
				closeQuietly(in);
				outBuff.close();
				out.close();
			}
		}
	}

	/**
	 * 获取指定文件的大小
	 *
	 * @return 返回文件大小(B为单位) 获得文件大小不存在的情况下返回0
	 */
	public static float getSize(File file) {
		// Sums file lengths in bytes over the whole tree; directories add nothing themselves. A
		// null, missing or unlistable entry counts as 0. The total is a float, so sums above
		// 16,777,216 bytes can be rounded.
		float size = 0;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				if (file.listFiles() != null) {
					File[] childControl = file.listFiles();
					for (File cfile : childControl)
						size += getSize(cfile);
				}
				size += 0;
			} else {
				size += file.length();
			}
		}

		return size;
	}

	/**
	 * 删除单个文件,或文件夹;
	 */
	public static byte deleteRecursive(File file) {
		// Deletes all children depth first, continuing past failures, then deletes the entry
		// itself. The result is ERROR_NONE only when every child and the entry are deleted, and
		// ERROR_DELETE_FAILED when any of them fails. ERROR_ACCESS_FAILED is returned only for a
		// null or missing entry.
		byte rt = ERROR_DELETE_FAILED;
		byte selfResult = ERROR_NONE;
		if (file != null && file.exists()) {
			byte childResult = ERROR_NONE;
			File[] children;
			if (file.isDirectory() && (children = file.listFiles()) != null) {
				for (File child : children) {
					if (childResult != deleteRecursive(child)) {
						childResult = ERROR_DELETE_FAILED;
					}
				}
			}
			if (!file.delete()) {
				selfResult = ERROR_ACCESS_FAILED;
			}
			if (selfResult == childResult) {
				rt = selfResult;
			}
		} else {
			rt = ERROR_ACCESS_FAILED;
		}
		return rt;
	}

	/**
	 * A null argument is ignored, and anything thrown by close, including Errors, is swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable t) {
			// do nothing
		}
	}

	public static boolean fileExists(String filePath) {
		boolean bResult = false;
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File f = new File(filePath);
				bResult = f.exists();
			} catch (Exception e) {
				// do nothing
			}
		}
		return bResult;
	}

	/**
	 * copy file unique in current directory
	 */
	public static byte copyFileUnique(File srcFile, String newDirName) {
		// Copies srcFile into newDirName under a name not yet used there. On a clash, numbers are
		// tried from (1) upward: report.txt becomes report(1).txt, then report(2).txt. A name
		// without a dot, such as notes, becomes (1)notes, because the whole name is used as the
		// suffix with an empty prefix.
		byte rt = ERROR_IO;
		if (srcFile != null && (srcFile.exists())) {
			// if the srcFile exits in the same folder,rename the newfile
			String newfileName = newDirName + "/" + srcFile.getName();
			File newFile = new File(newfileName);
			if (newFile.exists()) {
				int i = 1;
				String fileName = srcFile.getName();
				String prefixName = "";
				String postfixName = "";
				if (-1 != fileName.lastIndexOf('.')) {
					postfixName = fileName.substring(fileName.lastIndexOf('.'));
					prefixName = fileName.substring(0, fileName.lastIndexOf('.'));
				} else {
					postfixName = fileName;
				}
				StringBuffer buffer = new StringBuffer();
				while (newFile.exists()) {
					buffer.delete(0, buffer.length());
					buffer.append(newDirName).append("/").append(prefixName).append("(").append(i++)
							.append(")").append(postfixName);
					newfileName = buffer.toString();
					newFile = new File(newfileName);
				}
			}
			// Children are copied into the new directory by the same unique-name rule, but their
			// results are ignored. The return value reflects only whether the directory itself was
			// created.
			if (srcFile.isDirectory()) {
				if (!newFile.mkdir()) {
					rt = ERROR_MKDIR_ENTRY;
				} else {
					rt = ERROR_NONE;
					if (srcFile.listFiles() != null) {
						File[] srcChildeFiles = srcFile.listFiles();
						for (File childeFile : srcChildeFiles) {
							FileUtils.copyFileUnique(childeFile, newFile.getPath());
						}
					}
				}
			} else {
				try {
					FileUtils.copyFile(srcFile, newFile);
					rt = ERROR_NONE;
				} catch (Exception e) {
					// Any failure while copying a single file is reported as ERROR_FILE_EXISTS.
					rt = ERROR_FILE_EXISTS;
				}
			}
		} else {
			rt = ERROR_FILE_NOT_EXISTS;
		}
		return rt;
	}

	/**
	 * 获取外部存储目录
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 获取指定文件 MD5 的字符串表示
	 */
	public static String getFileMd5String(File file) {
		// Hashes the file in 16 KB chunks and returns lowercase hex MD5, 32 characters long, or
		// null if opening or reading throws. PlayerStats also gets a flag entry when zero bytes
		// were read or the digest is empty. On an exception it gets the exception text and up to
		// the first two stack frames joined together.
		InputStream in = null;
		String result = null;
		int fileSize = 0;
		PlayerStats playerStats = PlayerStats.getInstance();
		try {
			in = new FileInputStream(file);
			byte buffer[] = new byte[16384];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int tempLength = 0;
			while ((tempLength = in.read(buffer)) > 0) {
				digest.update(buffer, 0, tempLength);
				fileSize += tempLength;
			}
			if (fileSize == 0) {
				playerStats.putEntry("_cfmrf", "1");
			}
			byte[] tempBuffer = digest.digest();
			if (tempBuffer == null || tempBuffer.length == 0) {
				playerStats.putEntry("_ide", "1");
			}
			result = bytesToHex(tempBuffer);
		} catch (Exception exception) {
			playerStats.putEntry("_cme", "1");
			playerStats.putEntry("_cmec", exception.toString());
			StackTraceElement[] stackElement = exception.getStackTrace();
			if (stackElement != null) {
				String temp = "";
				if (stackElement.length > 0 && stackElement[0] != null && stackElement[0].toString() != null) {
					temp += stackElement[0].toString();
				}
				if (stackElement.length > 1 && stackElement[1] != null && stackElement[1].toString() != null) {
					temp += stackElement[1].toString();
				}
				if (!temp.equals("")) {
					playerStats.putEntry("_cmet", temp);
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return result;
	}

	// 优先读取 .bak 备份文件
	public static byte[] readBytesWithBackup(String targetFilePath) {
		byte[] rt = null;
		if (!com.google.android.gcm.AppUtils.isEmpty(targetFilePath)) {
			String targetBackupfile = targetFilePath + ".bak";
			File fTargetBackupFile = new File(targetBackupfile);
			if (fTargetBackupFile.exists()) {
				Globals.runtime.readFromBackup = true;
				rt = readBytes(fTargetBackupFile);
			} else {
				Globals.runtime.readFromBackup = false;
				File fTargetFile = new File(targetFilePath);
				Globals.runtime.readTargetExisted = fTargetFile.exists();
				rt = readBytes(fTargetFile);
			}
		}
		return rt;
	}

	/**
	 * Returns null when the file is missing, when readFully returns null, or when reading throws.
	 * Each failure case stores its own text in Globals.runtime.readError.
	 */
	public static byte[] readBytes(File file) {
		byte[] rt = null;
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				rt = com.google.android.gcm.AppUtils.readFully(in);
				if (rt == null) {
					Globals.runtime.readError = "readFullBytes";
				}
			}
		} catch (Exception e) {
			Globals.runtime.readError = "readBytes:" + e.getMessage();
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(in);
		}
		return rt;
	}

	/**
	 * Overwrites file with prefix, followed by the first length bytes of bytes. Returns true only
	 * if every write and the flush succeed; exceptions are swallowed.
	 */
	public static boolean writeBytesWithPrefix(File file, byte[] prefix, byte[] bytes, int length) {
		boolean rt = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(prefix);
			fos.write(bytes, 0, length);
			fos.flush();
			rt = true;
		} catch (Exception e) {

		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(fos);
		}
		return rt;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the first writable path that is not an internal path, or the first writable path
	 * when no internal paths are listed. For example, writable [/a, /b] with internal [/a] gives
	 * /b. Returns null when no writable paths exist or all of them are internal.
	 */
	public static String findDifferentElement() {
		String path = null;
		List<String> external = StorageInfo.getInstance().getWritablePaths();
		List<String> ununified = StorageInfo.getInstance().getInternalPaths();
		if (external != null && external.size() != 0) {
			if (ununified != null && ununified.size() != 0) {
				Iterator<String> it = external.iterator();
				while (it.hasNext()) {
					String temp = it.next();
					if (!ununified.contains(temp)) {
						path = temp;
						break;
					}
				}
			} else {
				path = external.get(0);
			}
		}

		return path;
	}

	/**
	 * Returns the first internal path, in internal-list order, that is also writable, or null when
	 * no writable paths exist or nothing matches.
	 */
	public static String findCommonElement() {
		String path = null;
		List<String> external = StorageInfo.getInstance().getWritablePaths();
		List<String> ununified = StorageInfo.getInstance().getInternalPaths();
		if (external != null && external.size() != 0) {
			Iterator<String> it = ununified.iterator();
			while (it.hasNext()) {
				String temp = it.next();
				if (external.contains(temp)) {
					path = temp;
					break;
				}
			}
		}
		return path;
	}

	/**
	 * Unlike renameFile, targetPath is used exactly as given rather than joined to the source's
	 * parent. Empty arguments give ERROR_INVALID_PATH.
	 */
	public static byte renamePath(String srcPath, String targetPath) {
		byte rt = ERROR_IO;
		if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(targetPath)) {
			rt = ERROR_INVALID_PATH;
		} else {
			File file = new File(srcPath);
			if (!file.exists()) {
				rt = ERROR_FILE_NOT_EXISTS;
			} else if (file.renameTo(new File(targetPath))) {
				rt = ERROR_NONE;
			} else {
				rt = ERROR_IO;
			}
		}
		return rt;
	}

	/**
	 * Every line is followed by \n, so the result ends with a newline even if the file did not,
	 * and \r\n line endings come back as \n.
	 */
	public static String readText(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		String line = null;
		StringBuilder stringBuilder = new StringBuilder();
		String ls = "\n";
		try {
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append(ls);
			}
		} finally {
			reader.close();
		}
		return stringBuilder.toString();
	}

	/**
	 * Creates missing parent directories, then overwrites the file. PrintWriter swallows write
	 * errors, so only opening the file can throw.
	 */
	public static void writeText(String path, String content) throws IOException {
		File targetFile = new File(path);
		File tempFile = targetFile.getParentFile();
		if (tempFile != null) {
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
		}
		PrintWriter writer = new PrintWriter(new FileWriter(targetFile));
		writer.print(content);
		writer.close();
	}

	/**
	 * Masks each byte to 0–255 and pads to two hex digits. For example, byte -1 gives ff and byte
	 * 10 gives 0a.
	 */
	private static String bytesToHex(byte[] bytes) {
		String rt = "";
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			String hex = Integer.toHexString(b);
			if (hex.length() == 1) {
				rt += "0";
			}
			rt += hex;
		}
		return rt;
	}

	/**
	 * Null data fails at once. folder and file are joined without a separator, so folder must
	 * already end with one.
	 */
	public static boolean saveBytes(String folder, String file, byte[] data) {
		return data != null && saveBytesAtomically(folder, file, data, data.length);
	}

	/**
	 * Deletes every file and subdirectory under the path, then the directory itself, and returns
	 * true only if all of that succeeds. It stops at the first failure and leaves the rest in
	 * place. An empty path, a missing path, a non-directory or an unlistable directory returns
	 * false.
	 */
	public static boolean clearDirectory(String directoryPath) {
		boolean rt = false;
		if (com.google.android.gcm.AppUtils.isEmpty(directoryPath)) {
			return rt;
		}
		if (!directoryPath.endsWith(File.separator)) {
			directoryPath = directoryPath + File.separator;
		}
		File dirFile = new File(directoryPath);

		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return rt;
		}
		File files[] = dirFile.listFiles();
		if (files == null) {
			return rt;
		}
		boolean bResult = true;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				bResult = deleteFile(files[i].getAbsolutePath());
				if (!bResult) {
					break;
				}
			} else {
				bResult = clearDirectory(files[i].getAbsolutePath());
				if (!bResult) {
					break;
				}
			}
		}
		if (bResult) {
			if (dirFile.delete()) {
				rt = true;
			}
		}
		return rt;
	}

	/**
	 * Overwrites targetFile with the first length bytes and syncs the descriptor, so the data is
	 * on storage before the caller renames the file. Any failure text goes to
	 * Globals.settings.saveError.
	 */
	private static boolean writeBytes(File targetFile, byte[] data, int length) {
		boolean rt = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			fos.write(data, 0, length);
			fos.flush();
			FileDescriptor fd = fos.getFD();
			if (fd != null) {
				fd.sync();
			}
			rt = true;
		} catch (Exception e) {
			Globals.settings.saveError = "write bytes:" + e.getMessage();
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(fos);
		}
		return rt;
	}

	// 先写临时文件，再把旧文件改名为 .bak，临时文件改名为目标文件，最后删除 .bak
	private static boolean saveBytesAtomically(String directory, String fileName, byte[] data, int length) {
		boolean rt = false;
		if (!com.google.android.gcm.AppUtils.isEmpty(directory) && !com.google.android.gcm.AppUtils.isEmpty(fileName) && data != null) {
			// The temp name is the current time in milliseconds put in front of fileName, inside
			// the same directory, so each later rename stays within one directory.
			String tempFileName = System.currentTimeMillis() + fileName;
			File tempFile = createFile(directory + tempFileName, false);
			rt = writeBytes(tempFile, data, length);

			String targetFileName = directory + fileName;
			File targetFile = new File(targetFileName);
			boolean oldFileExist = targetFile.exists();
			Globals.settings.saveTargetExisted = oldFileExist;
			// Each failing step leaves its own message in saveError. When the old file existed and
			// the final .bak deletion fails, false is returned even though the new file is already
			// in place.
			if (rt) {
				String targetBackupFileName = targetFileName + ".bak";
				try {
					if (oldFileExist) {
						if (renameFileTo(targetFile, targetBackupFileName)) {
							if (renameFileTo(tempFile, targetFileName)) {
								rt = deleteDirectory(targetBackupFileName);
							} else {
								Globals.settings.saveError = "temp mv source";
							}
						} else {
							Globals.settings.saveError = "source mv bak";
						}
					} else {
						rt = renameFileTo(tempFile, targetFileName);
						if (!rt) {
							Globals.settings.saveError = "temp mv new source";
						}
					}
				} catch (Exception e) {
					Globals.settings.saveError = "mv file:" + e.getMessage();
					rt = false;
				}
			} else {
				Globals.settings.saveError = "save temp" + Globals.settings.saveError;
			}
		}
		return rt;
	}

	private static boolean renameFileTo(File srcFile, String dstFilePath) {
		File dstFile = new File(dstFilePath);
		return srcFile.renameTo(dstFile);
	}

	/**
	 * delete a whole directory
	 */
	public static boolean deleteDirectory(String directoryPath) {
		// Plain files work too, because deleteTree simply deletes a non-directory.
		File file = new File(directoryPath);
		return deleteTree(file);
	}

	/**
	 * Deletes children depth first and stops at the first failure, returning false with the
	 * remaining entries left in place. Returns true only when the entry itself is finally deleted.
	 */
	public static boolean deleteTree(File file) {
		boolean rt = false;
		if (file.isDirectory()) {
			File childFiles[] = file.listFiles();
			if (childFiles != null) {
				for (File childFile : childFiles) {
					if (!deleteTree(childFile)) {
						return rt;
					}
				}
			}
		}
		if (file.delete()) {
			rt = true;
		}
		return rt;
	}

	// 检查能否在下载目录中创建指定文件
	public static boolean isWritableIn(String folderName) {
		// Probes by creating path plus folderName in the default download path, creating that
		// folder first if needed, and deleting the probe file straight away. Only an exception
		// counts as not writable. If the name already exists, createNewFile returns false and the
		// result stays true.
		Settings2 settings = AppConfig.getSettings();
		boolean writable = true;
		File file = null;
		String path = settings.getDownloadDefaultPath();
		try {
			file = new File(path + folderName);
			File dstFolder = new File(path);
			boolean exist = dstFolder.exists() && dstFolder.isDirectory();
			if (!exist) {
				dstFolder.mkdirs();
			}

			if (true == file.createNewFile()) {
				file.delete();
			}
		} catch (Exception e) {
			writable = false;
		}
		return writable;
	}

	/**
	 * Anything already at the path, file or directory, gives ERROR_DIR_EXISTS. mkdir needs the
	 * parent to exist; makeDirectories below uses mkdirs and creates the parents.
	 */
	public static byte makeDirectory(String dirfullpath) {
		byte rt = ERROR_NONE;
		File file = new File(dirfullpath);
		if (file.exists()) {
			rt = ERROR_DIR_EXISTS;
		} else {
			if (file.mkdir()) {
				rt = ERROR_NONE;
			} else {
				rt = ERROR_IO;
			}
		}
		return rt;
	}

	public static byte makeDirectories(String dirfullpath) {
		byte rt = ERROR_NONE;
		File file = new File(dirfullpath);
		if (file.exists()) {
			rt = ERROR_DIR_EXISTS;
		} else {
			if (file.mkdirs()) {
				rt = ERROR_NONE;
			} else {
				rt = ERROR_IO;
			}
		}
		return rt;
	}

	/**
	 * Same depth-first delete as deleteTree, but children are listed by name. A directory that
	 * cannot be listed returns false.
	 */
	public static boolean deleteAll(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteAll(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
}
