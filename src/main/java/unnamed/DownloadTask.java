/*
 * Models one download job: its URL, target file, byte counters, speed figures and retry
 * bookkeeping, plus static helpers that pack tasks into Android Bundles and unpack them again. A
 * task is built by a public constructor or by bundleToTask. taskToBundle writes every persisted
 * key, while vectorToBundle writes a smaller set per list item. During a run, markSampleTime and
 * setRunStartTime set the time baselines that sampleSpeed and accumulateCostTime measure against.
 * updateCommonSpeed derives scaled figures from the sampled speed and localSize. After an error,
 * registerRetry and canRetryNow gate further attempts, and resetForRetry prepares the next run.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTask {

	/**
	 * Builds a single space-separated line of selected fields. Path and name are joined with no
	 * separator between them, null strings print as "null", and the AtomicLong prints its current
	 * value.
	 */
	@Override
	public final String toString() {
			
	    StringBuffer sb = new StringBuffer();
	    
	    sb.append(seq).append(' ');
	    sb.append(rawUrl).append(' ');
	    sb.append(referrer).append(' ');
	    sb.append(rangeSupport).append(' ');
	    sb.append(filePath).append(fileName).append(' ');
	    sb.append(fileSize).append(' ');
	    sb.append(localSize).append(' ');
	    sb.append(method).append(' ');
	    sb.append(cookie).append(' ');
	    sb.append(errorRetryCount).append(' ');
	    sb.append(firstErrorTime).append(' ');
	    sb.append(lastErrorTime).append(' ');
	    sb.append(errorCode).append(' ');
	    sb.append(clickUrl);
	    
	    return sb.toString();    
	}
    private short seq;

    private String rawUrl;
    /**
     * Starts at -1 until a state is assigned. The code tests for 0, 1, 2 and 101: finish sets 1,
     * resetForRetry sets 101, and tryRename requires 2.
     */
    private byte state = -1;    
    private byte errorHandleType = 0;     
    /**
     * Defaults to 1, not 0, until setFileSize or a Bundle supplies a real value.
     */
    private long fileSize = 1;
    /**
     * Holds the byte count stored under the "savelocal" key. updateCommonSpeed and getAverageSpeed
     * read it, and every constructor except the null-Bundle path replaces this null with a
     * counter.
     */
    private AtomicLong localSize = null;
    /**
     * Holds the byte count stored under the "fromnet" key. sampleSpeed measures speed from this
     * counter, not from localSize.
     */
    private AtomicLong netSize = null;
    private String filePath = null;
    private String fileName = null;
    private String mimeType = null;
    private int speed = 0;
    private int commonSpeed = 0;    
    /**
     * Holds a running total that updateCommonSpeed grows by a random percentage of each localSize
     * increase. lastCommonSize records the localSize value that total last caught up to.
     */
    private long commonSize;
    private long lastCommonSize;
    private byte priority = 0;
    private TaskSegment[] subTasks = null;
    private boolean rangeSupport = false;
    private boolean finished = false;
    private long lastSampleBytes = 0;
    private long lastSampleTime = 0;
    /**
     * Holds a sliding window of the last ten per-second samples, filled by sampleSpeed.
     * sampleCount tells how many slots hold real data, from 0 to 10.
     */
    private int[] speedSamples = new int[10];
    private int sampleCount = 0;
    private int errorCode = 0;
    /**
     * Declared as Object, but cancelTimer casts it to TimerTask, so only a TimerTask or null may
     * be stored here.
     */
    private Object timerTask = null;    
    /**
     * Volatile, so the true written by cancelTimer and the false written by resetRetryState are
     * visible to other threads.
     */
    public volatile boolean timerCancelled = false;
    private long[] segmentStarts;
    private long[] segmentEnds;
    private boolean resumable = false;  
    private boolean stopped = false;
    private String cookie;
    private String referrer;
    private String userAgent;
    private String method = "GET";
    private byte[] postData = null;
    private int pendingRetries = 0;
    private boolean autoRetry = true;
    /**
     * Changed only together with rangeSupport through setRangeSupport. canRetryAt refuses retries
     * only when both fields are false.
     */
    private boolean rangeAllowed = true;
    private int reconnectCount = 0;
    private int errorDownloadCount = 0;
    private int errorRetryCount = 0;
    /**
     * Uses -1 as the "no error recorded" sentinel, shared with firstErrorTime.
     * markRetriesExhausted sets both to 1 so that the retry gate still sees recorded errors.
     */
    private long firstErrorTime = -1;
    private long lastErrorTime = -1;
   
    private long runStartTime = 0;
    private long costTime = 0;
    private long saveTime = 0;
    public long createTime = 0;
    private long finishedTime = 0;

    public boolean fromLocal = false;
    public boolean queued = false;
    
    // attribute
    private int attribute = 0;
    /**
     * Bit 0 of attribute, read through hasNoAttributeFlag and setAttributeFlag, is the only bit
     * the code tests.
     */
    private boolean readMark = true; 
    private boolean upgrade = false;
    private byte pauseType = 0; 
    private byte downloadType = 0;
    private String clickUrl = null;
    private boolean clickReported = false;
    private TaskSegment parentTask = null;
    private int fromType = 0;
    private int finishCount = 0;
//用于生成随机数的generator
    private final Random random = new Random();

    /**
     * Restores a task from keys written by taskToBundle or vectorToBundle. If the bundle is null,
     * every field keeps its default and both size counters stay null, but bundleToTask never
     * passes null. Keys absent from a list item come back as null strings and zero numbers, so a
     * vectorToBundle item yields a null method and cookie. priority, rangeAllowed and the speed
     * window are not persisted and start from their defaults.
     */
    private DownloadTask(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        seq = bundle.getShort("key_task_seq");
        rawUrl = bundle.getString("key_task_raw_url");
        state = bundle.getByte("key_task_state");
        errorHandleType = bundle.getByte("key_task_error_handle_type");        
        fileSize = bundle.getLong("key_task_file_size");
        filePath = bundle.getString("key_task_file_path");
        fileName = bundle.getString("key_task_file_name");
        speed = bundle.getInt("key_task_file_speed");
        cookie = bundle.getString("key_task_cookie");
        referrer = bundle.getString("key_task_referrer");
        method = bundle.getString("key_task_method");
        postData = bundle.getByteArray("key_task_post_data");
        mimeType = bundle.getString("key_task_mime_type");
        rangeSupport = bundle.getBoolean("key_task_range_support");
        localSize = new AtomicLong(bundle.getLong("key_task_current_size_savelocal"));
        netSize = new AtomicLong(bundle.getLong("key_task_current_size_fromnet"));
        createTime = bundle.getLong("key_task_create_time");
        errorCode = bundle.getInt("key_task_error_code");
        fromLocal = bundle.getBoolean("key_task_from_local");
        userAgent = bundle.getString("key_task_useragent");
        readMark = bundle.getBoolean("key_task_isReadMark");
        downloadType = bundle.getByte("key_task_downloadType");
        clickUrl = bundle.getString("key_task_clickurl");
        errorDownloadCount = bundle.getInt("key_error_download_cnt");
        costTime = bundle.getLong("key_task_costtime");
        errorRetryCount = bundle.getInt("key_task_error_retry_count");
        pauseType = bundle.getByte("key_task_pause_type");
        commonSpeed = bundle.getInt("key_task_common_speed");
        commonSize = bundle.getLong("key_task_current_common_size");
        saveTime = bundle.getLong("key_task_save_time");        
        attribute = bundle.getInt("key_task_attribute");
        fromType = bundle.getInt("key_task_from");
        upgrade = bundle.getBoolean("key_task_upgrade");
        finishCount = bundle.getInt("key_task_finish_cnt");
        finishedTime = bundle.getLong("key_task_finished_time");
    }

    // Packs a task list without cookie, referrer, method, post data, user agent and click url
    public static Bundle vectorToBundle(Vector tasks) {
        Bundle out = new Bundle();
        ArrayList data = new ArrayList();
        for(DownloadTask task: (Vector<DownloadTask>)tasks) {
            Bundle item = null;
            if(task != null) {
                item = new Bundle();
                item.putShort("key_task_seq", task.seq);
                item.putString("key_task_raw_url", task.rawUrl);
                item.putByte("key_task_state", task.state);
                item.putByte("key_task_error_handle_type", task.errorHandleType);
                item.putLong("key_task_file_size", task.fileSize);
                item.putString("key_task_file_path", task.filePath);
                item.putString("key_task_file_name", task.fileName);
                item.putInt("key_task_file_speed", task.speed);
                item.putString("key_task_mime_type", task.mimeType);
                item.putBoolean("key_task_range_support", task.rangeSupport);
                item.putLong("key_task_current_size_savelocal", task.localSize.get());
                item.putLong("key_task_current_size_fromnet", task.netSize.get());
                item.putLong("key_task_create_time", task.createTime);
                item.putInt("key_task_error_code", task.errorCode);
                item.putBoolean("key_task_from_local", task.fromLocal);
                item.putBoolean("key_task_isReadMark", task.readMark);
                item.putByte("key_task_downloadType", task.downloadType);
                item.putInt("key_error_download_cnt", task.errorDownloadCount);
                item.putLong("key_task_costtime", task.costTime);
                item.putInt("key_task_error_retry_count", task.errorRetryCount);
                item.putByte("key_task_pause_type",   task.pauseType);
                item.putInt("key_task_common_speed", task.commonSpeed);
                item.putLong("key_task_current_common_size", task.commonSize);
                item.putLong("key_task_save_time", task.saveTime);
                item.putInt("key_task_attribute", task.attribute);
                item.putInt("key_task_from", task.fromType);
                item.putBoolean("key_task_upgrade", task.upgrade);
                item.putInt("key_task_finish_cnt", task.finishCount);
                item.putLong("key_task_finished_time", task.finishedTime);
            }
            data.add(item);
        }
        out.putParcelableArrayList("key_task_list", data);
        return out;
    }

    /**
     * Writes every persisted key, including those vectorToBundle leaves out. Returns null for a
     * null task rather than an empty Bundle.
     */
    public static Bundle taskToBundle(DownloadTask item) {
        Bundle out = null;
        if(item == null) {
            return null;
        } else {
            out = new Bundle();  
            out.putShort("key_task_seq", item.seq);
            out.putString("key_task_raw_url", item.rawUrl);
            out.putByte("key_task_state", item.state);
            out.putByte("key_task_error_handle_type", item.errorHandleType);
            out.putLong("key_task_file_size", item.fileSize);
            out.putString("key_task_file_path", item.filePath);
            out.putString("key_task_file_name", item.fileName);
            out.putInt("key_task_file_speed", item.speed);
            out.putString("key_task_cookie", item.cookie);
            out.putString("key_task_referrer", item.referrer);
            out.putString("key_task_method", item.method);
            out.putByteArray("key_task_post_data", item.postData);
            out.putString("key_task_mime_type", item.mimeType);
            out.putBoolean("key_task_range_support", item.rangeSupport);
            out.putLong("key_task_current_size_savelocal", item.localSize.get());
            out.putLong("key_task_current_size_fromnet", item.netSize.get());
            out.putLong("key_task_create_time", item.createTime);
            out.putInt("key_task_error_code", item.errorCode);     
            out.putBoolean("key_task_from_local", item.fromLocal);
            out.putString("key_task_useragent", item.userAgent); 
            out.putBoolean("key_task_isReadMark", item.readMark);
            out.putByte("key_task_downloadType", item.downloadType);
            out.putString("key_task_clickurl", item.clickUrl);
            out.putInt("key_error_download_cnt", item.errorDownloadCount);
            out.putLong("key_task_costtime", item.costTime);
            out.putInt("key_task_error_retry_count", item.errorRetryCount);       
            out.putByte("key_task_pause_type",   item.pauseType);        
            out.putInt("key_task_common_speed", item.commonSpeed);
            out.putLong("key_task_current_common_size", item.commonSize);
            out.putLong("key_task_save_time", item.saveTime);
            out.putInt("key_task_attribute", item.attribute);
            out.putInt("key_task_from", item.fromType);
            out.putBoolean("key_task_upgrade", item.upgrade);
            out.putInt("key_task_finish_cnt", item.finishCount);
            out.putLong("key_task_finished_time", item.finishedTime);
        }
        return out;
    }

    public static DownloadTask bundleToTask(Bundle bundle) {
        return bundle == null ? null : new DownloadTask(bundle);
    }

    /**
     * Returns null for a null bundle and an empty Vector when the list key is missing or empty.
     * Null list entries come back as null tasks, because bundleToTask maps null to null.
     */
    public static Vector bundleToTaskList(Bundle bundle) {
        if(bundle == null) {
            return null;
        }
        Vector ret = new Vector();
        ArrayList data = bundle.getParcelableArrayList("key_task_list");

        if(data != null && !data.isEmpty()) {
            for(Bundle item: (ArrayList<Bundle>)data) {
                ret.add(bundleToTask(item));
            }
        }
        return ret;
    }    

    /**
     * Uses binary units with integer division, so the result truncates. For example, 1536 gives
     * "1K", 3,145,728 gives "3M", 500 gives "500B", and any value below 1 gives "0 B", the only
     * result with a space.
     */
    public static String formatSize(long size) {
        if (size < 1)
            return "0 B";
        if (size < 1024)
            return size + "B";
        if (size < 1048576)
            return size / 1024 + "K";
        return size / 1048576 + "M";
    }

    /**
     * Truncates to whole units, and values below one second give an empty string. For example, 45
     * gives "45s", 150 gives "2m", and 3725 gives 3725/3600 = 1 hour plus 125/60 = 2 minutes, so
     * "1h2m".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 1)
            return "";
        if (seconds < 60)
            return seconds + "s";
        if (seconds < 3600)
            return seconds / 60 + "m";
        return seconds / 3600 + "h" + seconds % 3600 / 60 + "m";
    }
    
    /**
     * Falls back to the "GET" default when method is null and narrows priority to a byte. Both
     * size counters start at zero, and the other fields keep their declared defaults.
     */
    public DownloadTask(short seq, String rawUrl, String cookie, String referrer, 
    		String filePath, String fileName, String method, int priority, byte[] postData, String mimeType) {
        this.seq = seq;
        this.rawUrl = rawUrl;
        this.cookie = cookie;
        this.referrer = referrer;
        this.filePath = filePath;
        this.fileName = fileName;
        if(method != null) {
            this.method = method;
        }
        this.priority = (byte)priority;
        
        localSize = new AtomicLong(0);
        netSize = new AtomicLong(0);

        this.postData = postData;
        this.mimeType = mimeType;
    }    

    /**
     * Unlike the other constructor, stores method as given, even null, and leaves priority at 0.
     */
    public DownloadTask(short seq, String rawUrl, String cookie, String referrer, 
    		String filePath, String fileName, String method, byte[] postData, String mimeType) {
        this.seq = seq;
        this.rawUrl = rawUrl;
        this.cookie = cookie;
        this.referrer = referrer;
        this.filePath = filePath;
        this.fileName = fileName;
        this.method = method;

        localSize = new AtomicLong(0);
        netSize = new AtomicLong(0);
        
        this.postData = postData;
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }
    
    public final byte[] getPostData() {
        return postData;
    }

    public final byte getErrorHandleType() {
        return errorHandleType;
    }

    /**
     * Converts bytes received since the previous sample into bytes per second. For example, 51,200
     * new bytes over 500 ms gives 1000*51200/500 = 102,400. Once ten samples exist, the oldest is
     * shifted out. speed becomes the largest stored sample, not the average. A non-positive time
     * gap returns before anything changes, which also avoids dividing by zero. markSampleTime
     * should be called first, or the gap is measured from 0.
     */
    public final void sampleSpeed() {
        if (speedSamples == null)
            return;
        long now = System.currentTimeMillis();
        long timeDiff = now - lastSampleTime;
        if (timeDiff <= 0)
            return;
        int speedSample = (int)((1000 * (netSize.get() - lastSampleBytes)) / timeDiff);
        if (speedSample < 0)
            speedSample = 0;
        if (sampleCount < 10) {
            speedSamples[sampleCount++] = speedSample;
        } else {
            for (int i = 0; i < 9; i++)
                speedSamples[i] = speedSamples[i + 1];
            speedSamples[9] = speedSample;
        }
        if (sampleCount > 0) {
            speed = speedSamples[0];
            for (int i = 0; i < sampleCount; i++) {
                if (speed < speedSamples[i])
                    speed = speedSamples[i];
            }
        }
        // Both baselines move only after a sample is taken, so the next call measures just the
        // following interval.
        lastSampleTime = System.currentTimeMillis();
        lastSampleBytes = netSize.get();
    }
    
    /**
     * Scales the sampled speed and the localSize growth by a random percentage, whose range
     * depends on the network detail value. Case 1 gives 60 to 85, cases 2 and 3 and the default
     * give 55 to 90, and cases 4 and 5 give 55 to 80. For example, with a 70% draw, speed 1000
     * gives commonSpeed 700, and localSize growing from 2000 to 3000 adds 700 to commonSize.
     */
    public final void updateCommonSpeed() {
    	int speed = 0;
    	// percentage of the real speed, picked by network type
    	switch(NetworkUtils.getNetworkDetail()){
    		case 1:
    			speed = 60 + random.nextInt(26);
    			break;
    		case 2:
    		case 3:
    			speed = 55 + random.nextInt(36);
    			break;
    		case 4:
    		case 5:
    			speed = 55 + random.nextInt(26);
    			break;
    		default:
    			speed = 55 + random.nextInt(36);
    			break;
    	}
    	   	    	
    	// this.speed is the sampled field, while the local speed holds the chosen percentage.
    	commonSpeed = this.speed * speed / 100;
    	
    	long currentSize = localSize.get();
    	commonSize +=((currentSize - lastCommonSize) * speed / 100);
    	
    	// Advancing the baseline makes each call add only the bytes gained since the previous
    	// call.
    	lastCommonSize = currentSize;   	    	
    }
    
    public final void resetCommonSpeed() {
    	commonSpeed = 0;
    	commonSize = 0;
    	lastCommonSize = 0;
    }
    
    public final int getCommonSpeed() {
    	return commonSpeed;
    }
    
    public final long getCommonSize() {
    	return commonSize;
    }

    /**
     * Sets lastSampleBytes to the current net count, so the next sample counts only new bytes.
     * lastSampleTime is untouched, so markSampleTime should follow before sampling resumes.
     */
    public final void resetSpeedSamples() {
        sampleCount = 0;
        lastSampleBytes = netSize.get();
        if (speedSamples != null) {
            for (int i = 0; i < speedSamples.length; i++)
                speedSamples[i] = 0;
        }
    }
    
    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * Passing -1 means "no clock", so only the attempt limit applies, not the wait since the last
     * error.
     */
    public final boolean canRetryNow() {
        return canRetryAt(-1);
    }

    /**
     * Restores the -1 sentinels and a zero count, so canRetryAt takes its unconditional branch
     * again. It also clears timerCancelled.
     */
    public final void resetRetryState() {
        firstErrorTime = -1;
        lastErrorTime = -1;
        errorRetryCount = 0;
        timerCancelled = false;
    }

    /**
     * Refuses retries when range support is both unsupported and disallowed. With no recorded
     * error it always allows one. Otherwise it allows a retry while fewer than 15 have been made
     * and, unless now is -1, at least 10000 has passed since lastErrorTime. For example, with 3
     * retries and the last error at 50000, now 58000 is refused and now 60000 is allowed.
     */
    private boolean canRetryAt(long now) {
        if (!rangeSupport && !rangeAllowed)
            return false;
        if (errorRetryCount > 0 && firstErrorTime != -1 && lastErrorTime != -1) {
            if (now == -1 && errorRetryCount < 15)
                return true;
            if (errorRetryCount < 15 && now - lastErrorTime >= 10000)
                return true;
            return false;
        } else {
            return true;
        }
    }

    public final int getErrorRetryCount() {
        return errorRetryCount;
    }

    public final int getErrorDownloadCount() {
        return errorDownloadCount;
    }

    public final void incrementErrorDownloadCount() {
        ++errorDownloadCount;
    }
  

    /**
     * Doubles the wait once more than six retries have been counted. For example, count 6 gives
     * 10000 and count 7 gives 20000, the same figures canRetryAt compares against.
     */
    public final long getRetryDelay() {
        return errorRetryCount > 6 ? 20000 : 10000;
    }

    /**
     * Adds the time since runStartTime, so setRunStartTime must mark the start of each run.
     * Calling it twice for one run counts that span twice.
     */
    public final void accumulateCostTime() {
        costTime += System.currentTimeMillis() - runStartTime;
    }

    public final void markSampleTime() {
        lastSampleTime = System.currentTimeMillis();
    }   
    
    public final long getCostTime() {
        return costTime;
    }
    
    public final long getSaveTime() {
        return saveTime;
    }
    
    public final String getUserAgent() {
        return userAgent;
    }

    public final long[] getSegmentStarts() {
        return segmentStarts;
    }
    
    public final long[] getSegmentEnds() {
        return segmentEnds;
    }   
   
    public final boolean getReadMark() {
        return readMark;
    }

    public final boolean getUpgrade() {
        return upgrade;
    }
    
    public final byte getDownloadType() {
        return downloadType;
    }   

    /**
     * Returns the value just assigned, not the previous sequence number.
     */
    public final short setSeq(short seq) {
        return this.seq = seq;
    }

    public final void setState(byte newstate) {
        this.state = newstate;
    }

    public final void setPriority(int priority) {
        this.priority = (byte)priority;
    }

    public final void setLocalSize(long newsize) {
        localSize.set(newsize);
    }

    public final void setTimerTask(Object task) {
        timerTask = task;
    }

    public final synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public final void setParentTask(TaskSegment downloadThread) {
        parentTask = downloadThread;
    }
    
	public final void setResumable(boolean resumable) {
	    this.resumable = resumable;
	}  

    public final void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public final void setSegmentStarts(long[] segmentStarts) {
        this.segmentStarts = segmentStarts;
    }

    public final void setSubTasks(TaskSegment[] subTasks) {
        this.subTasks = subTasks;
    }    
    
    public final boolean getResumable() {
        return resumable;
    } 
    
    public final String getClickUrl() {
    	return clickUrl;
    }  
    
    public final boolean getClickReported() {
    	return clickReported;
    }  
    
    public final void markClickReported() {
    	clickReported = true;
    }   

    public final boolean getStopped() {
        return stopped;
    }
        
    public final boolean getAutoRetry() {
        return autoRetry;
    }
    
    public final byte getPauseType() {
    	return pauseType;
    }    

    /**
     * Cancels the TimerTask only if one is stored, then clears the reference so a second call does
     * nothing.
     */
    public final void cancelTimer() {
        TimerTask task = (TimerTask)timerTask;
        if(task != null) {
            task.cancel();
            timerCancelled = true;
            timerTask = null;
        }
    }

    /**
     * Counts any 4xx code as a client error, plus the codes 608 and 709.
     */
    public final boolean isClientError() {
        return (errorCode >= 400 && errorCode < 500) || errorCode == 608 || errorCode == 709;
    }

    public final boolean isServerError() {
        return errorCode >= 500 && errorCode < 600;
    }

    /**
     * Returns true when bit 0 of attribute is clear. setAttributeFlag and resetForRetry control
     * that bit.
     */
    public final boolean hasNoAttributeFlag() {
        return (attribute & 1) == 0;
    }
    
    public final int getAttribute() {
        return attribute;
    }
    
    public final TaskSegment getParentTask() {
        return parentTask;
    }
    
    public final int getReconnectCount() {
        return reconnectCount;
    } 
    
    public final int getFromType() {
        return fromType;
    }  

    public final void incrementFinishCount() {
        ++finishCount;
    }    
    
    public final void resetFinishCount() {
        finishCount = 0;
    } 

    public final int getFinishCount() {
        return finishCount;
    }    
    
    public final long getFinishedTime() {
        return finishedTime;
    }

    public final int getPendingRetries() {
        return pendingRetries;
    }

    public final void setErrorHandleType(byte errorHandleType) {
        this.errorHandleType = errorHandleType;
    }

    public final void setErrorDownloadCount(int errorDownloadCount) {
        this.errorDownloadCount = errorDownloadCount;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    /**
     * Assigning both fields means a false here also disables the rangeAllowed fallback in
     * canRetryAt, which then refuses every retry.
     */
    public final void setRangeSupport(boolean rangeSupport) {
        this.rangeSupport = this.rangeAllowed = rangeSupport;
    }   
        
    public final void setSegmentEnds(long[] segmentEnds) {
        this.segmentEnds = segmentEnds;
    }

    /**
     * Returns true when there are no segments, and skips null slots. For example, three segments
     * where one is null and two report isSeekReady give true.
     */
    public final boolean areSubTasksFinished() {
        if (subTasks != null) {
        	for (int i = 0; i < subTasks.length; i++) {
                if (subTasks[i] != null && !subTasks[i].isSeekReady()) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void markFinished() {
        finished = true;
    }
    
    public final void setDownloadType(byte downloadType) {
    	this.downloadType = downloadType;
    }    

    public final void setErrorCode(int errorCode) { 
        this.errorCode = errorCode;
    }
 
    final void setFileName(String newname) { 
        this.fileName = newname;
    }    

    public final void setReadMark(boolean isReadMark) {
        this.readMark = isReadMark;
    }    
    
    public final void setPauseType(byte pauseType) { 
        this.pauseType = pauseType;
    }  
    
    public final void setAttribute(int attribute) { 
        this.attribute = attribute;
    }
		
    public final void setCommonSize(long size) { 
        commonSize = size;
    }
        
    public final void setUpgrade(boolean upgrade) { 
        this.upgrade = upgrade;
    }

    public final boolean getFinished() {
        return finished;
    }
    
    public final byte getState() {
        return state;
    }

    public final long getLocalSize() {
        return localSize.get();
    }

    public final long getNetSize() {
        return netSize.get();
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getFileName() {
        return fileName;
    }

    public final byte getPriority() {
        return priority;
    }

    public final int getSpeed() {
        return speed;
    }
    
    /**
     * Computes localSize bytes per second over the accumulated cost time. For example, 5,000,000
     * bytes over 10,000 cost time gives 500,000. With no cost time it returns 0 instead of
     * dividing by zero.
     */
    public final int getAverageSpeed() {
        return costTime > 0 ? (int)(localSize.get() * 1000 / costTime) : 0;
    }

    public final TaskSegment[] getSubTasks() {
        return subTasks;
    }

    /**
     * Returns the live counter object held by the task, so callers update the task's size directly
     * through it.
     */
    public final AtomicLong getLocalSizeCounter() {
        return localSize;
    }

    public final AtomicLong getNetSizeCounter() {
        return netSize;
    }

    public final String getMethod() {
        return method;
    }

    public final boolean getRangeSupport() {
        return rangeSupport;
    }

    /**
     * Identity rests only on rawUrl, filePath and fileName, with nulls compared as equal. This
     * matches hashCode, so tasks that differ only in state or progress count as the same download.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && getClass() == obj.getClass()) {
            DownloadTask task = (DownloadTask)obj;
            return (rawUrl == null ? task.rawUrl == null : rawUrl.equals(task.rawUrl))
                  && (filePath == null ? task.filePath == null : filePath.equals(task.filePath))
                  && (fileName == null ? task.fileName == null : fileName.equals(task.fileName));
        } else {
            return false;
        }
    }

    /**
     * Renames only in state 2 with a non-null name, and reports whether the rename happened.
     */
    public final boolean tryRename(String newname) {
        if (state == 2 && newname != null) {
            if (newname != null)
                fileName = newname;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the count to the 15 limit and marks both error times as set, so canRetryAt returns
     * false until resetRetryState.
     */
    public final void markRetriesExhausted() {
        errorRetryCount = 15;
        firstErrorTime = 1;
        lastErrorTime = 1;
    }

    /**
     * Segment cancellation and cost-time accumulation happen only when the state is 0 or 101. The
     * parent segment is cancelled, and state becomes 1, whatever the prior state.
     */
    public final void finish() {
        if (state == 0 || state == 101) {
            if (subTasks != null) {
                for (int i = 0; i < subTasks.length; i++) {
                    if (subTasks[i] != null) 
                        subTasks[i].cancel();
                }
            }
            accumulateCostTime();
        }
        if (parentTask != null)
        	parentTask.cancel();
        state = 1;
    }

    public final void setFromType(int fromtype) {
        fromType = fromtype;
    }
    
    public final void setRawUrl(String rawurl) {
        rawUrl = rawurl;
    }
    
    public final void setAutoRetry(boolean autoRetry) {
    	this.autoRetry = autoRetry;
    }    

    /**
     * Records an attempt only if canRetryAt allows it at now. The first accepted retry also sets
     * firstErrorTime. For example, a first call at 1000 makes the count 1 and both error times
     * 1000.
     */
    public final boolean registerRetry(long now) {
        if (!canRetryAt(now))
            return false;
        ++errorRetryCount;
        if (errorRetryCount == 1)
            firstErrorTime = now;
        reconnectCount++;
        lastErrorTime = now;
        return true;
    }

    /**
     * Clears the error code and sets state 101. When rangeSupport is false, it also zeroes the
     * byte counters, attribute bit 0 and the common-speed figures, so the next run counts from the
     * start.
     */
    public final void resetForRetry() {
        errorCode = 0;
        state = 101;
        if (!rangeSupport) {
            localSize.set(0);
            netSize.set(0);
            setAttributeFlag(false);
            resetCommonSpeed();
        }
    }

    public final void setPendingRetries(int pendingRetries) {
        this.pendingRetries = pendingRetries;
    }

    public final void setRunStartTime(long time) {
        runStartTime = time;
    }

    public final void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * -2 is every bit except bit 0, so false clears only that bit. For example, attribute 5
     * becomes 4, and true turns 4 back into 5.
     */
    public final void setAttributeFlag(boolean doneOnce) {
        if (doneOnce)
            attribute |= 1;
        else
            attribute &= -2;
    }

    public final short getSeq() {
        return seq;
    }

    public final void setCostTime(long cost_time) {
        costTime = cost_time;
    }
    
    public final void setClickUrl(String clicky) {
    	clickUrl = clicky;
    }

    /**
     * Mixes the same three fields equals compares, with null counted as 0, so equal tasks always
     * share a hash code.
     */
    @Override
    public final int hashCode() {
        int code1 = rawUrl == null ? 0 : rawUrl.hashCode();
        int code2 = filePath == null ? 0 : filePath.hashCode();
        int code3 = fileName == null ? 0 : fileName.hashCode();
        return ((427 + code1) * 61 + code2) * 61 + code3;
    }

    public final void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }
    
    public final void setLastCommonSize(long size) {
    	this.lastCommonSize = size;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    final void resetNetSizeCounter() {
        netSize.set(0);
    }

    public final String getRawUrl() {
        return rawUrl;
    }
    
    public final void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }    

    public final String getCookie() {
        return cookie;
    }

    public final String getReferrer() {
        return referrer;
    }
    
    public final void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }    
}
