package com.lormevio.lottery.home.model;

/**
 * A quick entry of the home page: an icon (an address, or a drawable for the built-in ones), its
 * title and the link it opens.
 */
public class QuickEnterItem {

    private String title;
    private String iconUrl;
    private int iconResId;
    private String link;
    private String umengEvent;

    public QuickEnterItem(String title, String iconUrl, int iconResId, String link, String umengEvent) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.iconResId = iconResId;
        this.link = link;
        this.umengEvent = umengEvent;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLink() {
        return link;
    }

    public String getUmengEvent() {
        return umengEvent;
    }
}
