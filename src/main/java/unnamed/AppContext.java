package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/** 应用上下文 */
abstract public class AppContext implements EventListener, MessageReceiver {
    public static Context context;
    public static ViewStackNavigator navigator;
    /**
     * Constructing this sets the dispatcher's static main-thread handler, which every post call
     * needs.
     */
    public static CommandDispatcher dispatcher = new CommandDispatcher();
    private ArrayList handledMessages = new ArrayList();

    public AppContext() {
        // Every instance registers itself with the dispatcher.
        CommandDispatcher.register(this);
    }

    public static void init(Context context, NavigatorListener listener) {
        AppContext.context = context;
        navigator = new ViewStackNavigator(context, listener);
    }

    public static ViewStackNavigator getNavigator() {
        return navigator;
    }

    public static void showView(View view) {
        // init must have run first, or navigator is still null.
        navigator.pushView(view, null);
    }

    public boolean canHandle(int msgCode) {
        return false;
    }

    public void onByte(byte msg) {
    }

    public void onMessage(Message msg) {

    }

    /**
     * 事件处理
     */
    public void onEvent(Event2 event) {

    }

    public final ArrayList getHandledMessages() {
        return handledMessages;
    }

    protected final void addHandledMessage(int msgCode) {
        // Stored boxed, matching how the dispatcher looks up message codes.
        handledMessages.add(msgCode);
    }

    /**
     * 查询消息，返回结果对象
     */
    public Object onMessageResult(Message what) {
        return null;
    }
}
