package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.uc.start.Start;

import standin.StandInServer;

/**
 * The rules of a config reply (UsManager.parseResponse) and of the request schedule (fetchUs):
 * packed and gzip items, deletion, the statistics switch, the 10-minute throttle and the most
 * overdue group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigRulesTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void replyRules() throws Exception {
		server = new StandInServer(0, null);
		ConfigSyncTest.launchFresh(server);
		UsManager us = ReflectionHelpers.callConstructor(UsManager.class);
		ReflectionHelpers.setStaticField(UsManager.class, "INSTANCE", us);
		String group = "127.0.0.1:" + server.getPort() + "/usquery.php";
		StatReporter.recordStat("counted", 0);

		// a packed gzip item, a plain one, a group to poll every second, an out-of-range switch
		byte[] params = ConfigSyncTest.records(new Object[] {"association_url", "http://127.0.0.1/gz"});
		us.parseResponse(reply(new String[] {"statistic_switch", "7"},
				item("sl_uc_param", 1, StringUtils.packBytes(gzip(params))),
				item("sl_webkit_whitelist", 0, ConfigSyncTest.records(new Object[] {"a.example.org"})),
				item("reslist", 0, ConfigSyncTest.records(new Object[] {"g2", group + "?g=2", Integer.valueOf(1)}))), group);
		assertEquals("http://127.0.0.1/gz", Constants.associationUrl);
		assertTrue(WhiteListManager.getInstance().matchesWebkit("http://b.a.example.org/"));
		assertEquals(1, AppConfig.getSettings().getStatisticSwitch());
		assertFalse(((Hashtable) StatLogger.statTables[0]).isEmpty());

		// md5 00000000 deletes an item; statistics switched off drop the counters
		us.parseResponse(reply(new String[] {"statistic_switch", "0"}, item("sl_webkit_whitelist", 0, null)), group);
		assertNull(us.getItemValue("sl_webkit_whitelist"));
		assertTrue(((Hashtable) StatLogger.statTables[0]).isEmpty());

		// one request per 10 minutes, to the most overdue group
		assertTrue(us.fetchUs(false, true, null));
		ConfigSyncTest.joinFetches();
		int sent = requestCount();
		assertFalse(us.fetchUs(false, false, null));
		us.lastFetchTime -= 600001; // (the app reads the wall clock)
		assertTrue(us.fetchUs(false, false, null));
		ConfigSyncTest.joinFetches();
		assertEquals(sent + 1, requestCount());
	}

	private int requestCount() throws Exception {
		return new String(Start.send(server, "GET", "/us/requests", null), "UTF-8").split("\n").length;
	}

	/** A config reply (type 92, status 200): no fields, one switch, the items. */
	private static DataInputStream reply(String[] sw, byte[]... items) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] {92, 0, 0, (byte) 200});
		out.write(new byte[12]);
		for (int i = 0; i < 5; i++) {
			out.writeUTF("");
		}
		out.writeInt(1);
		out.writeUTF(sw[0]);
		out.writeUTF(sw[1]);
		out.writeInt(items.length);
		for (byte[] item : items) {
			out.write(item);
		}
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** One reply item; null data deletes (md5 00000000). */
	private static byte[] item(String key, int compressed, byte[] data) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(key);
		out.writeUTF(data == null ? "00000000" : "1234abcd");
		out.writeLong(0);
		out.writeInt(0);
		out.writeByte(compressed);
		out.writeUTF("1");
		out.writeInt(data == null ? 0 : data.length);
		out.write(data == null ? new byte[0] : data);
		return bytes.toByteArray();
	}

	private static byte[] gzip(byte[] data) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

}
