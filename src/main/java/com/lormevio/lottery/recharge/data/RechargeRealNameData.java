/*
 * Holds the payload that pairs a user's real-name record with the list of recharge ways on offer;
 * both fields are plain references, set and returned with no copying or checks.
 */
package com.lormevio.lottery.recharge.data;

import java.util.List;

public class RechargeRealNameData {
    private RealNameInfo realNameInfo;//用户实名信息
    private List<RechargeWay> rechargeWays;//充值方式列表

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(RealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public List<RechargeWay> getRechargeWays() {
        return rechargeWays;
    }

    public void setRechargeWays(List<RechargeWay> rechargeWays) {
        this.rechargeWays = rechargeWays;
    }
}
