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

/**
 * Posts a byte array to a URL. Success requires an accepted response whose upload_rst header
 * equals "0".
 */
public final class HttpUploader
{

    private String url;
    private byte requestBody[];
    private int connectTimeout;
    private int readTimeout;
    private UploadProgressListener progressListener;
    private int responseCode;

    public HttpUploader()
    {
        connectTimeout = 10000;
        readTimeout = 60000;
    }

    /**
     * Returns a connected POST connection, or null on any failure; most failures are counted under
     * a stat key.
     */
    private HttpURLConnection openConnection()
    {
        HttpURLConnection httpurlconnection1;
        URL url1;
        try{
        url1 = new URL(url);
        }catch (MalformedURLException malformedurlexception){
            httpurlconnection1 = null;
        return httpurlconnection1;
        }
        try{
            		httpurlconnection1 = (HttpURLConnection)url1.openConnection();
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
            // Chunk length 0 selects the default chunk size, so the body length need not be known
            // up front.
            httpurlconnection1.setChunkedStreamingMode(0);
            // Redirects are not followed here; checkResponse judges 3xx codes itself.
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
            // After a connect timeout, later attempts on this instance allow 20 s instead of 10 s.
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
     * True only when the whole body is written and flushed. A null or empty body still succeeds if
     * the flush works, and the stream is always closed.
     */
    private boolean writeRequestBody(HttpURLConnection httpurlconnection)
    {
        boolean flag;
        OutputStream outputstream;
        flag = false;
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
                if(requestBody != null && requestBody.length > 0)
                {
                    byte abyte0[] = requestBody;
                    int i = requestBody.length;
                    int k;
                    // the body is written in chunks of at most 4096 bytes, each reported to the listener
                    for(int j = 0; j < i; j += k)
                    {
                        // Example: 10000 bytes go out as 4096, 4096 and 1808, each passed to
                        // onProgress.
                        if(i > j + 4096)
                            k = 4096;
                        else
                            k = i - j;
                        outputstream.write(abyte0, j, k);
                        progressListener.onProgress(k);
                    }
                }
                outputstream.flush();
                flag = true;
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

        return flag;
    }

    /**
     * Stores the status code. 200 succeeds, the listed redirect codes succeed only with a
     * non-empty valid Location, and 408 and all other codes fail under separate stat keys.
     */
    private boolean checkResponse(HttpURLConnection httpurlconnection)
    {
        boolean flag;
        flag = false;
        if(httpurlconnection == null)
            return false;
        try
        {
            responseCode = httpurlconnection.getResponseCode();
        }
        catch(SocketTimeoutException sockettimeoutexception)
        {
        	// After a read timeout, later attempts on this instance allow 120 s.
        	readTimeout = 120000;
            StatCollector.recordStat("u_52");
            return flag;
        }
        catch(SSLException sslexception)
        {
            return flag;
        }
        catch(IOException ioexception)
        {
            StatCollector.recordStat("u_57");
            return flag;
        }

        switch(responseCode) {

        case 200:
            try
            {
                URL url1 = httpurlconnection.getURL();
                if(url1 != null)
                {
                    String s = url1.toString();
                    if(!com.google.android.gcm.a.d(s))
                        URLUtil.isValidUrl(s);
                }
            }
            catch(Exception exception)
            {
            }
            flag = true;
            break;
        case 300:
        case 301:
        case 302:
        case 303:
        case 307:
            String s1 = httpurlconnection.getHeaderField("Location");
            if(!com.google.android.gcm.a.d(s1) && URLUtil.isValidUrl(s1))
                flag = true;
            break;

        case 408:
            StatCollector.recordStat("u_55");
            break;
        default:
            StatCollector.recordStat("u_56");
            break;
        }

        return flag;
    }

    /**
     * The URL, body and listener are kept in fields, so one instance must not run two uploads at
     * once.
     */
    public final boolean upload(String s, byte abyte0[], UploadProgressListener uploadprogresslistener)
    {
        boolean flag = false;
        this.url = UrlLink.normalizeUrl(s);
        requestBody = abyte0;
        progressListener = uploadprogresslistener;
        HttpURLConnection httpurlconnection = null;
        int i = 4;
        try
        {
            // up to four connection attempts
            while(httpurlconnection == null && --i >= 0)
                httpurlconnection = openConnection();
            // writeRequestBody returns false for a null connection, so exhausting every attempt
            // yields false before getHeaderField is reached.
            if(writeRequestBody(httpurlconnection) && checkResponse(httpurlconnection))
                flag = true;
            if(flag)
            {
                String s1 = httpurlconnection.getHeaderField("upload_rst");
                flag = "0".equals(s1);
            }
        }
        catch(Throwable throwable)
        {
        }
        finally
        {
            // Any throwable above is swallowed and reported as false; the connection is always
            // disconnected.
            if(httpurlconnection != null)
                try
                {
                    httpurlconnection.disconnect();
                }
                catch(Throwable throwable1)
                {
                }
        }
        return flag;
    }
}
