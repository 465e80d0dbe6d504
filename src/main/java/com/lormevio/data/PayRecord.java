package com.lormevio.data;

/**
 * A red packet that can pay an order: id, name, face value, the part still usable, expiry and the share of an order it may pay.
 */
public class PayRecord {
    private String id;
    private String name;
    private String money;
    private String availableMoney;
    private String deadline;
    private String scale;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setAvailableMoney(String availableMoney) {
        this.availableMoney = availableMoney;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
