/*
 * Holds one share entry: id, title, url, icon and summary, plus four optional extra strings.
 */
package com.uc.browser;

public final class ShareInfo {

    String id;
    String title;
    String url;
    String icon;
    String summary;
    
    String extra1;
    String extra2;
    String extra3;
    String extra4;
    
    public ShareInfo(String id, String title, String url, String icon, String summary) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.summary = summary;
    }
    
    /**
     * Delegates the first five values to the short constructor; when the short form is used, the
     * four extras stay null.
     */
    public ShareInfo(String id, String title, String url, String icon, String summary, 
            String extra1, String extra2, String extra3, String extra4) {
        this(id, title, url, icon, summary);
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }
    
}
