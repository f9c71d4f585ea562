/*
 * Callbacks the add-widget screen fires for cancel, a chosen item, an added URL, a submitted
 * search and each text edit.
 */
package com.uc.browser.homepage.view;

import unnamed.UrlItem2;

public interface AddWidgetCallback {
    void onCancel();

    void onWidgetSelected(UrlItem2 urlItem);

    void onWidgetAdded(String url);

    void onSearchSubmitted(String query);

    void onSearchTextChanged(CharSequence query);
}
