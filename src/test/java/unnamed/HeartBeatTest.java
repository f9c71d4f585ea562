package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * The network heartbeat: with the server's heart_beat_params and the app in the foreground on a
 * 3G network, a connectivity change (heard once the user has come back to the app) starts the heartbeat, which connects to the probe server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartBeatTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void networkChangeOn3gStartsProbesToTheProbeServer() throws Exception {
		server = new StandInServer(0, null);
		Start.send(server, "PUT", "/us/item/sl_uc_param", ConfigSyncTest.records(new Object[] {"heart_beat_params", "2#4#1#2#500"}));
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
						TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		ActivityController<ActivityBrowser> app = ConfigSyncTest.launchFresh(server);
		// the network receiver is registered when the user comes back to the app (onResume)
		app.pause().resume();
		Start.settle();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Start.settle();
		java.net.Socket[] socket = new java.net.Socket[1]; // the heartbeat's thread sets it; its next probe closes and drops it
		Start.await(() -> (socket[0] = HeartBeat.getInstance().socket) != null && socket[0].isConnected());
		assertEquals(server.getPort(), socket[0].getPort());
	}
}
