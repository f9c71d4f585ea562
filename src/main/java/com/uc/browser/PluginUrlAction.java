/*
 * Session hook whose begin step starts a plugin download from the stored url field.
 */
package com.uc.browser;

import com.uc.plugin.PluginManager;

import unnamed.LifecycleHooks;

final class PluginUrlAction extends LifecycleHooks {
    String url;

    @Override
    public void onBegin() {
        PluginManager.getLoader().startDownload(this.url);
    }
}
