package com.lormevio.lottery.shendan.data;

/**
 * The result of a drawn god order: won or not, the publisher's prize, the tips and the followers'
 * prize.
 */
public class GodOrderResult {
    private String flag;
    private String bonus;
    private String followBonus;
    private String reward;

    public String getAwardState() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGodBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getFollowBonus() {
        return followBonus;
    }

    public void setFollowBonus(String followBonus) {
        this.followBonus = followBonus;
    }

    public String getRewardMoney() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
