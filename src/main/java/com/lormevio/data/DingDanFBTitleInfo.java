/*
 * Holds the head of an order as strings filled through setters. Four values are read back under
 * names other than their fields: getCanView gives showCode, getZhushu gives cast, getMoney gives
 * tmoney and getGuoguan gives gg. No value is parsed, so counts and amounts stay text, and any
 * field never set reads as null.
 */
package com.lormevio.data;

/**
 * The head of an order's match table: whether the selections may be seen, the bet count, the
 * multiple, the money and the pass type (gg), and the order's other figures.
 */
public class DingDanFBTitleInfo {
    private String showCode;
    private String cast;
    private String tmoney;
    private String gg;
    private String istate;
    private String mulity;
    private String rmoney;
    private String tax;
    private String award;
    private String rpmoney;
    private String btime;
    private String imoneyRange;
    private String source;
    private String minRatio;
    private String ipay;
    private String upay;
    private String shareGod;
    private String sharedNickid;
    private String hideSharedNickid;
    private String visible;
    private String missMatch;

    /**
     * Returns showCode exactly as set. No flag value is checked here, so the caller decides what
     * counts as viewable.
     */
    public String getCanView() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    /**
     * The bet count comes from the cast field. For example, setCast("12") makes getZhushu() return
     * "12".
     */
    public String getZhushu() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    /**
     * Returns tmoney only. rmoney, rpmoney, tax and award are separate fields, and this method
     * does not return them.
     */
    public String getMoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    /**
     * Returns gg as set, without splitting it into separate pass types.
     */
    public String getGuoguan() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public void setIstate(String istate) {
        this.istate = istate;
    }

    public void setMulity(String mulity) {
        this.mulity = mulity;
    }

    public void setRmoney(String rmoney) {
        this.rmoney = rmoney;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setRpmoney(String rpmoney) {
        this.rpmoney = rpmoney;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public void setImoneyRange(String imoneyRange) {
        this.imoneyRange = imoneyRange;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMinRatio(String minRatio) {
        this.minRatio = minRatio;
    }

    public void setIpay(String ipay) {
        this.ipay = ipay;
    }

    public void setUpay(String upay) {
        this.upay = upay;
    }

    public void setShareGod(String shareGod) {
        this.shareGod = shareGod;
    }

    public void setSharedNickid(String sharedNickid) {
        this.sharedNickid = sharedNickid;
    }

    public void setHideSharedNickid(String hideSharedNickid) {
        this.hideSharedNickid = hideSharedNickid;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setMissMatch(String missMatch) {
        this.missMatch = missMatch;
    }

    /** The reply carries no play type, so this is null and the order shows its lottery's own name. */
    public String getPlayType() {
        return null;
    }
}
