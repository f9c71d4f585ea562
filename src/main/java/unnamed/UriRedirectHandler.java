/*
 * Resolves where an HTTP redirect points for the Apache client, overriding only getLocationURI of
 * DefaultRedirectHandler. It reads the first location header and repairs a location that will not
 * parse by percent-encoding from the failing index onward. Relative locations are resolved against
 * the current request made absolute. When circular redirects are disallowed, it records each
 * target in the execution context so that a repeated target is rejected.
 */
package unnamed;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class UriRedirectHandler extends DefaultRedirectHandler {
    /** The context attribute that holds the redirects of one execution. */
    private static final String REDIRECT_LOCATIONS = "http.protocol.redirect-locations";

    public final URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {
        
        // get the location header to find out where to redirect to
        Header locationHeader = response.getFirstHeader("location");
        // A redirect without a location header cannot be followed and is reported as a protocol
        // error.
        if (locationHeader == null) {
            throw new ProtocolException("Received redirect response " + response.getStatusLine()
                    + " but no location header");
        }
        String location = locationHeader.getValue();
        
        URI uri = null;
        try {
            uri = new URI(location);
        } catch (URISyntaxException ex) {
            try {
                // getIndex gives the position of the first bad character. The prefix is kept and
                // the rest passes through Uri.encode, which leaves '%' and URL delimiters alone,
                // so a space becomes %20 while existing escapes stay.
                String encodedLocation = location.substring(0, ex.getIndex())
                        + Uri.encode(location.substring(ex.getIndex(), location.length()),
                                "%@#$&+:?=;,/");
                uri = new URI(encodedLocation);
            } catch (URISyntaxException e) {
                // A second parse failure is reported with the original, unrepaired location.
                throw new ProtocolException("Invalid redirect URI: " + location);
            }
        }
        
        HttpParams params = response.getParams();
        if (!uri.isAbsolute()) {
            // Relative locations are rejected outright when the client parameters forbid them.
            if (params.isParameterTrue(ClientPNames.REJECT_RELATIVE_REDIRECT)) {
                throw new ProtocolException("Relative redirect location '" + uri
                        + "' not allowed");
            }
            // Adjust location URI
            HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
            
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            
            try {
                // The request line may hold only a path, so it gets the same repair, is made
                // absolute against the target host with its fragment dropped, and the location is
                // resolved against it; for example, request /a/b with location c gives /a/c on
                // that host.
                String requestURI = request.getRequestLine().getUri();
                URI requestURI2 = null;
                try {
                    requestURI2 = new URI(requestURI);
                } catch (URISyntaxException ex) {
                    requestURI = requestURI.substring(0, ex.getIndex())
                            + Uri.encode(
                                    requestURI.substring(ex.getIndex(), requestURI.length()),
                                    "%@#$&+:?=;,/");
                    requestURI2 = new URI(requestURI);
                }
                URI absoluteRequestURI = URIUtils.rewriteURI(requestURI2, target, true);
                uri = URIUtils.resolve(absoluteRequestURI, uri);
            } catch (URISyntaxException ex) {
                throw new ProtocolException(ex.getMessage());
            }
        }
        
        // Loop tracking runs only when ALLOW_CIRCULAR_REDIRECTS is explicitly false.
        if (params.isParameterFalse(ClientPNames.ALLOW_CIRCULAR_REDIRECTS)) {
            RedirectLocations redirectLocations =
                    (RedirectLocations) context
                            .getAttribute(REDIRECT_LOCATIONS);
            
            // The list is created on first use and stored under the attribute name, so every
            // redirect within one execution shares it.
            if (redirectLocations == null) {
                redirectLocations = new RedirectLocations();
                context.setAttribute(REDIRECT_LOCATIONS, redirectLocations);
            }
            URI redirectURI;
            // The fragment is dropped for comparison, so targets that differ only by fragment
            // count as the same; the returned uri keeps its fragment.
            if (uri.getFragment() != null) {
                try {
                    HttpHost target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
                    redirectURI = URIUtils.rewriteURI(uri, target, true);
                } catch (URISyntaxException ex) {
                    throw new ProtocolException(ex.getMessage());
                }
            } else {
                redirectURI = uri;
            }
            // A target seen before in this execution is rejected; otherwise it is recorded for
            // later redirects.
            if (redirectLocations.contains(redirectURI)) {
                throw new CircularRedirectException("Circular redirect to '"
                        + redirectURI + "'");
            } else {
                redirectLocations.add(redirectURI);
            }
            
        }
        
        return uri;
    }
}
