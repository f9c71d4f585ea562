package unnamed;

import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Singleton that owns the probe thread. The timing fields are read and written by HeartBeatThread
 * without a common lock.
 */
public final class HeartBeat {
	
	private static HeartBeat instance = null;
	
	private HeartBeatThread heartBeatThread = null;
	
	InetSocketAddress address = null;

	int connectTimeout = 2000;
	
	int maxTimeout = 4000;
	
	/**
	 * Starts at connectTimeout. The thread adds 1000 ms after consistent probes and resets it to
	 * connectTimeout after a slow or uneven one.
	 */
	int adaptiveTimeout = connectTimeout;
	
	private int idleInterval = 30000;
	
	int socketTimeout = 2000;
	
	/* 探测截止时间 */
	long deadline = 0;
	/* 在此时间之前视为网络繁忙 */
	long busyUntil = 0;
	
	boolean active = false;
    
	private int count = 0;
	int extraDelay = 0;
	
	Socket socket = null;
	
	ArrayList samples = new ArrayList(4);
	
	/**
	 * The thread starts here and waits on HeartBeatThread.class until activate() notifies it.
	 */
	private HeartBeat(){
		heartBeatThread = new HeartBeatThread(this);
		heartBeatThread.setName("HeartBeatThread");
		heartBeatThread.start();
	}
	
	/**
	 * 获取单例对象
	 */
	public static synchronized HeartBeat getInstance(){
		if(instance == null){
			instance = new HeartBeat();
		}
		return instance;
	}
	
	/**
	 * 探测时间池--平均值
	 */
	final int getAverageSample()
	{
		int ave = 0;
		
		synchronized(samples)
		{
			if(samples.size() != 0)
			{
				int sum = 0;
				for(int i = 0; i < samples.size(); i++)
				{
					sum += ((Integer)samples.get(i)).intValue();
				}
				ave = sum / samples.size();
			}
		}
		
		return ave;
	}
	
	
	/**
	 * 空闲超时时长
	 */
	public final void setIdleInterval(int ti){
		idleInterval = ti;
	}

	/**
	 * Clears active so the thread stops probing. The socket is closed only when force is true, and
	 * close errors are ignored.
	 */
	public final void disconnect(boolean force){
		if(active){
			active = false;
		}
		
		Socket tmpSocket = socket;
		try {
			if(force && tmpSocket != null && !tmpSocket.isClosed()) {
				tmpSocket.close();
				socket = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 连接超时
	 */
	public final void setConnectTimeout(int timeout){
		connectTimeout = timeout;
	}
	
	/**
	 * 是否处于网络繁忙期
	 */
	public final boolean isBusy(){
		return SystemClock.uptimeMillis() < busyUntil;
	}
	
	/**
	 * 返回count
	 */
	public final int getCount(){
		return count;
	}
	
	/**
	 * 最大超时时间
	 */
	public final void setMaxTimeout(int timeout){
		maxTimeout = timeout;
	}
	
	/**
	 * 激活 
	 */
	public final void activate(int delay){
		synchronized(HeartBeatThread.class) {
			if(!active) {
				active = true;
				
				// The first 1000 ms are dropped because the thread already sleeps 1000 ms per
				// loop. A delay of 2000 gives extraDelay 1000.
				int tmpDelay = delay - 1000;
				if(tmpDelay > 0)
				{
					extraDelay = tmpDelay;
				}
				else
				{
					extraDelay = 0;
				}
				
				count++;
				HeartBeatThread.class.notify();
			}
		}
		
		// Runs on every call, even when already active, so each call pushes the deadline out by
		// idleInterval plus extraDelay.
		deadline = SystemClock.uptimeMillis() + idleInterval + extraDelay;
	}
}
