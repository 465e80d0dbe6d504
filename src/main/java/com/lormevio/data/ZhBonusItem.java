package com.lormevio.data;

/**
 * One bet row of a chase-number issue: its money, bonus, codes and state, tagged with the scheme id.
 */
public class ZhBonusItem {
    private String money;
    private String bonus;
    private String codes;
    private String zhId;
    private String state;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setZhId(String zhId) {
        this.zhId = zhId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
