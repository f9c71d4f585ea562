/*
 * Chooses a connection implementation from the URL scheme. File URLs become LocalFileConnection,
 * and sms URLs become SmsSender. Http and https URLs go to NetworkResponse when they start with a
 * registered prefix, and to a pooled ApacheHttpConnection otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConnectionFactory {
	private static ArrayList prefixes = null;
    
    public static final Connection open(String url) {
        Connection c = null;
        
        if (url.startsWith("file://")) {
            c = new LocalFileConnection(url.substring(7, url.length()));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            boolean found = false;
            if (prefixes != null && !prefixes.isEmpty()) {
                Iterator iter = prefixes.iterator();
                while (iter.hasNext()) {
                    if (url.startsWith((String)iter.next())) {
                        found = true;
                        break;
                    }
                }
            }
            
            if (found) {
            	c = new NetworkResponse(url);
			} else {
				c = new ApacheHttpConnection(url);
			}
		} else if (url.startsWith("sms://")) {
			c = new SmsSender(url);
        }
        
        // Any other scheme returns null.
        return c;
    }

    public static void setPrefixes(ArrayList p) {
        // Keeps the caller's list itself, so later changes to that list affect matching.
        prefixes = p;
    }
}
