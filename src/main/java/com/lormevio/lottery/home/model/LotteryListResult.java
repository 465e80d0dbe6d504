package com.lormevio.lottery.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery list of the home data: the top recommended lotteries (also called the fixed ones)
 * and all the others, each with the number of them to show.
 */
public class LotteryListResult {

    private int topRecommendCount;
    private int recommendCount;
    private List<LotteryItem> topRecommendLotteries = new ArrayList<>();
    private List<LotteryItem> allLotteries = new ArrayList<>();

    public int getTopRecommendCount() {
        return topRecommendCount;
    }

    public void setTopRecommendCount(int topRecommendCount) {
        this.topRecommendCount = topRecommendCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public List<LotteryItem> getTopRecommendLotteries() {
        return topRecommendLotteries;
    }

    public List<LotteryItem> getAllLotteries() {
        return allLotteries;
    }

    public int getFixedCount() {
        return topRecommendCount;
    }

    public int getOtherCount() {
        return recommendCount;
    }

    public List<LotteryItem> getFixedItems() {
        return topRecommendLotteries;
    }

    public List<LotteryItem> getOtherItems() {
        return allLotteries;
    }
}
