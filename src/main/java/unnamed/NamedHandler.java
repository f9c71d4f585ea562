/*
 * Handler that carries a name and shows it in toString. Otherwise it behaves as a plain Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 带名称的Handler
 */
public class NamedHandler extends Handler {
    private String name;

    /**
     * The no-looper constructor binds to the current thread's Looper, so it throws on a thread
     * that has none.
     */
    public NamedHandler(String name) {
        this.name = name;
    }

    public NamedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    /**
     * 打印名称
     *
     * @return String
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // A null name prints as "null" inside the parentheses.
        builder.append("HandlerEx (" + name + ") {}");
        return builder.toString();
    }
}
