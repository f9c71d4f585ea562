package unnamed;

import android.os.Message;

import com.uc.browser.ShortcutPanelManager;

/**
 * Runs the quick panel's (ShortcutPanelDialog) and the menu's toggles: the browser mode and the
 * option item, both saved to Settings2, and frees the panel once it is dismissed.
 */
public final class ShortcutHandler extends AppContext {

    public ShortcutHandler() {
        registerMessage(StatKeys.MSG_SHORTCUT_TOGGLE_MODE);
        registerMessage(StatKeys.MSG_SHORTCUT_TOGGLE_OPTION);
        registerMessage(StatKeys.MSG_SHORTCUT_PANEL_DISMISSED);
    }

    @Override
    public final void handleMessage(Message msg) {
        Settings2 settings = AppConfig.getSettings();
        if (msg.what == StatKeys.MSG_SHORTCUT_TOGGLE_MODE) {
            // A fresh install has no mode stored (-1); it reads as 0, so the first toggle turns 1 on.
            settings.setBrowserMode(settings.getBrowserMode() == 1 ? 0 : 1);
            AppConfig.getInstance().applySettings();
            AppConfig.getInstance().save();
        } else if (msg.what == StatKeys.MSG_SHORTCUT_TOGGLE_OPTION) {
            settings.setOptionEnabled(!settings.isOptionEnabled());
            AppConfig.getInstance().save();
        } else if (msg.what == StatKeys.MSG_SHORTCUT_PANEL_DISMISSED) {
            ShortcutPanelManager.getInstance().onPanelDismissed();
        }
    }
}
