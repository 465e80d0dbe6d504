package com.lormevio.data;

/**
 * The paging of a chase-number detail: pages, records, page size, the current page, the issues
 * already chased (yzqc), the total and whether a next page exists. The current page is the one set
 * as pageNum.
 */
public class PageInfo {
    private String totalPage;
    private String totalRecord;
    private String pageSize;
    private String pageNum;
    private String yzqc;
    private String total;
    private String isNext;

    public int getTotalPage() {
        return Integer.parseInt(totalPage);
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return Integer.parseInt(pageNum);
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setYzqc(String yzqc) {
        this.yzqc = yzqc;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setIsNext(String isNext) {
        this.isNext = isNext;
    }
}
