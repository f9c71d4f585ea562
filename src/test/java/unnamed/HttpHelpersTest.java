package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HTTP helpers: the app's own connection keeps a site's cookies for its next request; the
 * saved cookie jar's domain, path and expiry rules; the retry and redirect rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

	@Test
	public void theAppsConnectionSendsBackTheSitesCookie() throws Exception {
		ConfigSyncTest.freshProcess();
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", x -> {
			if (x.getRequestURI().getPath().equals("/login")) {
				x.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
			}
			byte[] body = String.valueOf(x.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		site.start();
		try {
			String base = "http://127.0.0.1:" + site.getAddress().getPort();
			assertEquals("null", get(base + "/login"));
			assertEquals("sid=42", get(base + "/check"));
		} finally {
			site.stop(0);
		}
	}

	private static String get(String url) throws Exception {
		HttpResult c = (HttpResult) ConnectionFactory.open(url);
		try {
			c.removeHeader("GET");
			c.execute();
			return new String(com.google.android.gcm.AppUtils.readFully(c.openInputStream()), "UTF-8");
		} finally {
			c.close();
		}
	}

	@Test
	public void savedCookieRules() {
		ConfigSyncTest.freshProcess();
		CookieManager2 jar = new CookieManager2();
		Vector set = new Vector();
		set.add(CookieManager2.parseSetCookie("sid=1; Path=/app; Domain=.example.org; Max-Age=60", "www.example.org:8080"));
		set.add(CookieManager2.parseSetCookie("old=1; Expires=Thu, 01 Jan 1970 00:00:10 GMT", "www.example.org"));
		set.add(CookieManager2.parseSetCookie("other=1; Domain=other.org", "www.example.org"));
		jar.storeCookies(set);
		assertEquals("sid=1", jar.getCookieHeader("m.example.org", "/app/page"));
		assertEquals("", jar.getCookieHeader("www.example.org", "/"));
		assertEquals("", jar.getCookieHeader("other.org", "/"));

		// kept across a restart, until the server deletes it
		jar.save();
		CookieManager2 loaded = new CookieManager2();
		loaded.load();
		assertEquals("sid=1", loaded.getCookieHeader("m.example.org", "/app/page"));
		Vector deleted = new Vector();
		deleted.add(CookieManager2.parseSetCookie("sid=deleted; Path=/app; Domain=.example.org", "www.example.org"));
		loaded.storeCookies(deleted);
		assertEquals("", loaded.getCookieHeader("m.example.org", "/app/page"));
	}

	@Test
	public void retryRules() {
		HttpContext get = new BasicHttpContext();
		get.setAttribute(ExecutionContext.HTTP_REQUEST, new HttpGet("/"));
		HttpContext post = new BasicHttpContext();
		post.setAttribute(ExecutionContext.HTTP_REQUEST, new HttpPost("/"));
		// the app's connection (ApacheHttpConnection): one retry, none for a body unless no reply came
		RetryHandler pooled = new RetryHandler();
		assertTrue(pooled.retryRequest(new IOException(), 1, get));
		assertFalse(pooled.retryRequest(new IOException(), 2, get));
		assertFalse(pooled.retryRequest(new IOException(), 1, post));
		assertTrue(pooled.retryRequest(new NoHttpResponseException(""), 1, post));
		assertFalse(pooled.retryRequest(new SSLHandshakeException(""), 1, get));
		// the app's servers (HttpEngine): up to four tries, none for an unknown host
		RetryHandler2 engine = new RetryHandler2();
		assertTrue(engine.retryRequest(new IOException(), 3, post));
		assertFalse(engine.retryRequest(new IOException(), 4, post));
		assertFalse(engine.retryRequest(new UnknownHostException(), 1, get));
	}

	@Test
	public void redirectRules() throws Exception {
		UriRedirectHandler handler = new UriRedirectHandler();
		HttpContext context = new BasicHttpContext();
		context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, new HttpHost("example.org"));
		context.setAttribute(ExecutionContext.HTTP_REQUEST, new HttpGet("/a/b"));
		HttpResponse moved = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
		moved.setHeader("Location", "c d?q=1");
		moved.getParams().setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
		assertEquals("http://example.org/a/c%20d?q=1", handler.getLocationURI(moved, context).toString());
		try {
			handler.getLocationURI(moved, context);
			fail("a second redirect to the same place is circular");
		} catch (CircularRedirectException expected) {
		}
	}
}
