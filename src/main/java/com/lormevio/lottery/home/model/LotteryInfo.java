/*
 * Holds display data for one lottery entry as six text values: title, subtitle, icon and link
 * addresses, tag and remark.
 */
package com.lormevio.lottery.home.model;

public class LotteryInfo {

    /**
     * Each field is null until set. The setters store values as given, with no checks.
     */
    private String title;
    private String subtitle;
    private String iconUrl;
    private String linkUrl;
    private String tag;
    private String remark;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
