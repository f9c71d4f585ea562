package com.uc.browser;

import android.content.Context;

import unnamed.AlertDialogBuilder;
import unnamed.LifecycleHooks;
import unnamed.StatKeys;

/**
 * Holds a name (the dialog title), a path (its message) and the lifecycle hooks the engine's confirm
 * dialogs call: OK begins, the second choice of a three-way dialog ends, Cancel cancels.
 */
public final class CacheSession {
    String name;
    String path;
    LifecycleHooks store;
    
    public CacheSession(String name, String path, LifecycleHooks store) {
        this.name = name;
        this.path = path;
        this.store = store;
    }

    /** Shows the confirm dialog the engine asked for (MSG_CONFIRM_DIALOG, MSG_LOWEST_DIALOG, MSG_HIGHEST_DIALOG). */
    static void show(Context context, int what, CacheSession session) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setTitle(session.name);
        dialog.setMessage(session.path);
        dialog.setCancelable(false);
        dialog.setPositiveButton(742, new PrimaryActionListener(session));
        if (what == StatKeys.MSG_LOWEST_DIALOG) {
            dialog.setNeutralButton(context.getString(R.string.engine_confirm_later), new SecondaryActionListener(session));
            dialog.setNegativeButton(context.getString(R.string.engine_confirm_never), new TertiaryActionListener(session));
        } else {
            dialog.setNegativeButton(741, new TertiaryActionListener(session));
        }
        dialog.show();
    }
}
