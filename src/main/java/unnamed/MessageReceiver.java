package unnamed;

import android.os.Message;

import java.util.ArrayList;

/**
 * 消息接收者接口
 */
public interface MessageReceiver {

    /**
     * A window action such as ViewUtil2.EVENT_BACK, from the view the receiver shows.
     */
    void onWindowAction(byte action);

    /**
     * A message posted through CommandDispatcher, run on the main thread.
     */
    void handleMessage(Message msg);

    /**
     * Integer message codes that the dispatcher routes to this receiver.
     */
    ArrayList getHandledMessages();

    boolean canHandle(int msgCode);

    /**
     * A message sent synchronously (CommandDispatcher.sendWhat / sendMessageWithResult); the
     * result goes back to the sender.
     */
    Object handleSyncMessage(Message msg);
}
