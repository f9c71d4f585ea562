/*
 * Routes integer message codes to registered MessageReceivers through one static Handler on the
 * main looper. The post overloads queue a Message, optionally delayed. When it arrives,
 * handleMessage passes it to every receiver whose getHandledMessages list contains the code.
 * sendWhat and sendMessageWithResult skip the queue: they run the first matching receiver's
 * handleSyncMessage on the calling thread and return its result. The handler exists only after a
 * CommandDispatcher has been constructed, so every static call before that fails.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/** 事件分发 */
public final class CommandDispatcher implements Handler.Callback {
    // 分发器
    private static Handler handler;

    /**
     * Shared by the synchronous and the queued paths. Order of registration decides which receiver
     * answers a synchronous message.
     */
    private static ArrayList receivers = new ArrayList();

    public CommandDispatcher() {
        // Each new instance replaces the static handler with one whose callback is this instance.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 同步分发消息并返回结果
     */
    public static Object sendMessageWithResult(int msgCode, Object fromObj) {
        // The message comes from the pool only as a carrier. It is never queued, so the handler's
        // thread plays no part in sync dispatch.
        Message msg = handler.obtainMessage();
        msg.what = msgCode;
        msg.arg1 = 0;
        msg.arg2 = 0;

        msg.obj = fromObj;
        return dispatch(msg);
    }

    private static MessageReceiver findReceiver(Message msg) {
        MessageReceiver found = null;

        // The first registered receiver that lists the code answers a synchronous message, and
        // canHandle is not consulted.
        for (Iterator iterator = receivers.iterator(); iterator.hasNext(); ) {
            MessageReceiver receiver = (MessageReceiver) iterator.next();
            ArrayList handledMessages = receiver.getHandledMessages();
            if (handledMessages != null) {
                // msg.what is boxed, so this matches the Integer values that registerMessage
                // stored.
                if (handledMessages.contains(msg.what)) {
                    found = receiver;
                    break;
                }
            }
        }

        return found;
    }

    public static void register(MessageReceiver ml) {
        receivers.add(ml);
    }

    public static boolean post(int msgCode) {
        return post(msgCode, 0L);
    }

    public static boolean post(int msgCode, int arg1, int arg2) {
        return post(msgCode, arg1, arg2, 0L);
    }

    public static boolean post(int msgCode, int arg1, int arg2, long delayMs) {
        Message msg = handler.obtainMessage(msgCode, arg1, arg2, null);
        // Returns false when the message could not be queued, for example when the main looper is
        // quitting. A delay of 0 queues it behind whatever is already pending.
        return handler.sendMessageDelayed(msg, delayMs);
    }

    public static boolean post(int msgCode, int arg1, int arg2, Object fromObj) {
        return post(msgCode, arg1, arg2, fromObj, 0L);
    }

    public static boolean post(int msgCode, int arg1, int arg2, Object fromObj,
                               long delayMs) {
        Message msg = handler.obtainMessage(msgCode, arg1, arg2, fromObj);
        return handler.sendMessageDelayed(msg, delayMs);
    }

    public static boolean post(int msgCode, Object fromObj) {
        return post(msgCode, 0, 0, fromObj, 0L);
    }

    public static boolean post(int msgCode, long delayMs) {
        // obtainMessage leaves arg1, arg2 and obj at 0 and null, so receivers see the same
        // defaults as the other overloads.
        Message msg = handler.obtainMessage();
        msg.what = msgCode;
        return handler.sendMessageDelayed(msg, delayMs);
    }

    private static Object dispatch(Message msg) {
        assert msg != null;
        MessageReceiver receiver = findReceiver(msg);
        // null means either that no receiver lists the code or that the receiver itself returned
        // null. Callers cannot tell these apart.
        return receiver != null ? receiver.handleSyncMessage(msg) : null;
    }

    public static void cancel(int msgCode) {
        // Drops queued and delayed messages with this code that have not yet been delivered.
        // Messages already being handled run to the end.
        handler.removeMessages(msgCode);
    }

    public static boolean hasPending(int msgCode) {
        return handler.hasMessages(msgCode);
    }

    /**
     * 同步分发只带what的消息并返回结果
     */
    public static Object sendWhat(int msgCode) {
        Message msg = handler.obtainMessage();
        msg.what = msgCode;
        return dispatch(msg);
    }

    /**
     * 收到消息后的处理: a posted message goes to every receiver that lists its code, in
     * registration order.
     */
    public final boolean handleMessage(Message msg) {
        assert msg != null;
        boolean handled = false;
        // The list is copied first, so a receiver that registers another during dispatch does not
        // disturb this loop. A receiver added that way gets its first message next time.
        Object[] all = receivers.toArray();
        for (int i = 0; i < all.length; i++) {
            MessageReceiver receiver = (MessageReceiver) all[i];
            ArrayList handledMessages = receiver.getHandledMessages();
            if (handledMessages != null && handledMessages.contains(msg.what)) {
                // Every matching receiver gets the same Message object, so a change one receiver
                // makes to its fields is seen by the receivers after it.
                receiver.handleMessage(msg);
                handled = true;
            }
        }
        // Returning true tells Handler that the callback consumed the message. With false,
        // Handler's own handleMessage is also called.
        return handled;
    }
}
