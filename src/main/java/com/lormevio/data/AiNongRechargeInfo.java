/*
 * Carries a single string and, being Serializable, can be put whole into an Intent extra or a
 * Bundle.
 */
package com.lormevio.data;

import java.io.Serializable;

/**
 * 艾农充值申请的结果：申请单号。
 */
public class AiNongRechargeInfo implements Serializable {
    private String aplyid;

    public String getAplyid() {
        return aplyid;
    }

    public void setAplyid(String aplyid) {
        this.aplyid = aplyid;
    }
}
