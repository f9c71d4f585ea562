package unnamed;

import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.uc.platform.PlatformPrefs;

/**
 * Runs the heartbeat only while config, screen, foreground, pause state, score and today's probe
 * count all allow it.
 */
public final class HeartBeatController {
	
	private static HeartBeatController instance = null;
	
	private static String config = null;
	
	private HeartBeat heartBeat = null;
	
	private boolean enabled = false;
	private boolean screenOn = true;
	private boolean paused = false;
	private boolean foreground = false;
	
	private int pollInterval = 2000;
	
	private String lastConfig = "";
	
	private long lastEventTime = 0;

	private int levelThreshold = 2000 + 500;
	private int level = 0;
	private int reportedLevel = 0;
	
	private static float score = 3f;

	private boolean initialized = false;
	
	/* 记录当前level，这个日期内的总请求数 */
	private String lastDate = null;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private HeartBeatController(){
		
	}
	
	public static synchronized HeartBeatController getInstance(){
		if(instance == null){
			instance = new HeartBeatController();
		}
		return instance;
	}
	
	/**
	 * Logs at most once per second.
	 */
	private void logThrottled(int event)
	{
		long now = SystemClock.uptimeMillis();
		if(now - lastEventTime > 1000)
		{
			lastEventTime = now;
			synchronized(HeartBeatController.this) {
				StatLogger.recordStat("hbc" + event);
			}
		}
	}

	/**
	 * 初始化配置项
	 */
	public static void setConfig(String conf){
		config = conf;
	}
	
	private boolean refreshState(boolean force){
		// Parses again only when the config string has changed. A string shorter than 5 characters
		// is remembered but ignored.
		if (config != null && !config.equals(lastConfig)) {
			lastConfig = config;
			
			String[] chunk = com.google.android.gcm.AppUtils.split(lastConfig, "#");
			if (lastConfig.length() >= 5) {
				// Fields are read in order: connect s (0 turns it off), max s, idle s, poll s,
				// level. A bad field leaves it and all later ones at their previous values.
				try {
					int seconds = Integer.parseInt(chunk[0]);
					enabled = seconds > 0 ? true : false;
					if (enabled) {
						if (heartBeat == null) {
							createHeartBeat();
						}
						
						heartBeat.setConnectTimeout(seconds * 1000);
					}
					else if (heartBeat != null) {
						heartBeat.disconnect(true);
					}
					
					seconds = Integer.parseInt(chunk[1]);
					if (seconds >= 0) {
						if(heartBeat != null){

							heartBeat.setMaxTimeout(seconds * 1000);
						}
					}
					
					seconds = Integer.parseInt(chunk[2]);
					if (seconds > 0 && heartBeat != null) {
						heartBeat.setIdleInterval(seconds * 1000);
					}
					
					seconds = Integer.parseInt(chunk[3]);
					if (seconds >= 0 && heartBeat != null) {
							pollInterval = seconds * 1000;
					}
					
					seconds = Integer.parseInt(chunk[4]);
					if(seconds > 0 && heartBeat != null ){
						// For example, 500 gives 500 * 1000 / 200 = 2500, the default.
						levelThreshold = seconds * 1000 / 200;
					}
				} 
				catch (Exception e) {
				}
			}
		}
		
		// Level is the probe count for the current date.
		boolean fine = enabled &&
				screenOn &&
				hasPositiveScore() &&
				foreground &&
				!paused &&
				getLevel() < levelThreshold;
		if (fine) {
			if (heartBeat == null) {
				createHeartBeat();
			}
			// Called on every refresh, so the deadline is extended each time.
			heartBeat.activate(pollInterval);
		}
		else if (heartBeat != null) {
			heartBeat.disconnect(force);
		}
		
		return fine;
	}
	
	/**
	 * 获取系统接受的字节数
	 */
	public static long getRxBytes(){
		// TrafficStats exists from API 8. Before that -1 is returned, so the byte difference is
		// always 0.
		if(Build.VERSION.SDK_INT >= 8){
			return TrafficStats.getTotalRxBytes();
		}else{
			return -1;
		}
	}
	
	private synchronized void createHeartBeat(){
		if(heartBeat == null){
			heartBeat = HeartBeat.getInstance();
			heartBeat.setConnectTimeout(2000);
			heartBeat.setMaxTimeout(4000);
			heartBeat.setIdleInterval(30 * 1000);
		}
	}
	
	private synchronized boolean hasPositiveScore(){
		return score > 0.0f;
	}
	
	/**
	 * Each pause earns 0.5 of score. The count is logged only in the foreground, during a busy
	 * period, and when it changed.
	 */
	private synchronized void updateHeartCount(){
		getInstance().adjustScore(0.5f);
		int level = 0;
		if(getInstance().foreground){
			if(getInstance().heartBeat == null ? false : getInstance().heartBeat.isBusy()){
				
				if(getInstance().heartBeat != null){
					level = getInstance().heartBeat.getCount();
				}
				
				if(reportedLevel != level){
					reportedLevel = level;
					StatLogger.recordStat("hbhc");
				}
			}
		}
		
	}
	
	private synchronized int getLevel(){
		if(lastDate != null && !lastDate.equals(dateFormat.format(new Date()))){
			level = 0;
		}
		return level;
	}
	
	/**
	 * Kept within [-2, 3]. From -2 it takes five pauses (+0.5 each) to become positive again.
	 */
	public final synchronized void adjustScore(float delta){
		score += delta;
		if(score < -2.0f){
			score = -2.0f;
		}
		if(score > 3f){
			score = 3f;
		}
	}

	public final void onEvent(int code, Object extra){
		boolean change = false;
		switch(code){
		case 2:
		case 3:
		case 4:
		{
			change = refreshState(false);
			break;
		}
		case 0:
		{
			// Foreground only when extra is Boolean true and the network is 3G.
			boolean toForeground = extra != null && extra instanceof Boolean && ((Boolean)extra).booleanValue();
			foreground = toForeground ? NetworkUtils.is3G() : false;
			change = refreshState(true);
			break;
		}
		case 1:
		{
			if(extra != null && extra instanceof Boolean)
				screenOn = ((Boolean)extra).booleanValue();{
			
			change = refreshState(true);
			}
			break;
		}
		default:
			break;
		}
		
		if(change)
			logThrottled(code); 
	}
	
	public final void pause(){
		updateHeartCount();
				
		paused = true;
		
		refreshState(false);
	}
	
	public final void resume(){
		paused = false;
		if(refreshState(false)){
			logThrottled(5);
		}
	}
	
	/**
	 * Counts probes per date. The saved total is read on the first call only and is added only if
	 * the saved date is today.
	 */
	public final synchronized void countRequest(){
		int savedTotal = 0;
		if(!initialized){
			initialized = true;
			lastDate = PlatformPrefs.getHbRecordDate();
			savedTotal = PlatformPrefs.getHbTotal();
		}
		
		String temDate = dateFormat.format(new Date());
		if(temDate.equals(lastDate)){
			level += savedTotal;
		}else{
			level = 0;
			lastDate = temDate;
			PlatformPrefs.setHbRecordDate(lastDate);
		}
		level++;
		
		// Saved every 50 requests only, so up to 49 can be lost on restart.
		if(level >= 50 && level % 50 == 0)
		{
			PlatformPrefs.setHbTotal(level);
			if(lastDate != null)
			{
				PlatformPrefs.setHbRecordDate(lastDate);
			}
		}
	}
}
