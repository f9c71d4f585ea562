/*
 * Bridges callbacks from a view delegate to the browser controller. Most callbacks become UI
 * messages, posted through static BrowserController helpers instead of acting directly. Dialog
 * requests are wrapped in ShareInfo or CacheSession objects that carry the requester and text, so
 * the UI-side handler can build the dialog and later run the attached hooks. Screen-size queries
 * read the activity's default display and swap width and height in landscape.
 */
package com.uc.browser;

import android.content.res.Configuration;
import android.view.Display;

import java.util.Vector;

import unnamed.BannerItem;
import unnamed.LifecycleHooks;
import unnamed.ViewDelegate;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

final class BrowserCallbackAdapter extends ViewDelegate {
    /**
     * Controller whose notifier, SMS sending, current window and activity are used by the
     * callbacks.
     */
    private BrowserController owner;

    BrowserCallbackAdapter(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onAttach() {
        BrowserController.sendUiMessage(StatKeys.MSG_ATTACH);
    }

    @Override
    public void onEvent(BannerItem event) {
        if (event != null) {
            // Exceptions from the notifier are caught and dropped, so a failing handler does not
            // propagate to the caller.
            try {
                owner.notifier.handle(event.getData());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean handleRequest(String owner, String text, int msgType,
            Object param1) {
        // msgType picks the dialog. Types 0, 5 and 7 post a download prompt whose arg is the type
        // itself. Types 1 to 3 post the confirm, lowest and highest dialogs with the caller's
        // hooks. Types 4 and 6 post a confirm dialog whose accept starts a plugin download or
        // restores the page. Type 8 goes straight to the download handler. Any other value does
        // nothing.
        switch (msgType) {
            case 0:
                // The ShareInfo gets two themed button labels, fetched by resource id, along with
                // the owner, the text and the URL from param1.
                BrowserController.postUiMessageWithObject(StatKeys.MSG_DOWNLOAD_PROMPT, 0,
                        new ShareInfo(owner, text, (String) param1,
                                ThemeResourceManager.getInstance().getString(211), ThemeResourceManager
                                        .getInstance().getString(210)));
                break;

            case 1:
                BrowserController.postUiMessageSimple(StatKeys.MSG_CONFIRM_DIALOG, new CacheSession(
                                owner, text, (LifecycleHooks) param1));
                break;

            case 2:
                BrowserController.postUiMessageSimple(StatKeys.MSG_LOWEST_DIALOG, new CacheSession(
                                owner, text, (LifecycleHooks) param1));
                break;

            case 3:
                BrowserController.postUiMessageSimple(StatKeys.MSG_HIGHEST_DIALOG, new CacheSession(
                                owner, text, (LifecycleHooks) param1));
                break;

            case 4:
                // param1 is the URL that PluginUrlAction.onBegin passes to the plugin loader once
                // the user confirms.
                PluginUrlAction action = new PluginUrlAction();
                action.url = (String) param1;
                BrowserController.postUiMessageSimple(StatKeys.MSG_CONFIRM_DIALOG, new CacheSession(
                                owner, text, action));

                break;

            case 5:
                BrowserController.postUiMessageWithObject(StatKeys.MSG_DOWNLOAD_PROMPT, 5,
                        new ShareInfo(owner, text, (String) param1,
                                ThemeResourceManager.getInstance().getString(211), ThemeResourceManager
                                        .getInstance().getString(210)));
                break;

            case 6:
                RestorePageAction callback = new RestorePageAction();
                BrowserController.postUiMessageSimple(StatKeys.MSG_CONFIRM_DIALOG, new CacheSession(
                                owner, text, callback));

                break;

            case 7:
                BrowserController.postUiMessageWithObject(StatKeys.MSG_DOWNLOAD_PROMPT, 7,
                        new ShareInfo(owner, text, (String) param1,
                                ThemeResourceManager.getInstance().getString(211), ThemeResourceManager
                                        .getInstance().getString(210)));
                break;
            case 8:
                BrowserController.handleDownloadRequest(owner, text, (String[]) param1);
                break;
            default:
                break;
        }
        // Every case returns false, whatever was posted.
        return false;
    }

    @Override
    public void onTitle(String text) {
        BrowserController.postUiMessageSimple(StatKeys.MSG_TITLE, text);
    }

    @Override
    public void onText(String text) {
        BrowserController.postUiMessageSimple(StatKeys.MSG_TEXT, text);
    }

    @Override
    public void onNamedPair(String owner, String text) {
        this.owner.sendSms(owner, text);
    }

    @Override
    public void onPairEvent(String owner, String text) {
        // The pair is sent as a two-element Vector in owner, text order.
        Vector msg = new Vector();
        msg.add(owner);
        msg.add(text);
        BrowserController.postUiMessageSimple(StatKeys.MSG_PAIR, msg);
    }

    @Override
    public void onFlags(boolean showLoading, boolean retryOnTimeout) {
        // Failures while refreshing the location are caught and dropped.
        try {
            new LocationReporter(owner.browserActivity).refreshLocation(
                    showLoading, retryOnTimeout);
        } catch (Exception ee) {
        }
    }

    @Override
    public boolean isValidUrl(String url) {
        // A null URL posts nothing. The result is false either way, because the URL is only
        // forwarded as a message.
        if (url != null) {
            BrowserController.postUiMessageSimple(StatKeys.MSG_URL_CHECK, url);
        }
        return false;
    }

    @Override
    public boolean isAllowed(String url) {
        BrowserController.postUiMessageSimple(StatKeys.MSG_LOAD_URL, url);
        return false;
    }

    @Override
    public boolean isBusy() {
        // Asks the active view to redraw through postInvalidate, which works from any thread. The
        // method always returns true.
        if (owner.getCurrentWindow() != null) {
            owner.getCurrentWindow().getActiveView().postInvalidate();
        }
        return true;
    }

    @Override
    public int getPriority() {
        // Returns the display height in portrait and the display width in landscape. For a display
        // that reports 480x800 in portrait and 800x480 in landscape, this gives 800 both times, so
        // the value is the long side. It returns 0 when no activity is attached.
        int height = 0;
        if (owner.browserActivity != null) {
            Display dis = owner.browserActivity.getWindowManager().getDefaultDisplay();
            height = dis.getHeight();
            if (Configuration.ORIENTATION_LANDSCAPE == owner.browserActivity.getResources()
                    .getConfiguration().orientation) {
                height = dis.getWidth();
            }

        }
        return height;
    }

    @Override
    public int getCount() {
        // Mirror of getPriority: it returns the display width in portrait and the display height
        // in landscape. With the same display it gives 480 both times, and 0 when no activity is
        // attached.
        int width = 0;
        if (owner.browserActivity != null) {
            Display dis = owner.browserActivity.getWindowManager().getDefaultDisplay();
            width = dis.getWidth();
            if (Configuration.ORIENTATION_LANDSCAPE == owner.browserActivity.getResources()
                    .getConfiguration().orientation) {
                width = dis.getHeight();
            }
        }
        return width;
    }
}
