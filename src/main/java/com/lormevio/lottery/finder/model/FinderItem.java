/*
 * Holds one discover row as plain strings. FinderControl writes each field to its own column and
 * reads it back unchanged, and a null field comes back as null.
 */
package com.lormevio.lottery.finder.model;

/**
 * One row of the discover page. Its id is its type: 1 lottery result, 4 message, 5 web link.
 */
public class FinderItem {

    /**
     * Stored and compared as a string, such as "1", not as a number.
     */
    private String id;
    private String title;
    private String subtitle;
    private String content;
    private String logoUrl;
    private String link;
    private String evid;
    /**
     * Passed through the cache as an opaque string.
     */
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEvid() {
        return evid;
    }

    public void setEvid(String evid) {
        this.evid = evid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
