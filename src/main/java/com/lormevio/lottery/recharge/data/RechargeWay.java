/*
 * Describes one recharge channel as a mutable bean whose string fields hold flags and amounts as
 * text, and orders channels so that active ones sort before paused ones. RechargeHelper reads
 * rechargeType, runWay and openInApp to choose between an external browser, a loaded page and an
 * auto-submitted HTML form. Cloning gives a shallow copy, so a caller can alter a channel's own
 * fields without touching the original.
 */
package com.lormevio.lottery.recharge.data;

import android.support.annotation.NonNull;

import com.lormevio.data.BankInfo;

/**
 * Comparable is used raw, so compareTo accepts any Object and casts it; comparing with anything
 * but a RechargeWay throws ClassCastException.
 */
public class RechargeWay implements Cloneable, Comparable {
    private String id;//充值方式ID
    private String name;//充值方式名称
    /**
     * RechargeHelper matches this as an exact string: 18, 19 and 20 have their link URL-decoded,
     * 18 with runWay html is treated as HTML markup, and 18 or 21 drive the status dialog on the
     * return page.
     */
    private String rechargeType;//充值类型
    private String androidBankId;//开通该通道的银行ID
    private String runWay;//运行方式，如html
    /**
     * Compared case-insensitively with N; null or any other value keeps the page inside the app.
     */
    private String openInApp;//是否在APP内部打开, N=第三方
    private String isWeb;
    private String isSdk;
    private String link;//充值地址
    private String androidHref;//第三方充值地址
    private String linkImg;//充值图标
    private String minRecharge;//充值最小金额
    private String maxRecharge;//充值最大金额
    private boolean bankCard;//是否为银行卡充值
    private BankInfo bankInfo;//银行信息
    private String banStatus;//暂停状态，Y为暂停
    private String banContent;
    private String gateway;//充值网关

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getAndroidBankId() {
        return androidBankId;
    }

    public void setAndroidBankId(String androidBankId) {
        this.androidBankId = androidBankId;
    }

    public String getRunWay() {
        return runWay;
    }

    public void setRunWay(String runWay) {
        this.runWay = runWay;
    }

    public String getOpenInApp() {
        return openInApp;
    }

    public void setOpenInApp(String openInApp) {
        this.openInApp = openInApp;
    }

    public String getIsWeb() {
        return isWeb;
    }

    public void setIsWeb(String isWeb) {
        this.isWeb = isWeb;
    }

    public String getIsSdk() {
        return isSdk;
    }

    public void setIsSdk(String isSdk) {
        this.isSdk = isSdk;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAndroidHref() {
        return androidHref;
    }

    public void setAndroidHref(String androidHref) {
        this.androidHref = androidHref;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public void setMinRecharge(String minRecharge) {
        this.minRecharge = minRecharge;
    }

    public void setMaxRecharge(String maxRecharge) {
        this.maxRecharge = maxRecharge;
    }

    public boolean isBankCard() {
        return bankCard;
    }

    public void setBankCard(boolean bankCard) {
        this.bankCard = bankCard;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getBanStatus() {
        return banStatus;
    }

    public void setBanStatus(String banStatus) {
        this.banStatus = banStatus;
    }

    public String getBanContent() {
        return banContent;
    }

    public void setBanContent(String banContent) {
        this.banContent = banContent;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * The androidHref value is printed under the label andriodHerf, so searches in the logs need
     * that spelling.
     */
    @Override
    public String toString() {
        return "RechargeWay{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", rechargeType='" + rechargeType + '\'' +
                ", androidBankId='" + androidBankId + '\'' +
                ", runWay='" + runWay + '\'' +
                ", openInApp='" + openInApp + '\'' +
                ", isWeb='" + isWeb + '\'' +
                ", isSdk='" + isSdk + '\'' +
                ", link='" + link + '\'' +
                ", andriodHerf='" + androidHref + '\'' +
                ", linkImg='" + linkImg + '\'' +
                ", minRecharge='" + minRecharge + '\'' +
                ", maxRecharge='" + maxRecharge + '\'' +
                ", isBankCard=" + bankCard +
                ", bankInfo=" + bankInfo +
                ", banStatus='" + banStatus + '\'' +
                ", banContent='" + banContent + '\'' +
                '}';
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares the same BankInfo instance,
     * and a change made through either bankInfo reference shows in both.
     */
    @Override
    public Object clone() {
        RechargeWay o = null;
        try {
            o = (RechargeWay) super.clone();
        } catch (CloneNotSupportedException e) {
            //Should not happen
        }
        return o;
    }

    /**
     * Ordering uses only the ban status, so a stable sort such as Collections.sort keeps the
     * incoming order within the active group and within the paused group.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareBanStatus((RechargeWay) o);
    }

    // 未暂停的排在暂停的前面
    public int compareBanStatus(@NonNull RechargeWay o){
        String remoteBanStatus =o.getBanStatus();
        // Y is the receiver of equalsIgnoreCase, so a null status on either side counts as not
        // paused, and a lower-case y counts as paused. Example: this N against other Y gives -1, Y
        // against null gives 1, and null against N gives 0.
        if(!"Y".equalsIgnoreCase(this.banStatus)&&"Y".equalsIgnoreCase(remoteBanStatus)){
            return -1;
        }else if("Y".equalsIgnoreCase(this.banStatus)&&!"Y".equalsIgnoreCase(remoteBanStatus)){
            return 1;
        }else{
            return 0;
        }
    }
}
