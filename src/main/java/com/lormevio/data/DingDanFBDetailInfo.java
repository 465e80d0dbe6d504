/*
 * Holds one match row as plain strings with no parsing or checks. Scores and values stay text, so
 * a caller must parse them and must handle null for any field never set. Only mname, code, mgn,
 * mhn and currentGoal have getters. The other fields are written through setters.
 */
package com.lormevio.data;

/**
 * One row of an order's match table: the match (number, home and guest team, scores) and the
 * bet on it.
 */
public class DingDanFBDetailInfo {
    private String mname;
    private String code;
    private String mgn;
    private String mhn;
    private String mhgs;
    private String mhhs;
    private String mgs;
    private String mhs;
    private String lose;
    private String isDan;
    private String close;
    private String zclose;
    private String mid;
    /**
     * Kept as text, so a value such as "1.85" stays exactly as sent until someone parses it.
     */
    private String spValue;
    private String currentGoal;

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMgn() {
        return mgn;
    }

    public void setMgn(String mgn) {
        this.mgn = mgn;
    }

    public String getMhn() {
        return mhn;
    }

    public void setMhn(String mhn) {
        this.mhn = mhn;
    }

    public void setMhgs(String mhgs) {
        this.mhgs = mhgs;
    }

    public void setMhhs(String mhhs) {
        this.mhhs = mhhs;
    }

    public void setMgs(String mgs) {
        this.mgs = mgs;
    }

    public void setMhs(String mhs) {
        this.mhs = mhs;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    /**
     * Writes isDan. The setter's name is setmIsDan, not setIsDan, so callers must use this exact
     * name.
     */
    public void setmIsDan(String isDan) {
        this.isDan = isDan;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setZclose(String zclose) {
        this.zclose = zclose;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setSpValue(String spValue) {
        this.spValue = spValue;
    }

    public String getCurrentGoal() {
        return currentGoal;
    }

    /**
     * Any string is stored here. Nothing checks that it is a number.
     */
    public void setCurrentGoal(String currentGoal) {
        this.currentGoal = currentGoal;
    }
}
