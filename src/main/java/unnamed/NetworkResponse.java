/*
 * Wraps one HTTP exchange on top of HttpEngine. Headers from setHeader and bytes written to
 * openOutputStream gather in a request that is built lazily against the stored url. execute sends
 * that request once and caches the response. The header, length, type and time accessors read from
 * the cached response and return 0, null or false before it exists. execute also records a numeric
 * error code, and close drops the request, response and streams. Checked exceptions leave the
 * unchecked interface methods through sneakyThrow.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * HTTP 请求响应类
 *
 */
public final class NetworkResponse implements HttpResult {
    /**
     * Obtained from HttpEngine.getInstance in the url constructor; execute sends through it and
     * close may ask it to trim.
     */
    private HttpEngine engine = null;
    
    private HttpRequest2 request = null;// 发出的请求
    
    private HttpResponse2 response = null;// 接收到的响应
    
    /**
     * Static, so it counts close calls across every instance; this class never resets it, so once
     * it passes 10 every further close calls engine.trim.
     */
    private static int closeCount = 0;
    
    /**
     * Stays 0 until execute runs; execute sets 0 for a 200 or 206 reply and a negative code for
     * any other outcome.
     */
    private short errorCode = 0;// 请求错误码
    
    private String url;// 请求URL
    
    /**
     * Gathers body bytes until execute copies them into the request and then closes and drops the
     * buffer.
     */
    private ByteArrayOutputStream outputBuffer;
    
    /**
     * Response body stream, fetched on first request and cached so repeated calls hand back the
     * same stream.
     */
    private InputStream inputStream;
    
    /**
     * 构造函数
     * 
     * @param url 请求URL
     */
    NetworkResponse(String url) {
        engine = HttpEngine.getInstance();
        this.url = url;
    }
    
    /**
     * 构造函数
     */
    public NetworkResponse() {
    }
    
    @Override
    public final DataInputStream openDataInput() {
        return new DataInputStream(openInputStream());
    }
    
    @Override
    public final String getHeaderValue(int index) throws IOException {
        // Throws before a response exists or when index is at or past the response's header count.
        if (response == null) {
            throw new IOException();
        }
        if (index >= response.getHeaderCount()) {
            throw new IOException();
        }
        return response.getHeaderValue(index);
    }
    
    @Override
    public final String getHeaderName(int index) {
        // Same checks as getHeaderValue, but the IOException escapes through sneakyThrow because
        // this interface method declares no checked exception.
        if (response == null) {
            throw sneakyThrow(new IOException());
        }
        if (index >= response.getHeaderCount()) {
            throw sneakyThrow(new IOException());
        }
        return response.getHeaderName(index);
    }
    
    @Override
    public final void setHeader(String key, String value) {
        // If CellInfo.isEmpty reports the key or the value as empty, the call is ignored and no
        // request is created.
        if (CellInfo.isEmpty(key) || CellInfo.isEmpty(value)) {
            return;
        }
        // The request is created lazily against the stored url, so headers can be added at any
        // time before execute.
        if (request == null) {
            request = new HttpRequest2(url);
        }
        request.setHeader(key, value);
    }
    
    @Override
    public final InputStream openInputStream() {
        if (inputStream == null) {
            // Before a response exists this returns null; an IOException from getContent is
            // rethrown unchecked.
            if (response != null) {
                try {
                    inputStream = response.getContent();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }
        return inputStream;
    }
    
    @Override
    public final OutputStream openOutputStream() {
        // The same in-memory buffer is returned until execute or close drops it, so successive
        // writes accumulate into one body.
        if (outputBuffer == null) {
            outputBuffer = new ByteArrayOutputStream();
        }
        return outputBuffer;
    }
    
    @Override
    public final void close() {
        // Each cleanup step has its own try with the field nulled in finally, so a failure in one
        // step does not stop the remaining steps.
        try {
            if (request != null) {
                request.clear();
            }
        } catch (Exception e) {
        } finally {
            request = null;
        }
        response = null;
        try {
            if (outputBuffer != null) {
                outputBuffer.close();
            }
        } catch (Exception e) {
        } finally {
            outputBuffer = null;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
        } finally {
            inputStream = null;
        }
        // Runs after the cleanup on every call; for example, the eleventh close across all
        // instances is the first one that triggers engine.trim.
        closeCount++;
        if (closeCount > 10) {
            if (engine != null) {
                engine.trim();
            }
        }
    }
    
    @Override
    public final int execute() {
        try {
            int statusCode = -1;
            try {
                
                // When a response is already cached, its status is returned without sending again.
                if (response != null) {
                    return response.getStatusCode();
                }
                if (request == null) {
                    // With no request, neither setHeader nor removeHeader has been called. The
                    // IOException is caught below, falls to the last branch, sets errorCode to
                    // -127 and is rethrown.
                    throw new IOException();
                }
                if (outputBuffer != null) {
                    // Buffered body bytes are copied into the request just before sending.
                    request.setBody(outputBuffer.toByteArray());
                }
                response = engine.send(request);
                if (response != null) {
                    statusCode = response.getStatusCode();
                    // Example: 206 sets errorCode 0 and returns 206, 302 sets -3, and 404 sets -4.
                    // The status code is returned in each of these cases.
                    if (statusCode == 200 || statusCode == 206) {
                        errorCode = 0;
                    } else if (statusCode >= 300 && statusCode <= 307) {
                        errorCode = -3;// 重定向
                    } else {
                        errorCode = -4;// 其他状态码
                    }
                } else {
                    // No response object yields -5, and the method returns the initial status of
                    // -1.
                    errorCode = -5;// 没有响应对象
                }
            } catch (Exception e) {
                // 按异常类型记录错误码
                if (e instanceof NoHttpResponseException) {
                    // Each exception is matched against the types in the order written, and the
                    // first match sets the code; for example, a SocketTimeoutException gives -11.
                    errorCode = -2;
                } else if (e instanceof ConnectTimeoutException) {
                    errorCode = -1;
                } else if (e instanceof SocketTimeoutException) {
                    errorCode = -11;
                } else if (e instanceof ConnectionPoolTimeoutException) {
                    errorCode = -10;
                } else if (e instanceof UnknownHostException) {
                    // 按域名解析失败的原因细分
                    if (e.toString().contains("Address family for hostname not supported")) {
                        // Host lookup failures are split by message text, checked in order. The
                        // first phrase found picks a code from -61 to -66, and no match gives -6.
                        errorCode = -61;
                    } else if (e.toString().contains("Temporary failure in name resolution")) {
                        errorCode = -62;
                    } else if (e.toString().contains("No address associated with hostname")) {
                        errorCode = -63;
                    } else if (e.toString().contains("not known")) {
                        errorCode = -64;
                    } else if (e.toString().contains("Invalid value")) {
                        errorCode = -65;
                    } else if (e.toString().contains("Resolved protocol is unknown")) {
                        errorCode = -66;
                    } else {
                        errorCode = -6;
                    }
                } else if (e instanceof ClientProtocolException || e instanceof HttpException) {
                    errorCode = -7;
                } else if (e instanceof SSLException) {
                    errorCode = -8;
                } else if (e instanceof ConnectionClosedException) {
                    errorCode = -9;
                } else if (e instanceof HttpHostConnectException) {
                    errorCode = -12;
                } else {
                    errorCode = -127;
                }
                // Every failure is replaced by a bare IOException once errorCode is set, so
                // callers read getErrorCode for the cause.
                throw new IOException();
            } finally {
                // Runs after every send attempt, successful or not, so a later openOutputStream
                // call starts a fresh buffer.
                if (outputBuffer != null) {
                    outputBuffer.close();
                    outputBuffer = null;
                }
            }
            return statusCode;
        } catch (Throwable t) {
            // Any Throwable, including the IOException above, leaves execute unchecked through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public final int getStatusCode2() {
        if (response != null) {
            // Returns the response's header size rather than its status code, and 0 before a
            // response exists.
            return response.getHeadersSize();
        } else {
            return 0;
        }
    }
    
    @Override
    public final int getRequestSize() {
        if (request != null) {
            return request.estimateSize();
        } else {
            return 0;
        }
    }
    
    @Override
    public final String getContentType() {
        if (response != null) {
            return response.findHeader("Content-Type");
        } else {
            return null;
        }
    }
    
    @Override
    public final String getUrl() {
        return url;
    }
    
    @Override
    public final long getContentLength() {
        if (response != null) {
            return response.getContentLength();
        } else {
            return 0;
        }
    }
    
    @Override
    public final String getHeader(String key) {
        if (key == null) {
            throw sneakyThrow(new IOException());
        }
        if (response != null) {
            return response.findHeader(key);
        } else {
            return null;
        }
    }
    
    @Override
    public final int getHeaderCount() {
        if (response != null) {
            return response.getHeaderCount();
        } else {
            return 0;
        }
    }
    
    @Override
    public final long getExpiration() {
        if (response != null) {
            // Returns the response's start time, and getDate below returns its end time; both are
            // 0 before a response exists.
            return response.getStartTime();
        } else {
            return 0;
        }
    }
    
    @Override
    public final long getDate() {
        if (response != null) {
            return response.getEndTime();
        } else {
            return 0;
        }
    }
    
    @Override
    public final boolean isCompressed() {
        if (response != null) {
            // Reports response.isComplete, and false before any response exists.
            return response.isComplete();
        } else {
            return false;
        }
    }
    
    @Override
    public final String getRequestHeader(String key) {
        if (request != null) {
            return request.getHeader(key);
        } else {
            return null;
        }
    }
    
    @Override
    public final void removeHeader(String key) {
        if (request == null) {
            // Passes key to request.setMethod, creating the request lazily in the same way
            // setHeader does.
            request = new HttpRequest2(url);
        }
        request.setMethod(key);
    }
    
    @Override
    public final int getVersion() {
        return 1;
    }
    
    @Override
    public final short getErrorCode() {
        return errorCode;
    }
    
    // 抛出未声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged while the
        // compiler sees no checked exception. The RuntimeException return type lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
    
}
