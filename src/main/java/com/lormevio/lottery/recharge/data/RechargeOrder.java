/*
 * Holds the outcome of one recharge: the type, whether it succeeded, the amount, the pay way and
 * the order number. It passes them through a Parcel in a fixed field order. setRechargeWay and
 * setOrderId are the setters for payWay and orderNo.
 */
package com.lormevio.lottery.recharge.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一笔充值的结果：充值类型、是否到账、金额、充值方式和订单号。
 */
public class RechargeOrder implements Parcelable {
    private int rechargeType;
    private boolean success;
    private String money;
    private String payWay;
    private String orderNo;

    public RechargeOrder() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: type, success, money, pay way, order
     * number.
     */
    protected RechargeOrder(Parcel in) {
        rechargeType = in.readInt();
        // Success travels as one byte, 1 or 0; any non-zero byte reads back as true.
        success = in.readByte() != 0;
        money = in.readString();
        payWay = in.readString();
        orderNo = in.readString();
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayWay() {
        return payWay;
    }

    /**
     * Stores into payWay, so getPayWay returns it.
     */
    public void setRechargeWay(String rechargeWay) {
        this.payWay = rechargeWay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Stores into orderNo, which getOrderNo reads back.
     */
    public void setOrderId(String orderId) {
        this.orderNo = orderId;
    }

    @Override
    public String toString() {
        // The string fields are quoted, so a null shows as 'null'; for example a successful type 1
        // order starts with rechargeType=1, success=true.
        return "RechargeOrder{rechargeType=" + rechargeType + ", success=" + success + ", money='" + money
                + "', payWay='" + payWay + "', orderNo='" + orderNo + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rechargeType);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(money);
        dest.writeString(payWay);
        dest.writeString(orderNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR Android looks up to rebuild an order from a Parcel.
     */
    public static final Creator<RechargeOrder> CREATOR = new Creator<RechargeOrder>() {
        @Override
        public RechargeOrder createFromParcel(Parcel in) {
            return new RechargeOrder(in);
        }

        @Override
        public RechargeOrder[] newArray(int size) {
            return new RechargeOrder[size];
        }
    };
}
