/*
 * POSTs a byte array to a URL and reports whether the server accepted it. upload stores the URL,
 * body and listener in fields, then calls openConnection until it returns a connection or four
 * attempts are used. It then calls writeRequestBody to stream the body and checkResponse to read
 * the status, and success also requires the response header upload_rst to equal "0". The timeout
 * fields persist on the instance and failures raise them, so later connections on the same
 * instance carry that state.
 */
package unnamed;

import android.webkit.URLUtil;

import com.uc.browser.UrlLink;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class HttpUploader
{

    private String url;
    private byte requestBody[];
    /**
     * Starts at 10 seconds and becomes 20 seconds after a connect timeout, for every later
     * openConnection on this instance.
     */
    private int connectTimeout;
    /**
     * Starts at 60 seconds and becomes 120 seconds after the status read times out, affecting only
     * connections opened afterwards.
     */
    private int readTimeout;
    private UploadProgressListener progressListener;
    /**
     * Status of the last response read by checkResponse; it is left unchanged when reading the
     * status fails.
     */
    private int responseCode;

    public HttpUploader()
    {
        connectTimeout = 10000;
        readTimeout = 60000;
    }

    /**
     * Returns a connected POST connection, or null for a malformed URL, an open failure, a refused
     * method or any connect error; most failure kinds record their own stat key.
     */
    private HttpURLConnection openConnection()
    {
        HttpURLConnection httpurlconnection1;
        URL parsedUrl;
        try{
        parsedUrl = new URL(url);
        }catch (MalformedURLException malformedurlexception){
            httpurlconnection1 = null;
        return httpurlconnection1;
        }
        try{
            		httpurlconnection1 = (HttpURLConnection)parsedUrl.openConnection();
        }catch (IOException ioexception){
        	StatCollector.recordStat("u_58");
        	httpurlconnection1 = null;
            return httpurlconnection1;
        }
            httpurlconnection1.setDoInput(true);
            httpurlconnection1.setDoOutput(true);
            httpurlconnection1.setConnectTimeout(connectTimeout);
            httpurlconnection1.setReadTimeout(readTimeout);
            httpurlconnection1.setUseCaches(false);
            // Chunk length 0 lets HttpURLConnection pick its default, so the body is sent without
            // a Content-Length; this must be set before connect.
            httpurlconnection1.setChunkedStreamingMode(0);
            // Redirects are not followed, so checkResponse sees the 3xx status and its Location
            // header.
            httpurlconnection1.setInstanceFollowRedirects(false);

        try{
            httpurlconnection1.setRequestMethod("POST");
        }catch (ProtocolException protocolexception){
        	httpurlconnection1 = null;
            return httpurlconnection1;
        }
        httpurlconnection1.setRequestProperty("Connection", "close");

        try{
        httpurlconnection1.connect();
        }catch (UnknownHostException unknownhostexception)
        {
         StatCollector.recordStat("u_53");
         httpurlconnection1 = null;
         return httpurlconnection1;
        }
        catch (SSLException sslexception)
        {
        	httpurlconnection1 = null;
        	 return httpurlconnection1;
        }
        catch (SocketTimeoutException sockettimeoutexception)
        {
            // Only later attempts use the longer timeout. For example, a first attempt that times
            // out after 10 s leaves the remaining attempts in upload with 20 s each.
            connectTimeout = 20000;
            StatCollector.recordStat("u_52");
            httpurlconnection1 = null;
            return httpurlconnection1;
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            StatCollector.recordStat("u_54");
            httpurlconnection1 = null;
            return httpurlconnection1;
        }
        catch (IOException ioexception1)
        {
          StatCollector.recordStat("u_58");
          httpurlconnection1 = null;
        }
        return httpurlconnection1;
    }

    /**
     * Returns true once the body, if any, has been written and flushed. A null connection or any
     * I/O error gives false, and the stream is closed either way.
     */
    private boolean writeRequestBody(HttpURLConnection httpurlconnection)
    {
        boolean written;
        OutputStream outputstream;
        written = false;
        if(httpurlconnection == null)
            return false;
        try{
         outputstream = httpurlconnection.getOutputStream();
        }catch (IOException ioexception2){
        	StatCollector.recordStat("u_51");
        	 outputstream = null;
        }
        if(outputstream != null)
        {
            try
            {
                // A null or empty body is not written but still flushed, so the result is true.
                if(requestBody != null && requestBody.length > 0)
                {
                    byte body[] = requestBody;
                    int i = requestBody.length;
                    int k;
                    // the body is written in chunks of at most 4096 bytes, each reported to the listener
                    for(int j = 0; j < i; j += k)
                    {
                        // For a 10000-byte body the chunks are 4096, 4096 and 1808, and onProgress
                        // receives each size.
                        if(i > j + 4096)
                            k = 4096;
                        else
                            k = i - j;
                        outputstream.write(body, j, k);
                        // progressListener must be non-null whenever the body is non-empty;
                        // otherwise the NullPointerException is not caught here and upload ends
                        // with false.
                        progressListener.onProgress(k);
                    }
                }
                outputstream.flush();
                written = true;
            }
            catch(SocketTimeoutException sockettimeoutexception)
            {
                StatCollector.recordStat("u_52");
            }
            catch(SSLException sslexception)
            {
            }
            catch(IOException ioexception1)
            {
                StatCollector.recordStat("u_51");
            }
            finally
            {
                try
                {
                    outputstream.close();
                }
                catch(Exception exception)
                {
                }
            }
        }

        return written;
    }

    /**
     * Returns true for 200, or for 300, 301, 302, 303 or 307 with a non-empty, valid Location
     * header. Any other status, or a failure to read the status, gives false.
     */
    private boolean checkResponse(HttpURLConnection httpurlconnection)
    {
        boolean accepted;
        accepted = false;
        if(httpurlconnection == null)
            return false;
        try
        {
            responseCode = httpurlconnection.getResponseCode();
        }
        catch(SocketTimeoutException sockettimeoutexception)
        {
        	// The longer read timeout applies only to connections opened later on this instance.
        	readTimeout = 120000;
            StatCollector.recordStat("u_52");
            return accepted;
        }
        catch(SSLException sslexception)
        {
            return accepted;
        }
        catch(IOException ioexception)
        {
            StatCollector.recordStat("u_57");
            return accepted;
        }

        switch(responseCode) {

        case 200:
            try
            {
                URL finalUrl = httpurlconnection.getURL();
                if(finalUrl != null)
                {
                    String finalUrlText = finalUrl.toString();
                    if(!com.google.android.gcm.AppUtils.isEmpty(finalUrlText))
                        URLUtil.isValidUrl(finalUrlText);
                }
            }
            catch(Exception exception)
            {
            }
            accepted = true;
            break;
        case 300:
        case 301:
        case 302:
        case 303:
        case 307:
            String location = httpurlconnection.getHeaderField("Location");
            if(!com.google.android.gcm.AppUtils.isEmpty(location) && URLUtil.isValidUrl(location))
                accepted = true;
            break;

        // 408 and all other unlisted statuses are rejected, each with its own stat key.
        case 408:
            StatCollector.recordStat("u_55");
            break;
        default:
            StatCollector.recordStat("u_56");
            break;
        }

        return accepted;
    }

    /**
     * Returns true only when a connection opened, the whole body was sent, the status was accepted
     * and upload_rst is "0"; any Throwable along the way gives false. Whenever a connection was
     * opened, it is disconnected at the end.
     */
    public final boolean upload(String url, byte body[], UploadProgressListener listener)
    {
        boolean success = false;
        // These instance fields are overwritten here, so two concurrent calls on one instance
        // would share the URL, body and listener.
        this.url = UrlLink.normalizeUrl(url);
        requestBody = body;
        progressListener = listener;
        HttpURLConnection httpurlconnection = null;
        // The pre-decrement makes attemptsLeft 3, 2, 1 and 0 on the four passes, and -1 ends the
        // loop. If every attempt returns null, the write step receives null and returns false.
        int attemptsLeft = 4;
        try
        {
            // up to four connection attempts
            while(httpurlconnection == null && --attemptsLeft >= 0)
                httpurlconnection = openConnection();
            if(writeRequestBody(httpurlconnection) && checkResponse(httpurlconnection))
                success = true;
            if(success)
            {
                // A redirect status can pass checkResponse, but the upload still fails unless this
                // header is present and equals "0".
                String uploadResult = httpurlconnection.getHeaderField("upload_rst");
                success = "0".equals(uploadResult);
            }
        }
        catch(Throwable throwable)
        {
        }
        finally
        {
            if(httpurlconnection != null)
                try
                {
                    httpurlconnection.disconnect();
                }
                catch(Throwable throwable1)
                {
                }
        }
        return success;
    }
}
