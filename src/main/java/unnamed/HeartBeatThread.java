package unnamed;

import android.os.Process;
import android.os.SystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

 /**
  * While active, checks received bytes once a second and probes after adaptiveTimeout ms of quiet
  * traffic.
  */
 class HeartBeatThread extends Thread {
	
	private int elapsed = 0;
	private HeartBeat owner;
	
	private long lastRxBytes = 0;
	
	HeartBeatThread(HeartBeat heartBeat){
		owner = heartBeat;
	}
	
	/**
	 *探测
	 */
	private int probeServer()
	{
		boolean closeFailed = false;
		boolean connected = false;
		long beginTime = SystemClock.uptimeMillis();
		try {
			// 已有连接时只关闭它，本次不探测
			if(owner.socket != null) {
				owner.socket.close();
				owner.socket = null;
				return -1;
			}
		} catch(Throwable e) {
			closeFailed = true;
		}
		
		if(!closeFailed) {
			try {
			    String host = AppConfig.getInstance().getProbeServer();
			    if (host == null) {
			    	Exception e = new Exception("url is Null");
			    	throw e;
			    }
			    if(!host.startsWith("http://")) {
			    	host = "http://" + host;
				}
			    URL tmpUrl = new URL(host);
			    String serverIp = tmpUrl.getHost();
			    int port = tmpUrl.getPort();
			    // -1 means the URL has no explicit port.
			    if (port == -1) {
			    	port = 80;
			    }
			    
			    owner.address = new InetSocketAddress(InetAddress.getByName(serverIp), port);
			    
				owner.socket = new Socket();
				owner.socket.setTcpNoDelay(true);
				owner.socket.connect(owner.address, owner.socketTimeout);
				StatLogger.recordStat("hbec");
				connected = true;
			} catch(Throwable e) {
			}
		}
		
		int time = (int)(SystemClock.uptimeMillis() - beginTime);
		synchronized(owner.samples)
		{
			// A probe that reaches socketTimeout resets the samples and the adaptive timeout.
			if(time >= owner.socketTimeout)
			{
				owner.samples.clear();
				owner.adaptiveTimeout = owner.connectTimeout;
			}
			else
			{
				if(owner.samples.size() == 0)
				{
					owner.samples.add(Integer.valueOf(time));
				}
				else
				{
					int ave = owner.getAverageSample();
					
					// A probe over 120 ms that is at least 20% away from the mean also resets
					// them. With a mean of 200, a 260 ms probe resets.
					if(Math.abs(time - ave) >= (ave * 0.2f) && time > 120)
					{
						owner.samples.clear();
						owner.adaptiveTimeout = owner.connectTimeout;
					}
					else
					{
						// On the third consistent sample the timeout grows by 1000 ms, up to
						// connectTimeout + maxTimeout. Sampling then restarts from this probe.
						if(owner.samples.size() >= 2)
						{
							if(owner.adaptiveTimeout < owner.connectTimeout + owner.maxTimeout)
							{
								owner.adaptiveTimeout += 1000;
							}
							
							owner.samples.clear();
						}
						owner.samples.add(Integer.valueOf(time));
					}
				}
			}
		}
		if(!connected){
		    owner.socket = null;
		}
		// -1 when closing failed, otherwise the total elapsed ms.
		return closeFailed ? -1 : (int)(SystemClock.uptimeMillis() - beginTime);
	}
	
	@Override
	public void run(){
		
		// 19 is the lowest Android thread priority.
		Process.setThreadPriority(19);
		while (true) {
			synchronized(HeartBeatThread.class){
				try {
					if(!owner.active) {
						HeartBeatThread.class.wait();
						
						// After a wake-up, elapsed starts at adaptiveTimeout so the first quiet
						// second probes at once.
						elapsed = owner.adaptiveTimeout;
					}
				} catch (InterruptedException e){
				}
			}

			if (owner.extraDelay != 0) {
				try {
					Thread.sleep(owner.extraDelay);
				} catch (InterruptedException e) {
				}
				owner.extraDelay = 0;
			}
			
			lastRxBytes = HeartBeatController.getRxBytes();
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			
			if(owner.active) {
				long rxByts = HeartBeatController.getRxBytes() - lastRxBytes;
				// More than 300 bytes in one second counts as busy. The quiet counter restarts and
				// busy is held for 3 s.
				if(rxByts > 300) {
					elapsed = 0;
					owner.busyUntil = SystemClock.uptimeMillis() + 1000*3;
				} else {
					elapsed += 1000;
				}
				
				if(elapsed >= owner.adaptiveTimeout) {
					owner.busyUntil = SystemClock.uptimeMillis() + 1000*3;
				    
					probeServer();
					
					HeartBeatController.getInstance().countRequest();
					
					elapsed = 0;
				}
				
				// With no activate() before the deadline, the score drops by 1.5 and the loop goes
				// back to waiting.
				if(SystemClock.uptimeMillis() > owner.deadline){
					HeartBeatController.getInstance().adjustScore(-1.5f);
					owner.active = false;
				}
			}
		}
	}
}
