/*
 * Groups the three parts of a god order's detail reply in one object; each part is set separately
 * and stays null until its setter is called.
 */
package com.lormevio.lottery.shendan.data;

/**
 * A god order's detail reply: the order summary, its publisher and its result.
 */
public class GodOrderInfo {
    private OrderItemDetail itemDetail;
    private GodPersonInfo personInfo;
    private GodOrderResult result;

    public OrderItemDetail getOrderDetail() {
        return itemDetail;
    }

    /**
     * Despite the add prefix, this replaces the summary rather than adding to one.
     */
    public void addItemDetail(OrderItemDetail itemDetail) {
        this.itemDetail = itemDetail;
    }

    public GodPersonInfo getGodPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(GodPersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public GodOrderResult getResult() {
        return result;
    }

    public void setResult(GodOrderResult result) {
        this.result = result;
    }
}
