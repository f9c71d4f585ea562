package com.uc.base.push.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.uc.start.Start;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part for the push services: Google services on the device, and the app's intent
 * services run on the intents they were started with (Robolectric records a start and runs nothing).
 */
public final class PushSteps {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** Play Store and the Google services framework installed, as GCM needs them. */
	public static void installGoogleServices() {
		for (String name : new String[] {"com.android.vending", "com.google.android.gsf"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/** What the GCM stand-in is given (a registration answer or a message): it runs and its broadcasts go out. */
	public static List<Intent> gcm(Intent intent) {
		run(intent.setClass(RuntimeEnvironment.getApplication(), GCMPushDispatcherService.class));
		return runStarted();
	}

	/**
	 * Runs the app's push services that were started, until none is left; returns the other starts.
	 * Robolectric hands one intent object to every receiver of a broadcast, and each receiver points it
	 * at its own service: the dispatch broadcast is handed again, a copy to each of its receivers.
	 */
	public static List<Intent> runStarted() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> others = new ArrayList<>();
		Set<Intent> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<Intent> copies = Collections.newSetFromMap(new IdentityHashMap<>());
		Start.settle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (!seen.add(i)) {
				continue;
			}
			String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
			if ("com.uc.action.push.gcm.dispatch".equals(i.getAction()) && !copies.contains(i)) {
				Intent broadcast = new Intent(i).setComponent(null);
				for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(broadcast)) {
					Intent copy = new Intent(broadcast);
					copies.add(copy);
					receiver.onReceive(app, copy);
				}
			} else if (name.contains("push") || copies.contains(i)) {
				run(i);
			} else {
				others.add(i);
			}
			Start.settle();
		}
		return others;
	}

	@SuppressWarnings("unchecked")
	private static void run(Intent intent) {
		try {
			Class<IntentService> type = (Class<IntentService>) Class.forName(intent.getComponent().getClassName());
			IntentService service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
