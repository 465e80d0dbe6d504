package com.lormevio.lottery.home.model;

/**
 * One line of the home notice bar and the link it opens.
 */
public class NoticeInfo {

    private String content;
    private String link;
    private String umengEvent;

    public NoticeInfo(String content, String link, String umengEvent) {
        this.content = content;
        this.link = link;
        this.umengEvent = umengEvent;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getUmengEvent() {
        return umengEvent;
    }
}
