package com.lormevio.data;

/**
 * The paging of an order list: the page, its size, the number of pages and of records. The lists
 * set them under two sets of names (pageNum/pageNo, totalRecord/totalRecords), each one value.
 */
public class OrderPageInfo {
    private int pageNo;
    private int pageSize;
    private int totalPage;
    private int totalRecords;

    public int getCurrentPage() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageNum(int pageNum) {
        this.pageNo = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecords = totalRecord;
    }

    @Override
    public String toString() {
        return "OrderPageInfo{pageNo=" + pageNo + ", pageSize=" + pageSize + ", totalPage=" + totalPage
                + ", totalRecords=" + totalRecords + "}";
    }
}
