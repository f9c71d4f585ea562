package unnamed;

import android.os.Message;

import java.util.ArrayList;

/**
 * 消息接收者接口
 */
public interface MessageReceiver {

    void onByte(byte b);

    void onMessage(Message msg);

    /**
     * Integer message codes that the dispatcher routes to this receiver.
     */
    ArrayList getHandledMessages();

    boolean canHandle(int msgCode);

    Object onMessageResult(Message msg);
}
