/*
 * Empty marker object; FeedbackFetchThread only checks that one is set.
 */
package unnamed;

public final class FeedbackSyncCallback {
	
	FeedbackSyncCallback() {
		
	}

}
