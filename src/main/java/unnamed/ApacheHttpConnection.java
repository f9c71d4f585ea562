/*
 * Wraps an Apache HttpClient request behind the HttpResult interface, used in a fixed order:
 * removeHeader builds a GET, HEAD or POST request from the stored URL, setHeader and
 * openOutputStream buffer headers and a body, and execute sends the request, keeps the response
 * and records a result code. Response headers, streams and length are then read from the kept
 * response, and close releases everything. Connections made by the package constructor share a
 * client cached per network type in a static table, while open and openStreaming give each
 * connection its own client. Failures leave as unchecked rethrown exceptions, with the cause kept
 * in getErrorCode.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.dzebb.handler.UrlEncoder;

public final class ApacheHttpConnection implements HttpResult {
    /**
     * One retry policy object, shared by every cached client.
     */
    private static HttpRequestRetryHandler retryHandler = new RetryHandler();
    
    /**
     * Either a cached client from clientCache (package constructor) or one owned by this
     * connection (open, openStreaming); close tells them apart by looking it up in the cache.
     */
    private DefaultHttpClient client;
    
    /**
     * Null until removeHeader builds it; execute refuses to run without it.
     */
    private HttpRequestBase request;
    
    private String url;
    /**
     * Request body filled through openOutputStream; execute sends it as a POST entity and then
     * discards it.
     */
    private ByteArrayOutputStream body;
    /**
     * Headers set before the request exists; execute copies them onto the request and drops the
     * table.
     */
    private Hashtable headers;
    

    /**
     * Once set, execute returns its status without sending again; close clears it.
     */
    private HttpResponse response;
    
    private Header[] responseHeaders;
    /**
     * Buffered entity content opened by execute, or the content stream kept by openInputStream.
     */
    private InputStream input;

    /**
     * Milliseconds spent in client.execute, retries included; returned by getDate.
     */
    private long requestTime = 0L;
    /**
     * 1 for the package constructor and open, 2 for openStreaming; it stays 0 only if the
     * no-argument constructor is used outside create.
     */
    private byte mode = 0;

    private HttpEntity entity;
    /**
     * 0 after a 200 or 206 response, otherwise a negative code set by execute and read through
     * getErrorCode.
     */
    private short resultCode = 0;

    
    /**
     * Socket buffer sizes in bytes: 8 KB normally, 16 KB when NetworkUtils.isHighSpeed returns
     * true.
     */
    private static int bufferSize = 8 * 1024;
    private static int largeBufferSize = 16 * 1024;
    /**
     * Cached clients keyed by the network type string, with an empty key when the type is null;
     * entries are never removed here.
     */
    private static Hashtable clientCache = new Hashtable(4);
    
    /**
     * Counts closes of cached-client connections; the 201st triggers a sweep of expired
     * connections.
     */
    private static int requestCount = 0;
    
    /**
     * Reuses or builds the client for the current network type. A new client follows no redirects,
     * times out connecting and reading after 30 s, pools up to 200 connections with 20 per route
     * and 5 for localhost:80, and gets the shared retry handler and its own cookie store.
     */
    ApacheHttpConnection(String path) {
        this.url = path;
        
        String pxy = NetworkUtils.getNetworkType();
        if (pxy == null) {
            pxy = "";
        }
        
        DefaultHttpClient client_ = (DefaultHttpClient)clientCache.get(pxy);
        if (client_ == null) {
            HttpParams params = new BasicHttpParams();
            HttpClientParams.setRedirecting(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpConnectionParams.setTcpNoDelay(params, true);

            ConnManagerParams.setMaxTotalConnections(params, 200);
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
            HttpHost localhost = new HttpHost("localhost", 80);
            connPerRoute.setMaxForRoute(new HttpRoute(localhost), 5);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            
            client_ = new DefaultHttpClient(cm, params);
            client_.setHttpRequestRetryHandler(retryHandler);
            
            client_.setCookieStore(new InMemoryCookieStore());
            
            clientCache.put(pxy, client_);
        }
        
        this.client = client_;
        this.mode = 1;
        
        // The buffer size is written into the cached client's own params, so it changes the
        // setting for every connection sharing that client.
        HttpParams params = client.getParams();
        if (NetworkUtils.isHighSpeed()) {
            HttpConnectionParams.setSocketBufferSize((BasicHttpParams)params, largeBufferSize);
        } else {
            HttpConnectionParams.setSocketBufferSize((BasicHttpParams)params, bufferSize);
        }
        client.setParams(params);
    }
    
    ApacheHttpConnection() {}
    
    /**
     * Mode 1 with a private client; because that client is not in clientCache, close shuts it
     * down.
     */
    public static ApacheHttpConnection open(String path) {
        return create(path, (byte)1);
    }
    
    /**
     * Mode 2, so openInputStream can hand out a fresh entity stream instead of keeping one.
     */
    public static ApacheHttpConnection openStreaming(String path) {
        return create(path, (byte)2);
    }
    
    /**
     * Gives the connection its own client with 30 s timeouts, a speed-dependent socket buffer and
     * a UriRedirectHandler; unlike the package constructor it sets no connection limits, retry
     * handler or cookie store.
     */
    private static ApacheHttpConnection create(String path, byte mode) {
        ApacheHttpConnection conn = new ApacheHttpConnection();
        conn.url = path;
        conn.mode = mode;
        
        DefaultHttpClient c = new DefaultHttpClient();
        HttpParams params = c.getParams();

        if (NetworkUtils.isHighSpeed()) {
            HttpConnectionParams.setSocketBufferSize((BasicHttpParams)params, largeBufferSize);
        } else {
            HttpConnectionParams.setSocketBufferSize((BasicHttpParams)params, bufferSize);
        }
    
        HttpConnectionParams.setConnectionTimeout((BasicHttpParams)params, 30000);
        HttpConnectionParams.setSoTimeout((BasicHttpParams)params, 30000);
        HttpConnectionParams.setTcpNoDelay((BasicHttpParams)params, true);
        c.setParams(params);
        
        c.setRedirectHandler(new UriRedirectHandler());

        conn.client = c;
        return conn;
    }

    @Override
    public final void setHeader(String key, String value) {
    	// Keys or values that StringUtils.isEmpty rejects are dropped silently; a repeated key
    	// replaces the earlier value on either path.
    	if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) return;
    	
        // Once the request exists the header goes straight onto it; before that it waits in
        // headers until execute.
        if (this.request != null) {
            this.request.setHeader(key, value);
        } else {
            if (this.headers == null) {
                this.headers = new Hashtable();
            }
            headers.put(key, value);
        }
    }

    @Override
    public final String getHeader(String key) {
        try {
			// A null key becomes an IOException that rethrow passes on unchecked.
			if (key == null) throw new IOException();
			if (responseHeaders != null) {
				// Case-insensitive scan where the first matching header wins; null means no
				// response yet or no match.
				for (int i = 0, length = responseHeaders.length; i < length; i++) {
					if (key.equalsIgnoreCase(responseHeaders[i].getName())) return responseHeaders[i].getValue();
				}
			}
			return null;
		} catch (final Throwable cause) {
			throw rethrow(cause);
		}
    }
    
    @Override
    public final String getHeaderValue(int index) {
        try {
			// An index at or past the end, or no response yet, throws an IOException unchecked.
			if (responseHeaders == null || index >= responseHeaders.length) throw new IOException();
			return responseHeaders[index].getValue();
		} catch (final Throwable cause) {
			throw rethrow(cause);
		}
    }
    
    @Override
    public final String getHeaderName(int index) {
        // Unlike getHeaderValue, an index at or past the end gives null rather than an exception.
        return responseHeaders != null && index < responseHeaders.length ? responseHeaders[index].getName() : null;
    }
    
    @Override
    public final int getHeaderCount() {
        return responseHeaders != null ? responseHeaders.length : 0;
    }
    
    @Override
    public final InputStream openInputStream() {
        try {
            // When execute has already wrapped the entity content, that buffered stream is
            // returned. Otherwise mode 2 hands out the raw content without keeping it, and other
            // modes keep it in input for later calls.
            if (input == null && response != null) {
                if (mode == 2) {
                    return response.getEntity().getContent();
                } else {
                    input = response.getEntity().getContent();
                }
            }
        
            return input;
        } catch (final Throwable cause) {
            throw rethrow(cause);
        }
    }

    @Override
    public final DataInputStream openDataInput() {
        // Each call wraps whatever openInputStream returns in a new DataInputStream.
        return new DataInputStream(openInputStream());
    }
    
    @Override
    public final void close() {
    	// Each release step swallows its own exception so the later steps still run; the request
    	// is aborted before the entity is consumed.
    	try {
			if (null != request) {
	            request.abort();
	        }
		} catch (final Exception e) {
		} finally {
			request = null;
		}
		
		try {
			if (response != null) response.getEntity().consumeContent();
		} catch (final Exception e) {
		} finally {
			this.response = null;
		}
    	
        if (headers != null) {
            headers.clear();
            headers = null;
        }
    	
    	try {
    		if (body != null) body.close();
		} catch (final Exception e) {
		} finally {
			body = null;
		}
    	
    	try {
			if (input != null) input.close();
		} catch (Exception e) {
		} finally {
			input = null;
		}
        
        // A pooled mode 1 client is left running and counts toward the sweep. Any other client has
        // its connection manager shut down.
        if (mode != 0 && mode != 2 && client != null && clientCache.contains(client)) {
            // Example: the 201st such close makes requestCount 201, it is reset to 0, and every
            // cached client closes its expired connections.
            requestCount++;
            if (requestCount > 200) {
                requestCount = 0;
                for (Enumeration e = clientCache.elements(); e != null && e.hasMoreElements();) {
                    DefaultHttpClient c = (DefaultHttpClient)e.nextElement();
                    c.getConnectionManager().closeExpiredConnections();
                }
            }
        } else if (client != null) {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {}
        }
        
        // The client reference is dropped in every case, so this connection cannot execute again.
        client = null;
    }
    
    @Override
    public final String getRequestHeader(String headerName) {
        // Reads the built request, so removeHeader must have run first.
        Header[] hds = request.getHeaders(headerName);
        String ret = null;
    
        if (hds != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hds.length; i++) {
                sb.append(hds[i].getValue()).append(';').append(' ');
            }
            
            // Values are joined with "; " and the trailing separator removed. Example: values a
            // and b give "a; b; ", the last two characters are deleted, leaving "a; b"; an empty
            // header array gives an empty string.
            int len = sb.length();
            if (len >= 2) {
                sb.delete(len - 2, len);
            }
    
            ret = sb.toString().trim();
        }
    
        return ret;
    }

    @Override
    public final void removeHeader(String requestMethod) {
        URI uri = null;
        
        // A URL that URI rejects is repaired once: the text before the failing index is kept, the
        // rest is percent-encoded by Uri.encode except for the listed characters, and the result
        // goes through UrlEncoder.encode before reparsing. If that also fails, uri stays null.
        try {
            uri = new URI(url);
        } catch (URISyntaxException ex) {
            try {
                String encoded = url.substring(0, ex.getIndex()) + Uri.encode(url.substring(ex.getIndex(), url.length()), "%@#$&+:?=;,/");
                uri = new URI(UrlEncoder.encode(encoded));
            } catch (URISyntaxException ex2) {}
        }
    
        // Methods match case-insensitively; anything other than GET, HEAD or POST leaves request
        // as it was.
        if (requestMethod.equalsIgnoreCase("GET")) {
            this.request = new HttpGet(uri);
        } else if (requestMethod.equalsIgnoreCase("HEAD")) {
            this.request = new HttpHead(uri);
        } else if (requestMethod.equalsIgnoreCase("POST")) {
            this.request = new HttpPost(uri);
        }
    }

    @Override
    public final int execute() {
        try {
	    	try {
				// A second call returns the stored status instead of resending.
				if (response != null) return response.getStatusLine().getStatusCode();
		    
				// Needs removeHeader first and a client not yet released by close.
				if (request == null || client == null) throw new IOException();
		    
				// Buffered headers are applied now and the table dropped, so later setHeader calls
				// go straight to the request.
				if (headers != null && headers.size() > 0) {
				    for (Enumeration enu = headers.keys(); enu.hasMoreElements();) {
				        String key = (String)enu.nextElement();
				        this.request.setHeader(key, (String)headers.get(key));
				    }
				    headers = null;
				}
		    
				// The cast means a body can only be sent with a POST request.
				if (null != body) ((HttpPost)request).setEntity(new ByteArrayEntity(body.toByteArray()));
		    
				String scheme = request.getURI().getScheme();
				String host = request.getURI().getHost();
				int port = request.getURI().getPort();
				if (port < 0 && "https".equals(scheme)) {
				    port = 443;
				}
		    
				if (port == 443) {
				    // Changes the hostname verifier on the process-wide default SSL socket
				    // factory, so it affects every client using that factory.
				    org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				}
		    
				HttpHost target = new HttpHost(host, port, scheme);
				// The proxy parameter is set or cleared on every call because the client may be
				// shared and still hold the previous connection's proxy.
				boolean isProxy = NetworkUtils.getNetworkCode() == 3;
		    
				String proxy = NetworkUtils.getProxyHost();
				int pxyPort = NetworkUtils.getProxyPort();
				if (isProxy && proxy != null && proxy.length() > 0) {
				    HttpHost proxyHost = new HttpHost(proxy, pxyPort);
				    client.getParams().setParameter("http.route.default-proxy", proxyHost);
				} else {
				    client.getParams().setParameter("http.route.default-proxy", null);
				}
		    
				// Stays 0 unless an https attempt on port 443 failed and was retried; it is
				// reported later together with the host.
				int errorType = 0;
				long requestTime_ = System.currentTimeMillis();
				try {
				    response = client.execute(target, request);
				} catch (Exception e1) {
				    // A NullPointerException is retried once with the same target; a second
				    // failure goes to the outer handler.
				    if (e1 instanceof NullPointerException) {
				        response = client.execute(target, request);
				    } else if (443 == port) {
				        // For port 443, connection-level failures (types 1 to 4) retry once
				        // against the same host with port -1, and anything else is rethrown
				        // unchanged. Example: a SocketTimeoutException sets type 3 and triggers
				        // the retry.
				        if (e1 instanceof UnknownHostException) {
				            errorType = 1;
				        } else if (e1 instanceof HttpHostConnectException) {
				            errorType = 2;
				        } else if (e1 instanceof ConnectTimeoutException || e1 instanceof SocketTimeoutException || e1 instanceof ConnectionPoolTimeoutException) {
				            errorType = 3;
				        } else if (e1 instanceof SSLException) {
				            errorType = 4;
				        } else {
				            errorType = 5;
				        }
				
				        if (errorType == 5) {
				            throw e1;
				        }
				
				        // retry the https request without an explicit port
				        HttpHost nT = new HttpHost(host, -1, scheme);
				        response = client.execute(nT, request);
				    } else {
				        throw e1;
				    }
				}
				
				if (response != null) {
				    this.entity = response.getEntity();
				    
				    // Because input is set here, openInputStream later returns this buffered
				    // stream.
				    if (entity != null) this.input = new BufferedInputStream(entity.getContent());
				    
				    this.responseHeaders = response.getAllHeaders();
				
				    int responseCode = response.getStatusLine().getStatusCode();
				    this.requestTime = System.currentTimeMillis() - requestTime_;
				    
				    // The raw status is returned, while resultCode groups it: 200 and 206 give 0,
				    // 300 to 307 give -3, and every other code, such as 204 or 404, gives -4.
				    if (responseCode == 200 || responseCode == 206) {
				        this.resultCode = 0;
				    } else if (responseCode < 300 || responseCode > 307) {
				        this.resultCode = -4;
				    } else {
				        this.resultCode = -3;
				    }
				
				    // A retried https call that then ended with 0 or -3 is reported through
				    // StatReporter2, with errorType and the host under the keys shown.
				    if (resultCode != -4 && errorType != 0) {
				        EventTracker tracker = EventTracker.create();
				        tracker.putString("_het", String.valueOf(errorType));
				        tracker.putString("_hrhnp", host);
				        StatReporter2.report("net", tracker);
				    }
				    
				    return responseCode;
				}
				// No response object: the result is -5, and execute returns -1 after the finally
				// block.
				this.resultCode = -5;
				this.requestTime = System.currentTimeMillis() - requestTime_;
			} catch (final Exception ex) {
			    // Each exception kind maps to a negative resultCode; callers receive only a bare
			    // IOException and read the cause from getErrorCode.
			    if (ex instanceof NoHttpResponseException) {
	                resultCode = -2;
	            } else if (ex instanceof ConnectTimeoutException && !(ex instanceof ConnectionPoolTimeoutException)) {
	                // In HttpClient, ConnectionPoolTimeoutException is a subclass of
	                // ConnectTimeoutException, so it is excluded here and given -10 below.
	                resultCode = -1;
	            } else if (ex instanceof SocketTimeoutException) {
	                resultCode = -11;
	            } else if (ex instanceof ConnectionPoolTimeoutException) {
	                resultCode = -10;
	            } else if (ex instanceof UnknownHostException) {
	                // Unknown-host failures are split further by the text of the exception,
	                // falling back to -6.
	                if (ex.toString().contains("Address family for hostname not supported")) {
	                    resultCode = -61;
	                } else if (ex.toString().contains("Temporary failure in name resolution")) {
	                    resultCode = -62;
	                } else if (ex.toString().contains("No address associated with hostname")) {
	                    resultCode = -63;
	                } else if (ex.toString().contains("not known")) {
	                    resultCode = -64;
	                } else if (ex.toString().contains("Invalid value")) {
	                    resultCode = -65;
	                } else if (ex.toString().contains("Resolved protocol is unknown")) {
	                    resultCode = -66;
	                } else {
	                    resultCode = -6;
	                }
	            } else if (ex instanceof ClientProtocolException
	                    || ex instanceof HttpException) {
	                resultCode = -7;
	            } else if (ex instanceof SSLException) {
	                resultCode = -8;
	            } else if (ex instanceof ConnectionClosedException) {
	                resultCode = -9;
	            } else if (ex instanceof HttpHostConnectException) {
	                resultCode = -12;
	            } else {
	                resultCode = -127;
	            }
	            
			    throw new IOException();
			} finally {
			    // The body is discarded whether the call succeeded or failed, so a later execute
			    // sends none.
			    if (body != null) {
	                body.close();
	                body = null;
			    }
			}
		    return -1;
        } catch (final Throwable cause) {
            // Every failure, including the bare IOException above, leaves as an unchecked rethrow.
            throw rethrow(cause);
        }
    }

    @Override
    public final String getContentType() {
        if (response == null) return null;
        Header ct = response.getFirstHeader("Content-Type");
        return ct != null ? ct.getValue() : null;
    }

    @Override
    public final long getContentLength() {
        // The entity's declared length, which HttpClient reports as negative when unknown; 0 when
        // there is no response entity.
        return entity != null ? entity.getContentLength() : 0;
    }
    
    @Override
    public final short getErrorCode() {
        return resultCode;
    }
    
    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final OutputStream openOutputStream() {
        // Repeated calls return the same buffer, so writes accumulate until execute sends them.
        if (body == null) {
            body = new ByteArrayOutputStream();
        }
        return body;
    }

    @Override
    public final boolean isCompressed() {
        return false;
    }

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final long getDate() {
        // Elapsed milliseconds of the last execute, not a timestamp; 0 before execute.
        return requestTime;
    }

    @Override
    public final long getExpiration() {
        return 0;
    }

    @Override
    public final int getRequestSize() {
        return 0;
    }

    @Override
    public final int getStatusCode2() {
        return 0;
    }
    
    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T)throwable;
    }
}
