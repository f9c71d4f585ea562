package unnamed;

/**
 * 文件存储.
 */
public final class FileStore2
{

    /**
     * Null until setSessionInfo runs; it is the first path piece in every method.
     */
    private String baseDir; // 存储的基目录

    /**
     * 设置要管理的session
     *
     * @param sessionInfo 提供基目录名称的session
     */
    public final void setSessionInfo(SessionInfo sessionInfo)
    {
        // The name is read once here, so renaming the session later does not change baseDir.
        this.baseDir = sessionInfo.getName();
    }

    /**
     * 保存文件
     *
     * @param dir 文件目录
     * @param md5 名称的MD5(不包含文件后缀)
     */
    public final boolean saveFile(String dir, String md5, byte[] content)
    {
        // Directory and file name are passed separately here but as one array in readFile, so both
        // must keep the same piece order and the .sfd suffix.
        String outDir = com.google.android.gcm.AppUtils.concat(new String[]{this.baseDir, "/", dir, "/"});
        String file = com.google.android.gcm.AppUtils.concat(new String[]{md5, ".sfd"});
        boolean succ = FileUtils.saveBytes(outDir, file, content);
        return succ;
    }

    /**
     * 读取文件内容
     *
     * @param dir 文件目录
     * @param md5 文件MD5
     * @return 文件内容
     */
    public final byte[] readFile(String dir, String md5)
    {
        String path = com.google.android.gcm.AppUtils.concat(new String[]{this.baseDir, "/", dir, "/", md5, ".sfd"});
        return FileUtils.readBytesWithBackup(path);

    }

    /**
     * 文件是否存在
     *
     * @param dir 文件目录
     * @param md5 文件md5
     */
    public final boolean fileExists(String dir, String md5)
    {
        String path = com.google.android.gcm.AppUtils.concat(new String[]{this.baseDir, "/", dir, "/", md5, ".sfd"});
        return FileUtils.fileExists(path);
    }
}
