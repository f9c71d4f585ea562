/*
 * Receives a pending task's cancel, completion and response-data notifications.
 */
package unnamed;

import java.util.HashMap;

public interface TaskCallback
{
	void onCancel(Object tag);

	void onComplete(Object tag);

	void onData(int source, HashMap hashMap, byte[] binary, Object processCtx, Object userTag);
}
