package unnamed;

import java.util.ArrayList;

/**
 * One saved download task (DownloadTaskManager): the DownloadTask fields that survive a restart,
 * with the segment ranges as ThreadItems in field 18 and the upgrade flag in field 31.
 */
public final class TaskRecord extends BaseStruct {

	public TaskRecord() {
		super("TaskRecord", 81);
	}

	TaskRecord(LocalVideoRecord record) {
		super(record);
	}

	public final int getSeq() { return getInt(1); }
	public final void setSeq(int seq) { setInt(1, "seq", seq); }
	public final String getRawUrl() { return getString(2); }
	public final void setRawUrl(String rawUrl) { setString(2, "rawUrl", rawUrl); }
	public final String getCookie() { return getString(3); }
	public final void setCookie(String cookie) { setString(3, "cookie", cookie); }
	public final String getMethod() { return getString(4); }
	public final void setMethod(String method) { setString(4, "method", method); }
	public final String getReferer() { return getString(5); }
	public final void setReferer(String referer) { setString(5, "referer", referer); }
	public final String getFilePath() { return getString(6); }
	public final void setFilePath(String filePath) { setString(6, "filePath", filePath); }
	public final String getFileName() { return getString(7); }
	public final void setFileName(String fileName) { setString(7, "fileName", fileName); }
	public final int getTaskState() { return getInt(8); }
	public final void setTaskState(int taskState) { setInt(8, "taskState", taskState); }
	public final int getErrCodeHandle() { return getInt(9); }
	public final void setErrCodeHandle(int errCodeHandle) { setInt(9, "errCodeHandle", errCodeHandle); }
	public final long getFileSize() { return getLong(10); }
	public final void setFileSize(long fileSize) { setLong(10, "fileSize", fileSize); }
	public final String getContentType() { return getString(11); }
	public final void setContentType(String contentType) { setString(11, "contentType", contentType); }
	public final byte[] getPostData() { return getBytesOrDefault(12, null); }
	public final void setPostData(byte[] postData) { setBytes(12, "postData", postData); }
	public final long getCurrentSize() { return getLong(13); }
	public final void setCurrentSize(long currentSize) { setLong(13, "currentSize", currentSize); }
	public final int getRangeSupport() { return getInt(14); }
	public final void setRangeSupport(int rangeSupport) { setInt(14, "rangeSupport", rangeSupport); }
	public final long getCreateTaskTime() { return getLong(15); }
	public final void setCreateTaskTime(long createTaskTime) { setLong(15, "createTaskTime", createTaskTime); }
	public final int getCreateFromLocal() { return getInt(16); }
	public final void setCreateFromLocal(int createFromLocal) { setInt(16, "createFromLocal", createFromLocal); }
	public final int getThreadCount() { return getInt(17); }
	public final void setThreadCount(int threadCount) { setInt(17, "threadCount", threadCount); }
	public final String getUserAgent() { return getString(19); }
	public final void setUserAgent(String userAgent) { setString(19, "userAgent", userAgent); }
	public final int getIsReadMark() { return getInt(20); }
	public final void setIsReadMark(int isReadMark) { setInt(20, "isReadMark", isReadMark); }
	public final int getErrorCode() { return getInt(21); }
	public final void setErrorCode(int errorCode) { setInt(21, "errorCode", errorCode); }
	public final int getDownloadType() { return getInt(22); }
	public final void setDownloadType(int downloadType) { setInt(22, "downloadType", downloadType); }
	public final String getClickUrl() { return getString(23); }
	public final void setClickUrl(String clickUrl) { setString(23, "clickUrl", clickUrl); }
	public final int getErrorDownloadCnt() { return getInt(24); }
	public final void setErrorDownloadCnt(int errorDownloadCnt) { setInt(24, "errorDownloadCnt", errorDownloadCnt); }
	public final long getDlCostTime() { return getLong(25); }
	public final void setDlCostTime(long dlCostTime) { setLong(25, "dlCostTime", dlCostTime); }
	public final int getPauseType() { return getInt(26); }
	public final void setPauseType(int pauseType) { setInt(26, "pauseType", pauseType); }
	public final long getCurrentCommonSize() { return getLong(27); }
	public final void setCurrentCommonSize(long currentCommonSize) { setLong(27, "currentCommonSize", currentCommonSize); }
	public final int getAttribute() { return getInt(28); }
	public final void setAttribute(int attribute) { setInt(28, "attribute", attribute); }
	public final int getRetryTotalCount() { return getInt(29); }
	public final void setRetryTotalCount(int retryTotalCount) { setInt(29, "retryTotalCount", retryTotalCount); }
	public final int getFrom() { return getInt(30); }
	public final void setFrom(int from) { setInt(30, "from", from); }
	public final long getFinishedTime() { return getLong(32); }
	public final void setFinishedTime(long finishedTime) { setLong(32, "finishedTime", finishedTime); }
	public final int getChangeUrlType() { return getInt(33); }
	public final void setChangeUrlType(int changeUrlType) { setInt(33, "changeUrlType", changeUrlType); }
	public final ArrayList getThreadItems() { return ThreadItem.wrapAll(getRecords(18)); }
	/** Appends one segment range. */
	public final void setThreadItems(ThreadItem item) { setStruct(18, "threadItems", item); }
	public final boolean isUpgrade() { return getBoolean(31); }
	public final void setUpgrade(boolean upgrade) {
		setBoolean(31, "upgrade", upgrade);
	}
}
