/*
 * Decides whether the Apache HTTP client may re-execute a request after an IOException. A retry is
 * allowed only while executionCount is below 5. Within that limit it is always allowed after a
 * missing response and never after an unknown host or a failed TLS handshake. For any other error
 * it is allowed only when the request has no enclosed entity.
 */
package com.uc.browser.facebook.notification;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext httpContext) {
        HttpRequest request;
        boolean result = false;
        if (executionCount < 5) {
            if (exception instanceof NoHttpResponseException) {
                result = true;
            } else if (exception instanceof UnknownHostException) {
                result = false;
            } else if (exception instanceof SSLHandshakeException) {
                result = false;
            } else {
                try {
                    // A null "http.request" attribute is not an entity-enclosing request, so it is
                    // retried; if reading or casting the attribute throws, false is returned.
                    request = (HttpRequest) httpContext.getAttribute("http.request");
                    boolean isEnclosing = request instanceof HttpEntityEnclosingRequest;
                    if (!isEnclosing) {
                        result = true;
                    }
                } catch (Exception e) {
                    return result;
                }
            }
        }
        return result;
    }
}
