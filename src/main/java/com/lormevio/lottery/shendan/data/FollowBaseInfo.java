/*
 * Holds the head of a follower list reply as strings plus one flag. GodOrderFollowUserFragment
 * parses tp to decide whether another page exists, and it reads hasBonus to decide whether each
 * follower's prize is shown.
 */
package com.lormevio.lottery.shendan.data;

/**
 * The head of a god order's follower list: money followed, followers, pages, and whether any
 * follower won.
 */
public class FollowBaseInfo {
    private String tmoney;
    private String followNum;
    /**
     * Kept as text; the follower fragment parses it as the total page count and reads anything
     * that is not a number as 0.
     */
    private String tp;
    private String pn;
    private boolean hasBonus;
    private String finish;

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public boolean isHasBonus() {
        return hasBonus;
    }

    public void setHasBonus(boolean hasBonus) {
        this.hasBonus = hasBonus;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }
}
