/*
 * Carries a user's account balances as text, exactly as they were set, with a string form that
 * lists every field for logging; only the main balance can be read back through a getter.
 */
package com.lormevio.lottery.recharge.data;

public class UserMoneyInfo {
    private String userName;//用户名
    /**
     * Nothing here parses or validates the amount, so a null or non-numeric value passes through
     * getUserMoney unchanged.
     */
    private String userMoney;//用户余额
    private String frozenMoney;//冻结资金
    private String redMoney;
    private String isDl;
    private String vipMoney;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public void setFrozenMoney(String frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public void setRedMoney(String redMoney) {
        this.redMoney = redMoney;
    }

    public void setIsDl(String isDl) {
        this.isDl = isDl;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    /**
     * The isDl value appears under the lower-case label isdl.
     */
    @Override
    public String toString() {
        return "UserMoneyInfo{" +
                "userName='" + userName + '\'' +
                ", userMoney='" + userMoney + '\'' +
                ", frozenMoney='" + frozenMoney + '\'' +
                ", redMoney='" + redMoney + '\'' +
                ", isdl='" + isDl + '\'' +
                ", vipMoney='" + vipMoney + '\'' +
                '}';
    }
}
