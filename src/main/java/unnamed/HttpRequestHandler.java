package unnamed;

import java.io.IOException;

/**
 * A request to one of the app's servers, in three steps the subclass fills (UploadRequest): write
 * the request, read the reply, or hear the error. The token travels as the "token" query parameter.
 */
public abstract class HttpRequestHandler {
    private String token;

    public final void setToken(String token) {
        this.token = token;
    }

    /** Sends to url and hands the reply to handleResponse; onError gets the code of a failure. */
    public final void send(String url) {
        HttpResult result = null;
        try {
            String address = token == null ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + "token=" + android.net.Uri.encode(token);
            result = (HttpResult) ConnectionFactory.open(address);
            prepareRequest(result);
            if (!handleResponse(result)) {
                onError(result.getErrorCode());
            }
        } catch (Exception e) {
            onError(result == null ? -1 : result.getErrorCode());
        } finally {
            StringUtils.closeQuietly(result);
        }
    }

    public abstract void onError(int status);

    /** Reads the reply; false when it was not usable. */
    public abstract boolean handleResponse(HttpResult result) throws IOException;

    public abstract void prepareRequest(HttpResult result) throws IOException;
}
