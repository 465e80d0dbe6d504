package com.lormevio.data;

/**
 * An ad: the splash ad or a home banner page.
 */
public class AdInfo {
    private String imageUrl;
    private String linkUrl;
    private String title;
    private int defaultResId;
    private String umengEvent;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /** The banner's name for the link; the same value as getLinkUrl. */
    public String getLink() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A drawable shown when there is no image url; 0 for none. */
    public int getDefaultResId() {
        return defaultResId;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }
}
