/*
 * Base class for controllers. Each instance adds itself to CommandDispatcher when it is built, and
 * lists the message codes it takes with registerMessage. Static state (the contexts and the
 * navigator) is shared by all controllers, and init must run before getNavigator or showView
 * return or use a navigator. The default handlers ignore their input, and handleSyncMessage
 * answers null.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/** 应用上下文: the base of the controllers, which register message codes and receive them. */
abstract public class AppContext implements EventListener, MessageReceiver, BookmarkEvents {
    public static Context context;
    /** The application context of the activity handed to init. */
    public static Context appContext;
    public static ViewStackNavigator navigator;
    /**
     * Building this dispatcher also creates CommandDispatcher's static main-looper Handler, so it
     * exists before any controller posts.
     */
    public static CommandDispatcher dispatcher = new CommandDispatcher();
    private ArrayList handledMessages = new ArrayList();

    /**
     * Every instance is registered, and no code here removes it again.
     */
    public AppContext() {
        CommandDispatcher.register(this);
    }

    /**
     * Until this runs, navigator is null and showView fails.
     */
    public static void init(Context context, NavigatorListener listener) {
        AppContext.context = context;
        appContext = context.getApplicationContext();
        navigator = new ViewStackNavigator(context, listener);
    }

    public static ViewStackNavigator getNavigator() {
        return navigator;
    }

    public static void showView(View view) {
        navigator.pushView(view, null);
    }

    public boolean canHandle(int msgCode) {
        return false;
    }

    public void onWindowAction(byte action) {
    }

    public boolean onKeyPressed(int keyCode) {
        return false;
    }

    public void handleMessage(Message msg) {

    }

    /**
     * 事件处理
     */
    public void onEvent(Event2 event) {

    }

    public final ArrayList getHandledMessages() {
        return handledMessages;
    }

    /**
     * The code is boxed to an Integer, which the dispatcher finds with contains. A code registered
     * twice is harmless, because the dispatcher only asks whether the list contains it.
     */
    protected final void registerMessage(int msgCode) {
        handledMessages.add(msgCode);
    }

    /**
     * 查询消息，返回结果对象
     */
    public Object handleSyncMessage(Message msg) {
        return null;
    }
}
